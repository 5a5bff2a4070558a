/*
 * Drives the login screens under Robolectric against the backend exposed by BackendStandIn, and
 * checks both what the screens do and what reaches the server. Each test builds the activity it
 * needs and acts on it through clicks and text entry. awaitStarted returns the Intent that started
 * a given activity class, so the next screen can be built from it, and awaitReplies is called
 * before any assertion that depends on a server reply. BackendStandIn.last gives the latest
 * request to a path with its parameters, and lastSms gives the code sent to a phone, so code entry
 * can use the real code. Session values are read back through SpConfigUtils and the EasyConfig
 * headers.
 */
package com.elvevan.blindbox.ui;

import static com.elvevan.blindbox.TestApp.awaitReplies;
import static com.elvevan.blindbox.TestApp.awaitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.other.AppConfig;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.activity.BrowserActivity;
import com.elvevan.blindbox.ui.activity.HomeActivity;
import com.elvevan.blindbox.ui.activity.LoginActivity;
import com.elvevan.blindbox.ui.activity.LoginCodeActivity;
import com.elvevan.blindbox.ui.activity.PerfectInformationActivity;
import com.elvevan.blindbox.ui.activity.SplashActivity;
import com.elvevan.blindbox.wxapi.WXEntryActivity;
import com.hjq.http.EasyConfig;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import standin.BackendStandIn;
import standin.SocketStandIn;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Phone used by requestCode; lastSms(PHONE) later fetches the code sent to it, and one test
     * expects it stored as the user's phone.
     */
    private static final String PHONE = "13812345678";

    /** Job 1: the agreement links of the welcome dialog and of the login page open the fetched URL. */
    @Test
    public void agreementLinksOpenBrowser() {
        // setup() takes the splash through resume, which in the default state shows the welcome
        // dialog that getLatestDialog then returns.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog welcome = ShadowDialog.getLatestDialog();
        // The tapped phrase must request the article of type 2 and start the browser; that Intent
        // is then fed to a real BrowserActivity to see which URL its WebView loads.
        tapLink(welcome.findViewById(R.id.tv_welcome_content), "《隐私权政策》");
        Intent privacy = awaitStarted(BrowserActivity.class);
        assertEquals("2", BackendStandIn.last("common/get_articles").param("type"));
        Activity browser = Robolectric.buildActivity(BrowserActivity.class, privacy).setup().get();
        // The loaded URL is the backend host plus files/privacy.html, so the link uses the fetched
        // article's address.
        assertEquals(BackendStandIn.host() + "files/privacy.html",
                shadowOf((WebView) browser.findViewById(R.id.wv_browser_view)).getLastLoadedUrl());

        // Agreeing starts LoginActivity, and the started Intent is built into a real login page.
        welcome.findViewById(R.id.btn_welcome_agree).performClick();
        Activity login = Robolectric.buildActivity(LoginActivity.class, awaitStarted(LoginActivity.class)).setup().get();
        // The login page fetches its agreement address after setup, so the reply must land before
        // the link is tapped for the started browser to carry that URL.
        awaitReplies();
        tapLink(login.findViewById(R.id.tv_login_agreement), "《用户协议》");
        // Only the url extra of the started Intent is checked here; no browser page is built.
        assertEquals(BackendStandIn.host() + "files/agreement.html",
                awaitStarted(BrowserActivity.class).getStringExtra("url"));
    }

    /** Job 2: one-key login needs the agreement ticked; the sign-in service is unavailable, so code login opens. */
    @Test
    public void oneKeyLoginFallsBackToCodeLogin() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With the agreement box unticked, commit must show a toast and start nothing.
        login.findViewById(R.id.btn_login_commit).performClick();
        assertEquals("请阅读并同意用户协议及隐私政策", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        // performClick toggles the checkbox on, and the second commit then ends at
        // LoginCodeActivity.
        login.findViewById(R.id.cb_login_agreement).performClick();
        login.findViewById(R.id.btn_login_commit).performClick();
        awaitStarted(LoginCodeActivity.class);
    }

    /** Job 3: a code is sent to the phone; phone + code log in, store the session and open the profile page. */
    @Test
    public void smsLoginStoresSessionAndCompletesProfile() {
        // requestCode leaves the code input visible, and the recorded sms/send request must carry
        // event mobilelogin.
        LoginCodeActivity activity = requestCode();
        assertEquals("mobilelogin", BackendStandIn.last("sms/send").param("event"));

        // Only text is set; no commit click follows, so entering the code on its own must trigger
        // the login.
        enterCode(activity, BackendStandIn.lastSms(PHONE));
        // A new account without a nickname lands on PerfectInformationActivity with type
        // logincode.
        assertEquals("logincode", awaitStarted(PerfectInformationActivity.class).getStringExtra("type"));
        // Token, user id, account and socket address come from the login reply for user 10001.
        assertEquals("standin-token-10001", SpConfigUtils.getToken());
        assertEquals(10001, SpConfigUtils.getUserId());
        assertEquals("hx10001", SpConfigUtils.getHxAccount());
        assertEquals(SocketStandIn.host(), SpConfigUtils.getSocketUrl());
        // The token must also be set as the token request header so later calls carry the session.
        assertEquals("standin-token-10001", EasyConfig.getInstance().getHeaders().get("token"));
        // The socket port is stored as a string, so the int from SocketStandIn is converted before
        // comparing.
        assertEquals(String.valueOf(SocketStandIn.port()), SpConfigUtils.getSocketPort());
    }

    /** Job 3: a user who already has a nickname goes straight home. */
    @Test
    public void smsLoginOfKnownUserOpensHome() throws Exception {
        // an existing account on the server
        new OkHttpClient().newCall(new Request.Builder().url(BackendStandIn.url() + "user/profile")
                .post(new FormBody.Builder().add("nickname", "老用户").build()).build()).execute().close();
        // The profile posted above already has a nickname, so the same code login now ends at
        // HomeActivity instead of the profile page.
        LoginCodeActivity activity = requestCode();
        enterCode(activity, BackendStandIn.lastSms(PHONE));
        awaitStarted(HomeActivity.class);
        // Nickname comes from the server's profile and the phone from the login, both kept in
        // SpConfigUtils.
        assertEquals("老用户", SpConfigUtils.getNickName());
        assertEquals(PHONE, SpConfigUtils.getPhone());
    }

    /** Job 3 rules: a short number asks for a valid one; a wrong code shows the server's message and stays. */
    @Test
    public void wrongPhoneOrCodeStays() {
        LoginCodeActivity activity = Robolectric.buildActivity(LoginCodeActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_login_code_phone)).setText("1381234");
        // Seven digits fail the phone check before any request, so no sms/send request is
        // recorded.
        activity.findViewById(R.id.btn_login_code_commit).performClick();
        assertEquals("手机号输入不正确", ShadowToast.getTextOfLatestToast());
        assertNull(BackendStandIn.last("sms/send"));

        // A fresh page with a valid phone; 0000 is not the sent code, so the server's error
        // message is expected.
        activity = requestCode();
        enterCode(activity, "0000");
        // On failure nothing starts, so awaitStarted cannot be used; awaitReplies lets the login
        // reply arrive before the toast is read.
        awaitReplies();
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The stored token stays empty after the failed login.
        assertEquals("", SpConfigUtils.getToken());
    }

    /** Job 4: the WeChat button needs WeChat (not here); WeChat's auth reply logs in through user/third. */
    @Test
    public void wechatLogin() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.cb_login_agreement).performClick();
        // The agreement is ticked first so the WeChat check is the one that answers.
        login.findViewById(R.id.iv_login_wechat).performClick();
        assertEquals("您尚未安装微信", ShadowToast.getTextOfLatestToast());

        // WeChat answers the auth request the way the WeChat app does: through the SDK's channel
        Context app = ApplicationProvider.getApplicationContext();
        // The authorization response the SDK delivers: ERR_OK with an auth code that must reach
        // user/third.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-auth-code";
        MMessageActV2.Args args = new MMessageActV2.Args();
        // Args address this app's WXEntryActivity; content carries the app id from
        // AppConfig.getWXAppId and the token pair tags the bundle as an SDK message.
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=" + AppConfig.getWXAppId();
        args.bundle = new Bundle();
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        // toBundle writes the response fields into the same bundle that already holds the token
        // entry.
        resp.toBundle(args.bundle);
        // The wrapper reports WeChat's package name, so the message is sent as if from the WeChat
        // app; send starts WXEntryActivity with the bundle.
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME;
            }
        }, args);
        // The Intent sent above is built into a real WXEntryActivity, whose handling of the
        // response logs in through user/third.
        Robolectric.buildActivity(WXEntryActivity.class, awaitStarted(WXEntryActivity.class)).setup();

        // A successful third-party login of a new user lands on the profile page with type wechat.
        assertEquals("wechat", awaitStarted(PerfectInformationActivity.class).getStringExtra("type"));
        assertEquals("wx-auth-code", BackendStandIn.last("user/third").param("code"));
        assertEquals("wechat", BackendStandIn.last("user/third").param("platform"));
        // The backend answers user/third for user 10001 as well, so the token matches the code
        // login's.
        assertEquals("standin-token-10001", SpConfigUtils.getToken());
        assertEquals("standin-token-10001", EasyConfig.getInstance().getHeaders().get("token"));
    }

    /**
     * A response with ERR_SENT_FAILED handed straight to onResp must finish WXEntryActivity.
     */
    @Test
    public void failedWechatAuthClosesItsScreen() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_SENT_FAILED;
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
    }

    /** Types the phone number and asks for a code; returns with the code entry showing. */
    private static LoginCodeActivity requestCode() {
        LoginCodeActivity activity = Robolectric.buildActivity(LoginCodeActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_login_code_phone)).setText(PHONE);
        activity.findViewById(R.id.btn_login_code_commit).performClick();
        // The code input is expected to be shown only once the sms/send reply has arrived, so the
        // reply is awaited before the visibility check.
        awaitReplies();
        assertTrue(activity.findViewById(R.id.vciv_login_input_code).isShown());
        return activity;
    }

    /**
     * Sets the whole code as text in one step; callers then only wait for the result.
     */
    private static void enterCode(LoginCodeActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.vciv_login_input_code)).setText(code);
    }

    /** Taps the link span that covers {@code phrase}. */
    private static void tapLink(TextView view, String phrase) {
        // The view's text must be a Spanned holding the link spans.
        Spanned text = (Spanned) view.getText();
        int start = text.toString().indexOf(phrase);
        // The phrase must appear in the text and be covered by a ClickableSpan; otherwise the span
        // array is empty and [0] throws.
        text.getSpans(start, start + phrase.length(), ClickableSpan.class)[0].onClick(view);
    }
}
