/*
 * Robolectric tests of woven behaviour on real app screens. They check that a second tap within
 * the click interval is dropped, that an offline start shows the network hint and opens no
 * activity, that a permission request comes before any location request and gates it, and that a
 * logged method writes entry and exit lines to Timber. The helpers answer the latest permission
 * request with one result for every permission, and count location requests across all providers.
 */
package com.elvevan.blindbox.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.TestApp;
import com.elvevan.blindbox.ui.activity.ActivitiesAddActivity;
import com.elvevan.blindbox.ui.activity.EditUserInfoActivity;
import com.elvevan.blindbox.ui.activity.FeedbackActivity;
import com.elvevan.blindbox.ui.activity.LoginActivity;
import com.elvevan.blindbox.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

/** The aop aspects, woven at build time, on methods whose sources held no woven call. */
@RunWith(RobolectricTestRunner.class)
public class AspectTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void aSecondTapWithinTheIntervalDoesNothing() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View agree = ShadowDialog.getLatestDialog().findViewById(R.id.btn_welcome_agree);
        agree.performClick();
        // The second tap comes at once, inside the interval, so one start is queued and the next
        // read returns null.
        agree.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Waiting out the interval in real time makes the third tap count again, which queues
        // another start.
        TestApp.awaitTapInterval();
        agree.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anOfflineStartShowsTheHintAndOpensNothing() {
        // A null active network makes the device look offline before the start call.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        FeedbackActivity.start(app, "10002", "user", "举报用户");
        assertEquals(app.getString(R.string.common_network_hint), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Answers the permission request of the activity. */
    private static void answer(ActivitiesAddActivity activity, int result) {
        // Gives every permission of the last request the same result and passes it to the activity
        // as the system callback would.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private int locationRequests() {
        LocationManager manager = app.getSystemService(LocationManager.class);
        int count = 0;
        // Sums the recorded requests of every provider, so the count does not depend on which
        // provider the activity asks.
        for (String provider : manager.getAllProviders()) {
            count += shadowOf(manager).getLocationRequests(provider).size();
        }
        return count;
    }

    @Test
    public void thePermissionIsAskedFirstAndTheBodyRunsOnlyWhenGranted() {
        // TestApp grants location at start, so it is denied here to force the request.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivitiesAddActivity denied = Robolectric.buildActivity(ActivitiesAddActivity.class).setup().get();
        answer(denied, PackageManager.PERMISSION_DENIED);
        assertEquals("授权失败，请在设置中手动授予权限", ShadowToast.getTextOfLatestToast());
        assertEquals(0, locationRequests());

        ActivitiesAddActivity granted = Robolectric.buildActivity(ActivitiesAddActivity.class).setup().get();
        // No location request exists while the permission is pending; granting it produces exactly
        // one.
        assertEquals(0, locationRequests());
        answer(granted, PackageManager.PERMISSION_GRANTED);
        assertEquals(1, locationRequests());
    }

    @Test
    public void aLoggedMethodTracesItsCallAndReturn() {
        List<String> lines = new ArrayList<>();
        Timber.Tree tree = new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                lines.add(tag + ": " + message);
            }
        };
        // The tree is uprooted in finally so that it does not collect lines from later tests.
        Timber.plant(tree);
        try {
            EditUserInfoActivity.start(app);
        } finally {
            Timber.uproot(tree);
        }
        String method = EditUserInfoActivity.class.getName() + ".start";
        // The first line is the entry trace, with the parameter name and value; the second is the
        // exit trace, with an elapsed time in milliseconds.
        assertEquals("AppLog: \u21E2 " + method + "(context=" + app + ")", lines.get(0));
        // Dots and dollar signs in the class name are escaped so that the regex matches them
        // literally.
        assertTrue(lines.get(1), lines.get(1).matches("AppLog: \u21E0 " + method.replace(".", "\\.").replace("$", "\\$") + " \\[\\d+ms\\]"));
    }
}
