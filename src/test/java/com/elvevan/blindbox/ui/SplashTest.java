/*
 * Runs SplashActivity under Robolectric and reads the activity it starts from its shadow. The
 * first test uses the default state, where the welcome dialog appears, then clears the first-run
 * flag with setIsFirst to see the dialog again. The second sets the flag, token and nickname
 * through SpConfigUtils and advances the main looper to time the redirect.
 */
package com.elvevan.blindbox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.activity.HomeActivity;
import com.elvevan.blindbox.ui.activity.LoginActivity;
import com.elvevan.blindbox.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The app's start: the welcome terms on a fresh install, then login or home after the splash. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * Class name of the next started activity, or null when none; each call takes that Intent off
     * the shadow's queue.
     */
    private static String next(SplashActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void freshInstallAsksForTheTerms() {
        SplashActivity agreed = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_welcome_agree).performClick();
        // Agreeing starts login and finishes the splash.
        assertEquals(LoginActivity.class.getName(), next(agreed));
        assertTrue(agreed.isFinishing());

        // Clearing the first-run flag brings the dialog back on the next splash.
        SpConfigUtils.setIsFirst("");
        SplashActivity declined = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_welcome_disagree).performClick();
        // Declining starts nothing but still finishes the splash.
        assertNull(next(declined));
        assertTrue(declined.isFinishing());
    }

    @Test
    public void storedLoginOpensHomeAfterTwoSeconds() {
        SpConfigUtils.setIsFirst("YES");
        SpConfigUtils.setToken("t1");
        SpConfigUtils.setNickName("小盒子");
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At 1900 ms nothing has started; 200 ms more reaches 2100, past the two-second delay, and
        // home opens because a token and nickname are stored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(next(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(HomeActivity.class.getName(), next(activity));

        // With the token kept but no nickname, the same delay leads to LoginActivity.
        SpConfigUtils.setNickName("");
        SplashActivity noNickname = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(LoginActivity.class.getName(), next(noNickname));
    }
}
