package com.elvevan.blindbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.elvevan.blindbox.app.AppApplication;
import com.elvevan.blindbox.sp.SpConfig;
import com.hjq.http.EasyConfig;

import java.io.IOException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.Request;
import org.robolectric.TestLifecycleApplication;
import org.robolectric.shadows.ShadowDialog;
import standin.BackendStandIn;
import standin.RtmStandIn;

/**
 * The app as tests and the start command run it: the backend stand-in is started and the app's
 * server setting points at it before the app starts (robolectric.properties names this class).
 */
public class TestApp extends AppApplication implements TestLifecycleApplication {

    @Override
    public void onCreate() {
        System.setProperty("blindbox.host", BackendStandIn.start());
        System.setProperty("blindbox.rtm", RtmStandIn.address());
        // Each test starts as a fresh install on a fresh backend (Robolectric keeps static state,
        // such as SPUtils' cached preferences, from one test to the next)
        BackendStandIn.clear();
        Utils.init(this);
        SPUtils.getInstance(SpConfig.FILE_USER).clear();
        SPUtils.getInstance(SpConfig.FILE_OPEN).clear();
        super.onCreate();
        // The user allowed the location that the home tab asks for at start (a test of a refusal denies it)
        shadowOf(this).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    /** Ends the test's requests, so that no late reply is handed to the next test's main thread. */
    @Override
    public void afterTest(Method method) {
        Dispatcher dispatcher = EasyConfig.getInstance().getClient().dispatcher();
        dispatcher.cancelAll();
        long end = System.currentTimeMillis() + 5_000;
        while (dispatcher.runningCallsCount() > 0 && System.currentTimeMillis() < end) {
            Thread.yield();
        }
    }

    /** Spends the whole wallet at the backend stand-in (a 520-diamond gift), as an earlier purchase would. */
    public static void spendWallet() throws IOException {
        Request gift = new Request.Builder().url(BackendStandIn.url() + "gift/give")
                .post(new FormBody.Builder().add("gift_id", "32").add("gift_num", "1").build()).build();
        EasyConfig.getInstance().getClient().newCall(gift).execute().close();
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

    /** Waits out @SingleClick's interval (real time), so that the next tap on the same control counts. */
    public static void awaitTapInterval() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until every request the app sent has been answered and its callback has run. */
    public static void awaitReplies() {
        Dispatcher dispatcher = EasyConfig.getInstance().getClient().dispatcher();
        await(() -> dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next activity the app starts, checks it is a {@code type} and returns its intent. */
    public static Intent awaitStarted(Class<?> type) {
        TestApp app = ApplicationProvider.getApplicationContext();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Waits for a showing dialog that holds the view {@code id} and returns the newest such one
     * (the activities' wait dialog may show over it while a request is out).
     */
    public static Dialog dialog(int id) {
        Dialog[] found = new Dialog[1];
        await(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0 && found[0] == null; i--) {
                if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                    found[0] = shown.get(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
