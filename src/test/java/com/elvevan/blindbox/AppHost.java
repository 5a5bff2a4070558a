package com.elvevan.blindbox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import androidx.test.core.app.ApplicationProvider;
import java.io.File;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command: the app as a phone starts it (the launcher activity of the manifest), with the
 * backend stand-in running (TestApp), following each activity it starts and saving a screenshot of
 * each, and of each dialog showing over it, to target/screens/.
 * Not a *Test: run with  mvn -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {
    private static final long RUN_MS = 3000;   // simulated time per activity
    private static final int MAX_ACTIVITIES = 10;

    @Test
    public void run() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        PackageManager pm = app.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(app.getPackageName());
        Set<Dialog> saved = new HashSet<>();
        for (int i = 1; intent != null && i <= MAX_ACTIVITIES; i++) {
            ComponentName cn = intent.getComponent();
            if (cn == null) {   // implicit intent: resolve against the manifest
                ActivityInfo ai = pm.resolveActivity(intent, 0).activityInfo;
                cn = new ComponentName(ai.packageName, ai.name);
            }
            Class<? extends Activity> cls = Class.forName(cn.getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            System.out.println("[AppHost] activity " + i + ": " + cls.getName());
            for (long t = 0; t < RUN_MS; t += 100) {       // simulated time + a little real time
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);                          // lets background threads post back
            }
            File png = Screenshots.save(activity.getWindow(), new File("target/screens", i + "-" + cls.getSimpleName() + ".png"));
            System.out.println("[AppHost]   screenshot " + png);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {   // the dialogs that wait for the user
                if (dialog.isShowing() && saved.add(dialog)) {
                    png = Screenshots.save(dialog.getWindow(),
                            new File("target/screens", i + "-" + cls.getSimpleName() + "-dialog" + saved.size() + ".png"));
                    System.out.println("[AppHost]   dialog " + dialog.getClass().getName() + ": " + png);
                }
            }
            intent = shadowOf(app).getNextStartedActivity();   // same queue as shadowOf(activity)
        }
    }
}
