/*
 * Drives the settings-related screens under Robolectric and checks what they show and what they
 * send. Each test builds an activity, clicks views by id, and waits through TestApp for
 * asynchronous work. It then reads the requests recorded by BackendStandIn, the values held by
 * SpConfigUtils, the latest toast, or the next started activity. Tests that need a signed-in user
 * store a token before building the screen, because sign-out and cancellation are judged by that
 * token becoming empty.
 */
package com.elvevan.blindbox.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.TestApp;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.activity.LockAppActivity;
import com.elvevan.blindbox.ui.activity.LoginActivity;
import com.elvevan.blindbox.ui.activity.LogoutActivity;
import com.elvevan.blindbox.ui.activity.PhoneResetActivity;
import com.elvevan.blindbox.ui.activity.SettingActivity;
import com.elvevan.blindbox.ui.activity.YouthModelActivity;
import com.hjq.widget.layout.SettingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BackendStandIn;

/** The settings screen: sign-out, account cancellation, update check, prices, youth mode. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * Returns the class name of the next activity the given one started, or null if there is none;
     * Robolectric removes that intent from its queue, so a second call sees the following start.
     */
    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void signOutClearsTheLoginAndOpensLogin() {
        SpConfigUtils.setToken("t1");
        // setup() runs create, start and resume, so the view tree exists before any click.
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.sb_setting_exit).performClick();
        // Sign-out completes asynchronously, so the test waits until the activity is finishing
        // before checking the cleared token and the login screen it started.
        TestApp.await(activity::isFinishing);
        assertEquals("", SpConfigUtils.getToken());
        assertEquals(LoginActivity.class.getName(), next(activity));
    }

    @Test
    public void cancellingTheAccountAsksFirstThenSignsOut() {
        SpConfigUtils.setToken("t1");
        LogoutActivity activity = Robolectric.buildActivity(LogoutActivity.class).setup().get();
        activity.findViewById(R.id.btn_login_out_commit).performClick();
        // The commit click only shows a confirmation dialog, whose message text is checked before
        // it is confirmed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要注销该账号吗？", ((TextView) dialog.findViewById(R.id.tv_message_message)).getText().toString());
        dialog.findViewById(R.id.tv_message_confirm).performClick();
        TestApp.await(activity::isFinishing);
        // Confirming records a cancel request and then signs the user out exactly as in the plain
        // sign-out test.
        assertTrue(BackendStandIn.last("common/cancel_account") != null);
        assertEquals("", SpConfigUtils.getToken());
        assertEquals(LoginActivity.class.getName(), next(activity));
    }

    @Test
    public void newerServerVersionOffersTheUpdate() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.sb_setting_update).performClick();
        // The update check first sends a request whose type parameter is checked as android; the
        // dialog is then found by its content view.
        Dialog dialog = TestApp.dialog(R.id.tv_update_content);
        assertEquals("android", BackendStandIn.last("common/updata_app").param("type"));
        assertTrue(((TextView) dialog.findViewById(R.id.tv_update_content)).getText().toString().contains("修复已知问题"));
        // 强制更新：不能取消
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void pickedVoicePriceIsSavedAndShown() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SettingBar voice = activity.findViewById(R.id.sb_setting_voice_price_sb);
        // The bar first shows the stored price of 40 diamonds, so waiting for it confirms the
        // initial load ended and a later 60 can only come from the pick.
        TestApp.await(() -> "40钻石".contentEquals(voice.getRightText()));
        voice.performClick();
        RecyclerView list = TestApp.dialog(R.id.price_rv).findViewById(R.id.price_rv);
        // Dialog rows are bound asynchronously, so the holder at position 1 is awaited before it
        // is clicked.
        TestApp.await(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        TestApp.await(() -> BackendStandIn.last("userattr/person_set_attr") != null);
        // Row 1 of the price list saves price 60 with type voice.
        assertEquals("60", BackendStandIn.last("userattr/person_set_attr").param("price"));
        assertEquals("voice", BackendStandIn.last("userattr/person_set_attr").param("type"));
        TestApp.await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the success toast, the bar's right text is expected to switch to the picked 60
        // diamonds.
        TestApp.await(() -> "60钻石".contentEquals(voice.getRightText()));
    }

    @Test
    public void pushSwitchReportsItsState() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The push switch toasts its new checked state as text; one click from the initial state
        // reports true.
        activity.findViewById(R.id.sb_close_push).performClick();
        TestApp.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("true", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void youthModeLocksUntilTheSamePasswordIsEntered() {
        YouthModelActivity youth = Robolectric.buildActivity(YouthModelActivity.class).setup().get();
        youth.findViewById(R.id.btn_youth_model_open).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_pay_password)).setText("123456");
        // Typing six digits into the password dialog saves the password with no confirm click, and
        // the lock screen is started at once.
        assertEquals("123456", SpConfigUtils.getYouthPwd());
        assertEquals(LockAppActivity.class.getName(), next(youth));

        // The lock screen is built fresh, because the intent from the youth screen is only checked
        // by class name.
        LockAppActivity lock = Robolectric.buildActivity(LockAppActivity.class).setup().get();
        lock.findViewById(R.id.youth_model_close_st).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_pay_password)).setText("654321");
        // A different six-digit password gives an error toast and leaves the lock screen open.
        assertEquals("青少年模式密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(!lock.isFinishing());
        // Each attempt opens a new dialog; only the stored password finishes the screen and resets
        // the stored password to empty.
        lock.findViewById(R.id.youth_model_close_st).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_pay_password)).setText("123456");
        assertTrue(lock.isFinishing());
        assertEquals("", SpConfigUtils.getYouthPwd());
    }

    @Test
    public void aNewPhoneIsBoundWithTheCodeSentToIt() {
        SpConfigUtils.setToken("t1");
        PhoneResetActivity activity = Robolectric.buildActivity(PhoneResetActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone_reset_phone)).setText("13800000001");
        // Tapping the countdown view sends a code to the typed phone; lastSms returns the code
        // recorded for that number.
        activity.findViewById(R.id.cv_phone_reset_countdown).performClick();
        TestApp.await(() -> BackendStandIn.lastSms("13800000001") != null);
        ((EditText) activity.findViewById(R.id.et_phone_reset_code)).setText(BackendStandIn.lastSms("13800000001").equals("1000") ? "1001" : "1000");
        // The typed code was chosen to differ from the sent one (1001 when the sent code is 1000,
        // otherwise 1000), so this commit must fail with the wrong-code toast.
        activity.findViewById(R.id.btn_phone_reset_commit).performClick();
        TestApp.await(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        // Waits out the gap between taps before the second commit.
        TestApp.awaitTapInterval();

        ((EditText) activity.findViewById(R.id.et_phone_reset_code)).setText(BackendStandIn.lastSms("13800000001"));
        // With the code that was actually sent, the same commit gives the success toast.
        activity.findViewById(R.id.btn_phone_reset_commit).performClick();
        TestApp.await(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        // 换了号要重新登录
        TestApp.awaitStarted(LoginActivity.class);
    }
}
