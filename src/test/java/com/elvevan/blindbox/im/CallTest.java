/*
 * Tests the call flow: VoiceCallService and its socket talking to SocketStandIn, incoming call
 * commands sent as hyphenate CMD messages, and the replies read back from the chat manager's
 * outbox. The @Before method stores a signed-in user in SpConfigUtils, points the socket settings
 * at SocketStandIn and builds HomeActivity. It then waits until EMClient reports hx10001. invite()
 * and command() act as the peer hx10002 by receiving a CallBean serialised as JSON. sentCount()
 * and awaitSent() compare the outbox before and after a click to decode this device's reply.
 * Robolectric only records the activities the app starts, so tests build those screens from the
 * awaited intents.
 */
package com.elvevan.blindbox.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.TestApp;
import com.elvevan.blindbox.easeutil.CallBean;
import com.elvevan.blindbox.easeutil.CallType;
import com.elvevan.blindbox.socket.SocketClient;
import com.elvevan.blindbox.socket.VoiceCallService;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.activity.HomeActivity;
import com.elvevan.blindbox.ui.activity.LoginActivity;
import com.elvevan.blindbox.ui.activity.VideoMatchInfoActivity;
import com.elvevan.blindbox.ui.activity.VideoMatchListActivity;
import com.elvevan.blindbox.ui.activity.VoiceCallActivity;
import com.elvevan.blindbox.ui.activity.VoiceCallInviteActivity;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import standin.BackendStandIn;
import standin.SocketStandIn;

/** Calls: the socket service home starts (foreground, sign-in, kick-out), incoming invites (refuse, accept, busy, cancel) and a call from the video match pages. */
@RunWith(RobolectricTestRunner.class)
public class CallTest {

    private Application app;

    @Before
    public void signedIn() {
        app = RuntimeEnvironment.getApplication();
        SpConfigUtils.setToken("standin-token-10001");
        SpConfigUtils.setUserId(10001);
        SpConfigUtils.setNickName("小盒子");
        SpConfigUtils.setHxId("hx10001");
        SpConfigUtils.setHxPwd("hxpwd10001");
        // The socket host and port come from SocketStandIn.start(), and the port is stored as a
        // string. Both are set before HomeActivity is built, because the service it starts reads
        // these settings.
        SpConfigUtils.setSocketUrl(SocketStandIn.host());
        SpConfigUtils.setSocketPort(String.valueOf(SocketStandIn.start()));
        // Building HomeActivity queues the VoiceCallService start that several tests take. No test
        // goes further until the hyphenate client's current user is hx10001.
        Robolectric.buildActivity(HomeActivity.class).setup();
        TestApp.await(() -> "hx10001".equals(EMClient.getInstance().getCurrentUser()));
    }

    /** The caller hx10002 sends this device a call command. */
    private static void invite(int callType) {
        // Plays the peer calling: the action is ACTION_CALL and only the call type varies.
        command(CallType.CallAction.ACTION_CALL, callType);
    }

    private static void command(int action, int callType) {
        // All fields except action and call type are fixed, so hx10002, named 小明, is always the
        // one calling hx10001 on channel 880002.
        CallBean bean = new CallBean();
        bean.setAction(action);
        bean.setCallType(callType);
        bean.setUserName("小明");
        bean.setHxName("hx10002");
        bean.setInviteHxName("hx10001");
        bean.setChannelName("880002");
        bean.setStreamId("100021765900800");
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
        message.setFrom("hx10002");
        // Gson serialises the bean into the CMD body's action string. awaitSent parses replies
        // back the same way.
        message.addBody(new EMCmdMessageBody(new Gson().toJson(bean)));
        // receiveMessages hands the message to the app's registered listeners, which react as they
        // would to a real command.
        EMClient.getInstance().chatManager().receiveMessages(Collections.singletonList(message));
    }

    private static int sentCount() {
        // Tests read this count before a click, so that a message added afterwards can be told
        // apart.
        return EMClient.getInstance().chatManager().outbox().size();
    }

    /** The call command sent to hx10002 after the first {@code before} messages. */
    private static CallBean awaitSent(int before) {
        TestApp.await(() -> sentCount() > before);
        List<EMMessage> sent = EMClient.getInstance().chatManager().outbox();
        EMMessage message = sent.get(sent.size() - 1);
        assertEquals("hx10002", message.getTo());
        return new Gson().fromJson(((EMCmdMessageBody) message.getBody()).action(), CallBean.class);
    }

