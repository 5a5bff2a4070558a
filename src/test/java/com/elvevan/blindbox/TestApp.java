package com.elvevan.blindbox;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elvevan.blindbox.app.AppApplication;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.BackendStandIn;

/**
 * The app as tests and the start command run it: the backend stand-in is started and the app's
 * server setting points at it before the app starts (robolectric.properties names this class).
 */
public class TestApp extends AppApplication {

    @Override
    public void onCreate() {
        System.setProperty("blindbox.host", BackendStandIn.start());
        super.onCreate();
    }

    /** Lets posted work and HTTP replies run until the condition holds (at most 10 s of real time). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
