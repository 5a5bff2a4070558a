/*
 * Tests the message tab and ChatActivity with the hyphenate client signed in as hx10001. Peer
 * messages are delivered through receiveMessages, and the tests read back the conversation store
 * and the outbox. @Before stores the user's settings in SpConfigUtils, builds HomeActivity and
 * waits for the sign-in. messageTab() opens the fourth navigation entry and waits for the first
 * conversation row; openChat() clicks that row and builds ChatActivity from the recorded intent.
 * Backend calls are checked with BackendStandIn.last. TestApp.awaitReplies is called after a
 * request is seen and before actions that depend on its reply.
 */
package com.elvevan.blindbox.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.TestApp;
import com.elvevan.blindbox.easeutil.CallBean;
import com.elvevan.blindbox.easeutil.CallType;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.activity.ChatActivity;
import com.elvevan.blindbox.ui.activity.HomeActivity;
import com.elvevan.blindbox.ui.activity.SystemNoticeActivity;
import com.elvevan.blindbox.ui.activity.VoiceCallActivity;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMUserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.BackendStandIn;

/** Messages: the conversation list on the home tab, a chat opened from it (send, store, receive, gift) and a call placed from the chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private Application app;
    private HomeActivity home;

    @Before
    public void signedIn() {
        app = RuntimeEnvironment.getApplication();
        SpConfigUtils.setToken("standin-token-10001");
        SpConfigUtils.setUserId(10001);
        SpConfigUtils.setNickName("小盒子");
        SpConfigUtils.setHxId("hx10001");
        SpConfigUtils.setHxPwd("hxpwd10001");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Messages received after this wait go into hx10001's conversations.
        TestApp.await(() -> "hx10001".equals(EMClient.getInstance().getCurrentUser()));
    }

    /** hx10002 sends this device a message. */
    private static void receive(EMMessage.Type type, Object body) {
        // Every conversation row that openChat() clicks comes from this peer, hx10002.
        receive("hx10002", type, body);
    }

    private static void receive(String from, EMMessage.Type type, Object body) {
        EMMessage message = EMMessage.createReceiveMessage(type);
        message.setFrom(from);
        // Only TXT and CUSTOM are expected. Any type other than TXT casts body to
        // EMCustomMessageBody, so passing a string for it throws ClassCastException.
        message.addBody(type == EMMessage.Type.TXT ? new EMTextMessageBody((String) body) : (EMCustomMessageBody) body);
        EMClient.getInstance().chatManager().receiveMessages(Collections.singletonList(message));
    }

    private static TextView row(RecyclerView list, int position, int id) {
        // Throws NullPointerException when the position is not laid out or the row has no view
        // with that id.
        return list.getLayoutManager().findViewByPosition(position).findViewById(id);
    }

    /** Opens the message tab and waits for its first conversation row. */
    private RecyclerView messageTab() {
        ((ViewGroup) home.findViewById(R.id.ll_home_navigation)).getChildAt(3).performClick();
        // Child 3 of the navigation bar opens the message tab. The list is null until that tab's
        // view exists, hence the null check.
        TestApp.await(() -> {
            RecyclerView list = home.findViewById(R.id.ease_conversation_list);
            return list != null && list.getLayoutManager().findViewByPosition(0) != null;
        });
        return home.findViewById(R.id.ease_conversation_list);
    }

    /** Opens the conversation with hx10002 from its row on the message tab. */
    private ChatActivity openChat() {
        // Row 0 must be the hx10002 conversation, so every test that calls this receives a message
        // from hx10002 first.
        messageTab().getLayoutManager().findViewByPosition(0).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The row passes the peer's id as the conversationId extra.
        assertEquals("hx10002", intent.getStringExtra("conversationId"));
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    private static List<EMMessage> stored() {
        // Reads every message of the hx10002 conversation; the tests treat the last element as the
        // newest.
        return EMClient.getInstance().chatManager().getConversation("hx10002").getAllMessages();
    }

    @Test
    public void theMessageTabListsConversationsWithUnreadCounts() {
        // Two texts from hx10003 put its row first, with an unread count of 2 and the later text
        // as the preview.
        receive("hx10003", EMMessage.Type.TXT, "你好呀");
        receive("hx10003", EMMessage.Type.TXT, "在吗");
        RecyclerView list = messageTab();
        assertEquals("2", row(list, 0, R.id.ease_conversation_unread).getText().toString());
        assertEquals("hx10003", row(list, 0, R.id.ease_conversation_name).getText().toString());
        assertEquals("在吗", row(list, 0, R.id.ease_conversation_message).getText().toString());
    }

    @Test
    public void aTextSentInTheChatIsShownAndKeptOnTheDevice() {
        receive(EMMessage.Type.TXT, "你好呀");
        ChatActivity chat = openChat();
        // The title comes from the peer's profile, so it is awaited. Opening the chat marks the
        // received message read, which brings the unread total to 0.
        TestApp.await(() -> "小红".contentEquals(((TextView) chat.findViewById(R.id.chat_message_title_tv)).getText()));
        assertEquals("在线", ((TextView) chat.findViewById(R.id.chat_user_status_tv)).getText().toString());
        assertEquals(0, EMClient.getInstance().chatManager().getUnreadMessageCount());

        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("明天见");
        chat.findViewById(R.id.btn_send).performClick();
        RecyclerView messages = chat.findViewById(R.id.ease_message_list);
        // Two items means the received message plus the sent one. The wait also covers the send
        // reaching SUCCESS, after which index 1 holds the text and the recipient.
        TestApp.await(() -> messages.getAdapter().getItemCount() == 2
                && stored().get(1).status() == EMMessage.Status.SUCCESS);
        assertEquals("明天见", ((EMTextMessageBody) stored().get(1).getBody()).getMessage());
        assertEquals("hx10002", stored().get(1).getTo());
    }

    @Test
    public void aMessageReceivedInAnOpenChatAppearsAndAGiftPlays() {
        receive(EMMessage.Type.TXT, "你好呀");
        ChatActivity chat = openChat();
        RecyclerView messages = chat.findViewById(R.id.ease_message_list);
        receive(EMMessage.Type.TXT, "吃了吗");
        // The second message joins the open chat's list and counts as read at once.
        TestApp.await(() -> messages.getAdapter().getItemCount() == 2);
        assertEquals(0, EMClient.getInstance().chatManager().getUnreadMessageCount());

        // A gift arrives as a CUSTOM message with event gift_event. Its params give an animation
        // URL under the backend host, the name and a count of 3, and the banner shows the name
        // joined with x3.
        EMCustomMessageBody gift = new EMCustomMessageBody("gift_event");
        Map<String, String> params = new HashMap<>();
        params.put("gift_svga", BackendStandIn.host() + "files/avatar.png");
        params.put("gift_name", "玫瑰");
        params.put("gift_number", "3");
        params.put("gift_send_id", "hx10002");
        gift.setParams(params);
        receive(EMMessage.Type.CUSTOM, gift);
        TestApp.await(() -> "收到玫瑰 x3".contentEquals(((TextView) chat.findViewById(R.id.tv_gift_name)).getText()));
    }

    @Test
    public void aGiftSentFromTheChatIsPaidAndAddedToTheConversation() {
        receive(EMMessage.Type.TXT, "你好呀");
        ChatActivity chat = openChat();
        // Waits for the gift/list request and the handling of its reply before opening the panel
        // that shows the list.
        TestApp.await(() -> BackendStandIn.last("gift/list") != null);
        TestApp.awaitReplies();
        chat.findViewById(R.id.btn_gift).performClick();
        // Sending from the panel calls gift/give for gift 31 to user 10002 and appends a
        // gift_event message naming this user as the sender.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_room_gift_send).performClick();

        TestApp.await(() -> stored().get(stored().size() - 1).getType() == EMMessage.Type.CUSTOM);
        EMCustomMessageBody gift = (EMCustomMessageBody) stored().get(stored().size() - 1).getBody();
        assertEquals("gift_event", gift.event());
        assertEquals("玫瑰", gift.getParams().get("gift_name"));
        assertEquals("hx10001", gift.getParams().get("gift_send_id"));
        assertEquals("10002", BackendStandIn.last("gift/give").param("receive_userid"));
        assertEquals("31", BackendStandIn.last("gift/give").param("gift_id"));
    }

    @Test
    public void aVoiceCallFromTheChatInvitesThePeerAndCanBeCancelled() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        receive(EMMessage.Type.TXT, "你好呀");
        ChatActivity chat = openChat();
        chat.findViewById(R.id.btn_call).performClick();
        // Picking the voice entry reports a launch step of type voice, records a start of
        // VoiceCallActivity and sends ACTION_CALL to hx10002.
        ShadowDialog.getLatestDialog().findViewById(R.id.show_call_type_voice).performClick();

        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity can take it
        // below.
        TestApp.await(() -> {
            Intent intent = shadowOf(app).peekNextStartedActivity();
            return intent != null && intent.getComponent().getClassName().equals(VoiceCallActivity.class.getName());
        });
        BackendStandIn.Request launch = BackendStandIn.last("message/complete_process_voice");
        assertEquals("launch", launch.param("rocess_node"));
        assertEquals("10002", launch.param("to_user_id"));
        assertEquals("voice", launch.param("type"));
        CallBean invite = lastSent();
        assertEquals(CallType.CallAction.ACTION_CALL, invite.getAction());
        assertEquals("hx10001", invite.getHxName());
        // The streamid sent to the backend is the same one carried in the call command.
        assertEquals(launch.param("streamid"), invite.getStreamId());

        VoiceCallActivity call = Robolectric.buildActivity(VoiceCallActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The caller's screen shows that it is waiting for the peer to accept.
        assertEquals("正在等待对方接受语音通话...", ((TextView) call.findViewById(R.id.voice_call_status_tv)).getText().toString());
        int before = EMClient.getInstance().chatManager().outbox().size();
        // Hanging up before the peer answers sends ACTION_CANCEL and finishes the screen.
        call.findViewById(R.id.voice_call_hangup_ll).performClick();
        TestApp.await(() -> EMClient.getInstance().chatManager().outbox().size() > before);
        assertEquals(CallType.CallAction.ACTION_CANCEL, lastSent().getAction());
        assertTrue(call.isFinishing());
    }

    @Test
    public void theNoticeTabOpensTheSystemNotices() {
        ((ViewGroup) home.findViewById(R.id.ll_home_navigation)).getChildAt(3).performClick();
        // The notice entry exists only once the message tab's view has been built.
        TestApp.await(() -> home.findViewById(R.id.notice_sys_ll) != null);
        home.findViewById(R.id.notice_sys_ll).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // system_type 0 is passed on, and SystemNoticeActivity sends the same value as type to
        // message/system_message.
        assertEquals("0", intent.getStringExtra("system_type"));

        SystemNoticeActivity notices = Robolectric.buildActivity(SystemNoticeActivity.class, intent).setup().get();
        RecyclerView list = notices.findViewById(R.id.sys_notice_rv);
        // The test waits for two notices and for the first row to be laid out before reading its
        // title.
        TestApp.await(() -> list.getAdapter().getItemCount() == 2 && list.getLayoutManager().findViewByPosition(0) != null);
        assertEquals("欢迎来到盲盒", row(list, 0, R.id.sys_notice_title).getText().toString());
        assertEquals("0", BackendStandIn.last("message/system_message").param("type"));
    }

    @Test
    public void theListShowsTheNicknameAPeerPublishedOnThisDevice() {
        // The one-element array lets callbacks that run later set a flag the await lambda can
        // read. It is reset before it is used again.
        boolean[] done = new boolean[1];
        // Signs out, signs in as hx10002 to publish the nickname 小明, signs out again from
        // onSuccess, then signs back in as hx10001.
        EMClient.getInstance().logout(true, callback(done));
        TestApp.await(() -> done[0]);
        signIn("hx10002", "hxpwd10002");
        EMUserInfo info = new EMUserInfo();
        info.setNickname("小明");
        done[0] = false;
        EMClient.getInstance().userInfoManager().updateOwnInfo(info, new EMValueCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                EMClient.getInstance().logout(true, callback(done));
            }

            @Override
            public void onError(int code, String error) {
            }
        });
        TestApp.await(() -> done[0]);
        signIn("hx10001", "hxpwd10001");

        receive(EMMessage.Type.TXT, "你好呀");
        RecyclerView list = messageTab();
        // The conversation row for hx10002 then shows the published nickname instead of the id.
        TestApp.await(() -> "小明".contentEquals(row(list, 0, R.id.ease_conversation_name).getText()));
    }

    private static void signIn(String account, String password) {
        // Waits for the login callback; a failed login never sets the flag.
        boolean[] done = new boolean[1];
        EMClient.getInstance().login(account, password, callback(done));
        TestApp.await(() -> done[0]);
    }

    private static CallBean lastSent() {
        // Takes the newest outbox message, checks it is addressed to hx10002 and parses its CMD
        // action as a CallBean.
        List<EMMessage> sent = EMClient.getInstance().chatManager().outbox();
        EMMessage message = sent.get(sent.size() - 1);
        assertEquals("hx10002", message.getTo());
        return new Gson().fromJson(((EMCmdMessageBody) message.getBody()).action(), CallBean.class);
    }

    private static EMCallBack callback(boolean[] done) {
        // The callback sets done[0] only on success and ignores errors.
        return new EMCallBack() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onError(int code, String error) {
            }
        };
    }

    @Test
    public void aGiftDearerThanTheWalletIsRefusedWithARechargeMessage() throws Exception {
        receive(EMMessage.Type.TXT, "你好呀");
        ChatActivity chat = openChat();
        TestApp.await(() -> BackendStandIn.last("gift/list") != null);
        TestApp.awaitReplies();
        // The wallet is spent after the gift list reply and before sending. gift/give is still
        // called for gift 31, but the conversation gets a recharge_event message instead of the
        // gift.
        TestApp.spendWallet();
        chat.findViewById(R.id.btn_gift).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_room_gift_send).performClick();

        TestApp.await(() -> stored().get(stored().size() - 1).getType() == EMMessage.Type.CUSTOM);
        assertEquals("recharge_event", ((EMCustomMessageBody) stored().get(stored().size() - 1).getBody()).event());
        assertEquals("31", BackendStandIn.last("gift/give").param("gift_id"));
    }

    @Test
    public void theProfileEntryWaitsForThePeersProfile() {
        // 后台查不到 10099 的资料
        Intent intent = new Intent(app, ChatActivity.class).putExtra("conversationId", "hx10099");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // Waits for the user/userinfo request for 10099 and then its reply, so the menu acts on a
        // lookup that found nothing.
        TestApp.await(() -> "10099".equals(BackendStandIn.last("user/userinfo").param("user_id")));
        TestApp.awaitReplies();
        // Starts recorded earlier are dropped, so a null at the end means the menu click started
        // nothing.
        shadowOf(app).clearNextStartedActivities();
        // The handler is called with a null view and opens a menu dialog, whose first entry is
        // clicked once it is bound.
        chat.onRightClick(null);
        RecyclerView menu = ShadowDialog.getLatestDialog().findViewById(R.id.rv_menu_list);
        TestApp.await(() -> menu.findViewHolderForAdapterPosition(0) != null);
        menu.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestApp.awaitReplies();
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