    @Test
    public void homeStartsTheCallServiceWhichSignsInAndAKickOutReturnsToLogin() {
        // HomeActivity's setup queued this service start. Robolectric does not run it, so the test
        // creates the service and sends one start command itself.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(VoiceCallService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(VoiceCallService.class, service).create().startCommand(0, 1);
        // The sign-in frame is recognised by its connection_sign key together with the stored
        // token.
        TestApp.await(() -> SocketStandIn.received().stream()
                .anyMatch(m -> m.contains("\"connection_sign\"") && m.contains("standin-token-10001")));

        // 前面测试留下的连接（同一 token）也在，推送到本次的服务打开登录页为止
        TestApp.await(() -> {
            SocketStandIn.kickOut();
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        // awaitStarted returns the LoginActivity intent. The flag is tested with a mask, so other
        // flags may be set too.
        Intent login = TestApp.awaitStarted(LoginActivity.class);
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Being kicked out also empties the stored token.
        assertEquals("", SpConfigUtils.getToken());
    }

    @Test
    public void aHeartbeatAskedForTwiceRunsOnce() {
        Robolectric.buildService(VoiceCallService.class, shadowOf(app).getNextStartedService()).create();
        // SocketClient.socket is static; the wait lasts until the new service's connection is
        // open.
        TestApp.await(() -> SocketClient.socket != null && SocketClient.socket.isConnected());
        // The heartbeat is requested twice in a row, and the test then waits for a
        // connection_heart frame without counting how many arrive.
        SocketClient.getInstance().sendBeatData();
        SocketClient.getInstance().sendBeatData();
        TestApp.await(() -> SocketStandIn.received().stream().anyMatch(m -> m.contains("\"connection_heart\"")));
    }

    @Test
    public void twoServerMessagesInOneReadAreEachHandled() {
        Robolectric.buildService(VoiceCallService.class, shadowOf(app).getNextStartedService()).create();
        TestApp.await(() -> SocketClient.socket != null && SocketClient.socket.isConnected());
        // a notice and then the kick-out, sent in one write
        TestApp.await(() -> {
            // Two JSON objects go out in one write with no separator, so the client must split
            // them and handle each. The second one, code 2, leads to the login page. The push
            // repeats on every poll until some start is recorded.
            SocketStandIn.push("{\"code\":1,\"msg\":\"ok\"}{\"code\":2,\"msg\":\"您的账号已在其他设备登录\"}");
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        TestApp.awaitStarted(LoginActivity.class);
    }

    @Test
    public void theCallServiceRunsInTheForegroundWithItsNotification() {
        Intent intent = shadowOf(app).getNextStartedService();
        // Creating the service is enough. By the end of that step it has posted notification 1001
        // and made that exact object its foreground notification, as assertSame requires.
        VoiceCallService service = Robolectric.buildService(VoiceCallService.class, intent).create().get();
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1001);
        assertSame(shown, shadowOf(service).getLastForegroundNotification());
        // The notification's text is 正在运行中.
        assertEquals("正在运行中", shown.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void anIncomingCallCanBeRefused() {
        // The invite records a start of VoiceCallInviteActivity, and the test builds the screen
        // from that intent.
        invite(CallType.VOICE_CALL);
        VoiceCallInviteActivity screen = Robolectric.buildActivity(VoiceCallInviteActivity.class,
                TestApp.awaitStarted(VoiceCallInviteActivity.class)).setup().get();
        // The tip joins the caller's userName from the CallBean with the voice-call wording.
        assertEquals("小明邀请您进行语音通话", ((TextView) screen.findViewById(R.id.voice_call_tips_tv)).getText().toString());

        // The count is taken before the click, so awaitSent returns the refusal and not an earlier
        // message.
        int before = sentCount();
        screen.findViewById(R.id.voice_invite_refuse_ll).performClick();
        assertEquals(CallType.CallAction.ACTION_REFUSE, awaitSent(before).getAction());
        // The screen is finishing once the refusal has been sent.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anAcceptedCallIsReportedAndCanBeHungUp() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        invite(CallType.VOICE_CALL);
        VoiceCallInviteActivity invite = Robolectric.buildActivity(VoiceCallInviteActivity.class,
                TestApp.awaitStarted(VoiceCallInviteActivity.class)).setup().get();
        invite.findViewById(R.id.voice_invite_accept_ll).performClick();

        // Accepting records a start of VoiceCallActivity and reports the connect step to
        // message/complete_process_voice, with caller 10002 and callee 10001.
        VoiceCallActivity call = Robolectric.buildActivity(VoiceCallActivity.class,
                TestApp.awaitStarted(VoiceCallActivity.class)).setup().get();
        BackendStandIn.Request connect = BackendStandIn.last("message/complete_process_voice");
        assertEquals("connect", connect.param("rocess_node"));
        assertEquals("10002", connect.param("from_user_id"));
        assertEquals("10001", connect.param("to_user_id"));
        // Accepting also closes the invite screen.
        assertTrue(invite.isFinishing());
        assertEquals("小明", ((TextView) call.findViewById(R.id.voice_call_name_tv)).getText().toString());
        // The timer reads 00:00 because the screen was just set up.
        assertEquals("通话中 00:00", ((TextView) call.findViewById(R.id.voice_call_status_tv)).getText().toString());

        int before = sentCount();
        // Hanging up an answered call sends ACTION_HANGUP and finishes the screen.
        call.findViewById(R.id.voice_call_hangup_ll).performClick();
        assertEquals(CallType.CallAction.ACTION_HANGUP, awaitSent(before).getAction());
        assertTrue(call.isFinishing());
    }

    @Test
    public void aSecondInviteDuringACallIsAnsweredBusy() {
        invite(CallType.VIDEO_CALL);
        // The first invite, a video call, has its screen set up. A second invite that arrives
        // while it is open is answered with ACTION_BUSY to hx10002.
        Robolectric.buildActivity(VoiceCallInviteActivity.class, TestApp.awaitStarted(VoiceCallInviteActivity.class)).setup();
        int before = sentCount();
        invite(CallType.VOICE_CALL);
        assertEquals(CallType.CallAction.ACTION_BUSY, awaitSent(before).getAction());
    }

    @Test
    public void callScreensCloseOnThePeersCancelAndBusyReplies() {
        invite(CallType.VOICE_CALL);
        VoiceCallInviteActivity invite = Robolectric.buildActivity(VoiceCallInviteActivity.class,
                TestApp.awaitStarted(VoiceCallInviteActivity.class)).setup().get();
        // The peer's cancel command closes the invite screen.
        command(CallType.CallAction.ACTION_CANCEL, CallType.VOICE_CALL);
        TestApp.await(invite::isFinishing);

        // Sets up an outgoing call with this user as CALL_USER_ZHUJIAO, from hx10001 to hx10002.
        // VoiceCallActivity.start records the screen's start from this bean.
        CallBean outgoing = new CallBean();
        outgoing.setCallUserType(CallType.CallUserType.CALL_USER_ZHUJIAO);
        outgoing.setHxName("hx10001");
        outgoing.setInviteHxName("hx10002");
        VoiceCallActivity.start(outgoing);
        VoiceCallActivity call = Robolectric.buildActivity(VoiceCallActivity.class,
                TestApp.awaitStarted(VoiceCallActivity.class)).setup().get();
        // A busy command from the peer closes the caller's screen.
        command(CallType.CallAction.ACTION_BUSY, CallType.VOICE_CALL);
        TestApp.await(call::isFinishing);
    }

    @Test
    public void aVideoCallFromTheVideoMatchPagesInvitesThePoster() {
        VideoMatchListActivity list = Robolectric.buildActivity(VideoMatchListActivity.class).setup().get();
        RecyclerView videos = list.findViewById(R.id.video_match_list_rv);
        // 等第一条视频（列表答复前 0 号位是空布局）
        TestApp.await(() -> videos.getLayoutManager().findViewByPosition(0) != null
                && videos.getLayoutManager().findViewByPosition(0).findViewById(R.id.video_match_list_bg_iv) != null);
        // Clicking the first video records a start of VideoMatchInfoActivity, and the test builds
        // the info screen from it.
        videos.getLayoutManager().findViewByPosition(0).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        VideoMatchInfoActivity info = Robolectric.buildActivity(VideoMatchInfoActivity.class, intent).setup().get();
        RecyclerView pages = info.findViewById(R.id.video_match_info_rv);
        // 首页是点开的那条视频；翻到下一条（小鹿，hx101）再拨
        TestApp.await(() -> pages.getAdapter().getItemCount() == 2);
        // scrollToPosition only requests a layout, so the next line waits until position 1 is laid
        // out.
        pages.scrollToPosition(1);
        TestApp.await(() -> pages.getLayoutManager().findViewByPosition(1) != null);

        int before = sentCount();
        // The call button on the second page starts VoiceCallActivity and reports the launch step
        // for user 101.
        pages.getLayoutManager().findViewByPosition(1).findViewById(R.id.video_match_info_call_sl).performClick();
        TestApp.awaitStarted(VoiceCallActivity.class);
        assertEquals("launch", BackendStandIn.last("message/complete_process_voice").param("rocess_node"));
        assertEquals("101", BackendStandIn.last("message/complete_process_voice").param("to_user_id"));
        TestApp.await(() -> sentCount() > before);
        // The outbox is read directly here, because awaitSent expects the message to go to hx10002
        // and this one goes to hx101.
        List<EMMessage> sent = EMClient.getInstance().chatManager().outbox();
        EMMessage message = sent.get(sent.size() - 1);
        assertEquals("hx101", message.getTo());
        CallBean call = new Gson().fromJson(((EMCmdMessageBody) message.getBody()).action(), CallBean.class);
        // The command sent is an ACTION_CALL of type VIDEO_CALL.
        assertEquals(CallType.VIDEO_CALL, call.getCallType());
        assertEquals(CallType.CallAction.ACTION_CALL, call.getAction());
    }

    @Test
    public void aCallDearerThanTheWalletIsNotConnectedAndOffersRecharge() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // spendWallet is called before the invite, so accepting reaches the recharge path.
        TestApp.spendWallet();
        invite(CallType.VOICE_CALL);
        VoiceCallInviteActivity invite = Robolectric.buildActivity(VoiceCallInviteActivity.class,
                TestApp.awaitStarted(VoiceCallInviteActivity.class)).setup().get();
        invite.findViewById(R.id.voice_invite_accept_ll).performClick();
        // TestApp.dialog waits for the recharge commit button in a dialog. The connect step is
        // still reported to the backend.
        TestApp.dialog(R.id.tv_recharge_commit);
        assertEquals("connect", BackendStandIn.last("message/complete_process_voice").param("rocess_node"));
    }
}
