/*
 * Drives the app's room screens under Robolectric: the room list tab, search, room creation, and
 * the voice room with its seats, public screen, gifts and music. Tests check both the views and
 * the requests that BackendStandIn records. Other room members are simulated by Member. Each
 * Member has its own RtmClient, joins a channel with member and seat attributes, sends
 * Gson-encoded VoiceRoomMessageBean values as channel or peer messages, and keeps whatever reaches
 * it. signIn runs before each test to reset the RoomFragment singleton and store signed-in user 1,
 * and the @After methods leave every channel and close the home activity. Because replies and
 * messages arrive later, tests poll with TestApp.await.
 */
package com.elvevan.blindbox.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.MatrixCursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.TestApp;
import com.elvevan.blindbox.manager.SqlLiteHelperManager;
import com.elvevan.blindbox.manager.VoiceRoomManager;
import com.elvevan.blindbox.other.ConstantUtils;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.activity.CreateRoomTipsActivity;
import com.elvevan.blindbox.ui.activity.HomeActivity;
import com.elvevan.blindbox.ui.activity.MusicListActivity;
import com.elvevan.blindbox.ui.activity.RoomSearchActivity;
import com.elvevan.blindbox.ui.activity.VoiceRoomActivity;
import com.elvevan.blindbox.ui.adapter.VoiceRoomMsgsAdapter;
import com.elvevan.blindbox.ui.bean.SongBean;
import com.elvevan.blindbox.ui.bean.VoiceRoomMemberBean;
import com.elvevan.blindbox.ui.bean.VoiceRoomMessageBean;
import com.google.gson.Gson;
import com.flyco.tablayout.SlidingTabLayout;
import com.hjq.bar.TitleBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import io.agora.rtm.RtmClient;
import standin.BackendStandIn;

/** The room tab: room list, search, creating a room, and inside a room: seats, messages, seat, gift, music. */
@RunWith(RobolectricTestRunner.class)
public class RoomTest {

    /** The phone's media store holding the given songs. */
    public static final class DeviceMusic extends android.content.ContentProvider {
        /**
         * Every query returns these rows, whatever its uri, projection or selection, so a test
         * assigns them before registering the provider; if unset, queries return null.
         */
        static android.database.Cursor songs;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String sort) {
            return songs;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Another member of a room, played through the room messaging client: it keeps what reaches it. */
    private static final class Member implements RtmClient.Listener {
        static final List<Member> sJoined = new ArrayList<>();
        /**
         * The client is built with this member as its listener, so member updates and messages
         * sent to it call back into this object.
         */
        final RtmClient client = new RtmClient(this);
        final String id;
        /**
         * Attribute maps keyed by user id; onMemberUpdated adds or replaces an entry and
         * onMemberLeft removes it, and tests poll this map inside await.
         */
        final Map<String, Map<String, String>> members = new ConcurrentHashMap<>();
        final List<VoiceRoomMessageBean> received = new CopyOnWriteArrayList<>();

        /**
         * Tests pass seat 0 for the host seat, 1 for the guest seat and -1 for a listener with no
         * seat; the member logs in and joins at once, so it is already in the channel when a room
         * screen opens afterwards.
         */
        Member(String id, String nickname, int seat, String channel) {
            this.id = id;
            Map<String, String> attributes = new HashMap<>();
            // The member attribute is the JSON of a VoiceRoomMemberBean, which is the same form
            // VoiceRoomMemberBean.fromJsonString reads back in listenerAndHostSeeEachOtherOnline.
            attributes.put("member", new VoiceRoomMemberBean(id, nickname, "", "0", "1", "0", "1", "1", "", "").toJsonString());
            attributes.put("seat", String.valueOf(seat));
            client.login("standin-rtm-" + id, id);
            client.joinChannel(channel, attributes);
            sJoined.add(this);
        }

        void send(int type, String content) {
            // The id must be numeric because it is parsed as the sender; for example, "2001"
            // becomes sender 2001.
            client.sendChannelMessage(new Gson().toJson(new VoiceRoomMessageBean(type, content, Integer.parseInt(id))));
        }

        /**
         * Sends to one user only; tests address "1", the user stored by signIn.
         */
        void sendTo(String userId, int type, String content) {
            client.sendPeerMessage(userId, new Gson().toJson(new VoiceRoomMessageBean(type, content, Integer.parseInt(id))));
        }

        /**
         * The match is on a substring, so an empty content matches any message of that type; for
         * example, got(7, "") is true once any type-7 message has arrived.
         */
        boolean got(int type, String content) {
            return received.stream().anyMatch(m -> m.getMessageType() == type && m.getContent().contains(content));
        }

        @Override
        public void onMemberUpdated(String userId, Map<String, String> attributes, boolean joined) {
            members.put(userId, attributes);
        }

        @Override
        public void onMemberLeft(String userId) {
            members.remove(userId);
        }

        @Override
        public void onChannelMessage(String userId, String text) {
            // Channel and peer messages both go into the same list, so got cannot tell which way a
            // message came.
            received.add(new Gson().fromJson(text, VoiceRoomMessageBean.class));
        }

        @Override
        public void onPeerMessage(String userId, String text) {
            received.add(new Gson().fromJson(text, VoiceRoomMessageBean.class));
        }
    }

    @org.junit.After
    public void leaveRooms() {
        // Takes the app's voice room and every simulated member off their channels, then empties
        // sJoined so the next test starts with no members.
        VoiceRoomManager.instance(RuntimeEnvironment.getApplication()).leaveChannel();
        for (Member member : Member.sJoined) {
            member.client.leaveChannel();
        }
        Member.sJoined.clear();
    }

    @Before
    public void signIn() throws Exception {
        // a fresh process: the room tab is created once per process
        java.lang.reflect.Field tab = com.elvevan.blindbox.ui.fragment.RoomFragment.class.getDeclaredField("instance");
        // The static instance field is cleared so that roomTab builds a new room tab fragment in
        // each test instead of reusing one from an earlier home screen.
        tab.setAccessible(true);
        tab.set(null, null);
        // The microphone permission is already held when a room screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        // These stored values make the app act as signed-in user 1 with this nickname; peer
        // messages to "1" and the nickname checks on the seats depend on them.
        SpConfigUtils.setToken("t1");
        SpConfigUtils.setUserId(1);
        SpConfigUtils.setNickName("小盒子");
        SpConfigUtils.setRtmToken("standin-rtm-1");
        // No minimized room is floating at the start; minimizedRoomFloatsOnHomeAndReopens waits
        // for this flag to turn true.
        ConstantUtils.xToast = false;
    }

    /** Lets replies and short posted work run for half a second. */
    private static void idleBriefly() {
        // The deadline is on wall-clock time so that work on other threads gets real time. Each
        // pass advances the main looper clock by 50 ms and then sleeps at least 10 ms, so there
        // are at most 50 passes.
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    private static RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static int count(RecyclerView view) {
        // Returns -1 when the view or its adapter is missing; that never equals a real count, so
        // await keeps polling instead of throwing.
        return view == null || view.getAdapter() == null ? -1 : view.getAdapter().getItemCount();
    }

    private static void clickTitleRight(View root) {
        // Takes the first TitleBar found depth-first; if there is none, the next line throws a
        // NullPointerException.
        TitleBar bar = findTitleBar(root);
        // the right text is the last view the bar adds
        ViewGroup group = bar;
        // Clicks the child just before the last one.
        group.getChildAt(group.getChildCount() - 2).performClick();
    }

    /**
     * Depth-first pre-order search that returns the first TitleBar found, checking the view itself
     * before its children, or null when there is none.
     */
    private static TitleBar findTitleBar(View view) {
        if (view instanceof TitleBar) {
            return (TitleBar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TitleBar bar = findTitleBar(((ViewGroup) view).getChildAt(i));
                if (bar != null) {
                    return bar;
                }
            }
        }
        return null;
    }

    private static Intent next(Activity activity) {
        // Consumes the started intent, unlike peekNextStartedActivity inside the awaits, so each
        // started activity is read only once.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The home screen of the running test, closed after it (the room tab's fragment is kept across homes). */
    private static org.robolectric.android.controller.ActivityController<HomeActivity> sHome;

    @org.junit.After
    public void closeHome() {
        if (sHome != null) {
            // Runs the lifecycle steps in order so the home screen is fully destroyed before the
            // next test builds a new one.
            sHome.pause().stop().destroy();
            sHome = null;
        }
    }

    private static HomeActivity roomTab() {
        // setup takes the activity through create, start and resume, and the controller is kept so
        // closeHome can destroy it.
        sHome = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = sHome.get();
        ((ViewGroup) home.findViewById(R.id.ll_home_navigation)).getChildAt(2).performClick();
        // Waits until the list shows exactly two rooms; tests use position 0 (room 11) and
        // position 1 (locked room 12).
        TestApp.await(() -> count(list(home, R.id.rv_voice_room_list)) == 2);
        return home;
    }

    /** Whether the room's public screen shows a line with the text. */
    /** Opens the user's own room and its background music list. */
    private static Dialog hostMusic() {
        // The storage permission is granted before the room and its music dialog open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        HomeActivity home = roomTab();
        // The right item of the title bar in the home fragment container opens the user's own
        // room; hostEntersOwnRoomOnTheHostSeatAndChats asserts userType 0 for it.
        clickTitleRight(home.findViewById(R.id.fl_home_fragment));
        TestApp.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        VoiceRoomActivity room = Robolectric.buildActivity(VoiceRoomActivity.class, next(home)).setup().get();
        room.findViewById(R.id.iv_voice_room_anchor_music).performClick();
        // The latest dialog is the music dialog that the anchor music button just opened.
        return ShadowDialog.getLatestDialog();
    }

    private static boolean shows(VoiceRoomActivity room, String text) {
        RecyclerView messages = list(room, R.id.rv_voice_room_msg_list);
        // Reads the adapter's data instead of the bound views, so messages scrolled out of sight
        // still count; items with null content are skipped.
        return ((VoiceRoomMsgsAdapter) messages.getAdapter()).getData().stream().anyMatch(m -> m.getContent() != null && m.getContent().contains(text));
    }

    /** The host 2001 in room 11, on the host seat. */
    private static Member sHost;

    /** A listener enters room 11 (host 2001, in the room) from the room list. */
    private static VoiceRoomActivity enterListedRoom() {
        // The host joins channel 880011 on seat 0 before the listener opens the room, so the room
        // finds its host already present.
        sHost = new Member("2001", "主播小美", 0, "880011");
        HomeActivity home = roomTab();
        RecyclerView rooms = list(home, R.id.rv_voice_room_list);
        // Position 0 is room 11; the operation_wheat and gift requests later carry room_id "11".
        rooms.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestApp.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = next(home);
        assertEquals(VoiceRoomActivity.class.getName(), intent.getComponent().getClassName());
        VoiceRoomActivity room = Robolectric.buildActivity(VoiceRoomActivity.class, intent).setup().get();
        TextView host = room.findViewById(R.id.tv_voice_room_direct_nickname);
        // The host nickname appears only after the host's member attribute has reached the room,
        // which shows that the channel has been joined.
        TestApp.await(() -> "主播小美".contentEquals(host.getText()));
        return room;
    }

    @Test
    public void roomTabListsTypesAndRooms() {
        HomeActivity home = roomTab();
        SlidingTabLayout tabs = home.findViewById(R.id.tl_bottom);
        // The type tabs come from the first room list reply, and the first request asks for
        // type_nav "0".
        assertEquals(3, tabs.getTabCount());
        assertEquals("交友", tabs.getTitleView(1).getText().toString());
        assertEquals("0", BackendStandIn.last("frontindex/room_list").param("type_nav"));
        RecyclerView rooms = list(home, R.id.rv_voice_room_list);
        TextView name = rooms.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_voice_room_name);
        assertEquals("深夜电台", name.getText().toString());
    }

    @Test
    public void searchSendsTheWordsAndShowsResults() {
        RoomSearchActivity activity = Robolectric.buildActivity(RoomSearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_search_content)).setText("深夜");
        // The search screen's title-bar right item starts the search using the entered words.
        clickTitleRight(activity.getWindow().getDecorView());
        TestApp.await(() -> count(list(activity, R.id.rv_search_room_list)) == 1);
        assertEquals("深夜", BackendStandIn.last("frontindex/search_room").param("key_words"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_room_search_result).getVisibility());
    }

    @Test
    public void createRoomSendsTheFormAndOpensTheRoom() throws Exception {
        CreateRoomTipsActivity activity = Robolectric.buildActivity(CreateRoomTipsActivity.class).setup().get();
        TestApp.await(() -> count(list(activity, R.id.rv_room_type_list)) == 2);
        ((EditText) activity.findViewById(R.id.et_room_creat_tag)).setText("聊天");
        ((EditText) activity.findViewById(R.id.et_room_creat_name)).setText("小盒子的房间");
        activity.findViewById(R.id.btn_room_start).performClick();
        // Without a cover, the first start click sends no build_room request, so last still
        // returns null.
        assertEquals(null, BackendStandIn.last("room/build_room"));

        // the cropped cover comes back from the image picker
        File cover = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            out.write(new byte[]{1, 2, 3});
        }
        // updateCropImage is private, so reflection feeds in the written file as the cropped
        // cover.
        Method upload = CreateRoomTipsActivity.class.getDeclaredMethod("updateCropImage", File.class, boolean.class);
        upload.setAccessible(true);
        upload.invoke(activity, cover, true);
        TestApp.await(() -> BackendStandIn.last("common/qcloudUpload") != null);
        // Lets the upload reply settle so that the second start click has a cover to send.
        idleBriefly();

        activity.findViewById(R.id.btn_room_start).performClick();
        TestApp.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        BackendStandIn.Request request = BackendStandIn.last("room/build_room");
        assertEquals("小盒子的房间", request.param("room_name"));
        assertEquals("聊天", request.param("room_tag"));
        assertEquals("1", request.param("room_type_id"));
        assertTrue(request.param("room_image").length() > 0);
        // The room opened after creation carries id "22" from the build_room reply.
        assertEquals("22", next(activity).getStringExtra("id"));
    }

    @Test
    public void hostEntersOwnRoomOnTheHostSeatAndChats() {
        HomeActivity home = roomTab();
        clickTitleRight(home.findViewById(R.id.fl_home_fragment));
        TestApp.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = next(home);
        // userType 0 marks the user as the room's owner.
        assertEquals(0, intent.getIntExtra("userType", -1));
        VoiceRoomActivity room = Robolectric.buildActivity(VoiceRoomActivity.class, intent).setup().get();
        TextView host = room.findViewById(R.id.tv_voice_room_direct_nickname);
        TextView number = room.findViewById(R.id.tv_voice_room_number);
        TestApp.await(() -> "小盒子".contentEquals(host.getText()) && number.length() > 0
                && BackendStandIn.last("room/open_close_room") != null && BackendStandIn.last("room/get_rtc_token") != null);
        // Only the host is in the channel at this point, so the online count reads 1.
        assertEquals("•1在线", number.getText().toString());
        assertEquals("open", BackendStandIn.last("room/open_close_room").param("type"));
        assertEquals("publisher", BackendStandIn.last("room/get_rtc_token").param("role"));

        TestApp.await(() -> BackendStandIn.last("room/get_roominfo") != null && count(list(room, R.id.rv_voice_room_msg_list)) > 0);
        idleBriefly();

        // public-screen messages pass between the host and a listener
        Member listener = new Member("2001", "主播小美", -1, intent.getStringExtra("roomId"));
        TestApp.await(() -> "•2在线".contentEquals(number.getText()) && shows(room, "来了"));
        room.findViewById(R.id.tv_voice_room_bottom_input).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_send_msg_full_message)).setText("大家好");
        dialog.findViewById(R.id.iv_send_msg_full_confirm).performClick();
        TestApp.await(() -> shows(room, "大家好"));
        // Message type 1 carries public screen text, and it reaches the listener through the
        // channel.
        TestApp.await(() -> listener.got(1, "大家好"));
        listener.send(1, "你好呀");
        TestApp.await(() -> shows(room, "你好呀"));
    }

    @Test
    public void hostLocksTheRoomAndSendsEmojiFromTheRoom() {
        HomeActivity home = roomTab();
        clickTitleRight(home.findViewById(R.id.fl_home_fragment));
        TestApp.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        VoiceRoomActivity room = Robolectric.buildActivity(VoiceRoomActivity.class, next(home)).setup().get();
        TestApp.await(() -> BackendStandIn.last("room/get_roominfo") != null);
        TestApp.awaitReplies();
        idleBriefly();

        // The more button opens a dialog whose list the following lines read.
        room.findViewById(R.id.tv_voice_room_bottom_more).performClick();
        RecyclerView menu = ShadowDialog.getLatestDialog().findViewById(R.id.rv_room_more);
        idleBriefly();
        // host menu: heartbeat, seat, screen, lock, ...
        assertEquals("房间上锁", ((TextView) menu.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_room_more_name)).getText().toString());
        menu.findViewHolderForAdapterPosition(3).itemView.performClick();
        Dialog lock = ShadowDialog.getLatestDialog();
        ((EditText) lock.findViewById(R.id.et_input_message)).setText("1234");
        lock.findViewById(R.id.tv_input_confirm).performClick();
        TestApp.await(() -> BackendStandIn.last("room/manage_room") != null);
        assertEquals("1234", BackendStandIn.last("room/manage_room").param("room_password"));
        // The user's own room is room 21, so the lock request names it.
        assertEquals("21", BackendStandIn.last("room/manage_room").param("room_id"));

        room.findViewById(R.id.tv_voice_room_bottom_emoji).performClick();
        RecyclerView emoji = TestApp.dialog(R.id.rl_emoji_list).findViewById(R.id.rl_emoji_list);
        TestApp.await(() -> count(emoji) == 2);
        idleBriefly();
        // A member joining with seat 1 in the host's channel 880021 makes the guest seat layout
        // visible.
        Member guest = new Member("2001", "主播小美", 1, "880021");
        TestApp.await(() -> room.findViewById(R.id.ll_voice_room_guest).getVisibility() == View.VISIBLE);
        // Tapping an emoji shows it on the host seat at once and sends it to the channel as type
        // 18.
        emoji.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(View.VISIBLE, room.findViewById(R.id.iv_voice_room_direct_emoji).getVisibility());
        TestApp.await(() -> guest.got(18, "files/avatar.png"));
        // the guest's emoji lights the guest seat
        guest.send(18, BackendStandIn.host() + "files/avatar.png");
        TestApp.await(() -> room.findViewById(R.id.iv_voice_room_guest_emoji).getVisibility() == View.VISIBLE);
    }

    @Test
    public void minimizedRoomFloatsOnHomeAndReopens() {
        HomeActivity home = roomTab();
        clickTitleRight(home.findViewById(R.id.fl_home_fragment));
        TestApp.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        VoiceRoomActivity room = Robolectric.buildActivity(VoiceRoomActivity.class, next(home)).setup().get();
        TextView host = room.findViewById(R.id.tv_voice_room_direct_nickname);
        TestApp.await(() -> "小盒子".contentEquals(host.getText()));
        // Back in a room minimizes it, which sets xToast and shows the floating view.
        room.onBackPressed();
        TestApp.await(() -> ConstantUtils.xToast);
        com.elvevan.blindbox.app.AppActivity.xToast.findViewById(R.id.iv_toast_voice_room).performClick();
        // The reopen intent is recorded on the home activity, and it carries the own room's id
        // "21".
        Intent back = next(home);
        assertEquals(VoiceRoomActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("21", back.getStringExtra("id"));
        // Reopening clears the flag, so the floating view no longer counts as shown.
        assertTrue(!ConstantUtils.xToast);
    }

    @Test
    public void listenerAppliesForTheGuestSeat() {
        VoiceRoomActivity room = enterListedRoom();
        // A listener joins with the subscriber role, and applying for a seat switches the role to
        // publisher.
        assertEquals("subscriber", BackendStandIn.last("room/get_rtc_token").param("role"));
        room.findViewById(R.id.ll_voice_room_bottom_seat).performClick();
        TestApp.await(() -> BackendStandIn.last("room/operation_wheat") != null);
        BackendStandIn.Request request = BackendStandIn.last("room/operation_wheat");
        assertEquals("up", request.param("type"));
        // wheat_num "1" is the guest seat.
        assertEquals("1", request.param("wheat_num"));
        assertEquals("11", request.param("room_id"));
        assertEquals("publisher", BackendStandIn.last("room/get_rtc_token").param("role"));
        // the guest seat waits for the host to agree
        assertEquals(View.GONE, room.findViewById(R.id.ll_voice_room_guest).getVisibility());
        // The application reaches the host as type 7; the host's type-8 peer reply to user 1 is
        // what seats the listener.
        TestApp.await(() -> sHost.got(7, ""));
        sHost.sendTo("1", 8, "");
        TestApp.await(() -> room.findViewById(R.id.ll_voice_room_guest).getVisibility() == View.VISIBLE);
        assertEquals("小盒子", ((TextView) room.findViewById(R.id.tv_voice_room_guest_nickname)).getText().toString());
        // After seating, the listener's seat attribute on the channel changes to "1".
        TestApp.await(() -> "1".equals(sHost.members.get("1").get("seat")));
    }

    @Test
    public void hostSeatsAListenerWhoApplies() {
        HomeActivity home = roomTab();
        clickTitleRight(home.findViewById(R.id.fl_home_fragment));
        TestApp.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        VoiceRoomActivity room = Robolectric.buildActivity(VoiceRoomActivity.class, next(home)).setup().get();
        Member listener = new Member("2001", "主播小美", -1, "880021");
        TextView number = room.findViewById(R.id.tv_voice_room_number);
        TestApp.await(() -> "•2在线".contentEquals(number.getText()));
        // A type-7 peer message to user 1 makes the host screen ask whether to accept the
        // application.
        listener.sendTo("1", 7, "");
        Dialog apply = TestApp.dialog(R.id.tv_message_message);
        assertEquals("主播小美申请连麦", ((TextView) apply.findViewById(R.id.tv_message_message)).getText().toString());
        apply.findViewById(R.id.tv_message_confirm).performClick();
        // Confirming sends the type-8 agreement to the applicant and shows them on the guest seat.
        TestApp.await(() -> listener.got(8, ""));
        assertEquals(View.VISIBLE, room.findViewById(R.id.ll_voice_room_guest).getVisibility());
        assertEquals("主播小美", ((TextView) room.findViewById(R.id.tv_voice_room_guest_nickname)).getText().toString());
        // the host turns the guest's microphone off
        room.findViewById(R.id.iv_voice_room_guest_voice).performClick();
        // Turning the guest's microphone off sends type 21 with content "1" to the guest.
        TestApp.await(() -> listener.got(21, "1"));
    }

    @Test
    public void listenerAndHostSeeEachOtherOnline() {
        VoiceRoomActivity room = enterListedRoom();
        TextView number = room.findViewById(R.id.tv_voice_room_number);
        TestApp.await(() -> "•2在线".contentEquals(number.getText()));
        TestApp.await(() -> sHost.members.containsKey("1"));
        // The host reads the listener's nickname from the member attribute JSON that the app
        // published.
        assertEquals("小盒子", VoiceRoomMemberBean.fromJsonString(sHost.members.get("1").get("member")).getNickname());
        number.performClick();
        RecyclerView online = TestApp.dialog(R.id.voice_room_online_rv).findViewById(R.id.voice_room_online_rv);
        idleBriefly();
        // The online list holds the listener and the host, with the host at position 1.
        assertEquals(2, count(online));
        assertEquals("主播小美", ((TextView) online.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.voice_room_user_name)).getText().toString());
    }

    @Test
    public void hostsMuteAndKickTakeEffectOnTheListener() {
        VoiceRoomActivity room = enterListedRoom();
        TestApp.await(() -> sHost.members.containsKey("1"));
        // Type 21 mutes the listener's microphone, type 17 bans them from chat for three minutes,
        // and type 16 removes them: the activity finishes and the member leaves the channel.
        sHost.sendTo("1", 21, "1");
        TestApp.await(() -> room.getManager().getChannelData().isUserMuted("1"));
        sHost.sendTo("1", 17, "1");
        TestApp.await(() -> "你已被禁言三分钟".equals(ShadowToast.getTextOfLatestToast()));
        room.findViewById(R.id.tv_voice_room_bottom_input).performClick();
        // While the ban lasts, opening the input only shows the ban toast.
        assertEquals("你已被禁言三分钟，暂时无法发言", ShadowToast.getTextOfLatestToast());
        sHost.sendTo("1", 16, "1");
        TestApp.await(room::isFinishing);
        TestApp.await(() -> !sHost.members.containsKey("1"));
    }

    @Test
    public void leavingTakesTheMemberOffTheOnlineList() {
        VoiceRoomActivity room = enterListedRoom();
        TextView number = room.findViewById(R.id.tv_voice_room_number);
        // A third member raises the count to 3; after it leaves, the count returns to 2 and the
        // channel data drops it.
        Member other = new Member("3001", "路人", -1, "880011");
        TestApp.await(() -> "•3在线".contentEquals(number.getText()));
        other.client.leaveChannel();
        TestApp.await(() -> "•2在线".contentEquals(number.getText()));
        assertTrue(room.getManager().getChannelData().getMember("3001") == null);
    }

    @Test
    public void listenerSendsAGiftToTheHost() {
        VoiceRoomActivity room = enterListedRoom();
        room.findViewById(R.id.tv_voice_room_bottom_gift).performClick();
        Dialog dialog = TestApp.dialog(R.id.rl_gift_list);
        TestApp.await(() -> count(dialog.findViewById(R.id.rl_gift_list)) == 2);
        RecyclerView users = dialog.findViewById(R.id.rl_anchors_list);
        idleBriefly();
        // Selects the first entry in the list of users to receive the gift.
        users.findViewHolderForAdapterPosition(0).itemView.performClick();
        dialog.findViewById(R.id.tv_room_gift_send).performClick();
        TestApp.await(() -> BackendStandIn.last("gift/give") != null);
        BackendStandIn.Request request = BackendStandIn.last("gift/give");
        assertEquals("31", request.param("gift_id"));
        assertEquals("1", request.param("gift_num"));
        assertEquals("11", request.param("room_id"));
        // Only the start of receive_userid is checked.
        assertTrue(request.param("receive_userid").startsWith("2001"));
        // Gift messages use type 2, and their text names the giver and the receiver.
        TestApp.await(() -> sHost.got(2, "小盒子 送给 主播小美"));
        sHost.send(2, "主播小美 送给 小盒子 玫瑰  X1");
        TestApp.await(() -> shows(room, "主播小美 送给 小盒子"));
    }

    /** Two songs of one album on the device. */
    private static MatrixCursor deviceSongs() {
        // These are the columns the music list reads; both rows share album id 7.
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ALBUM_ID});
        cursor.addRow(new Object[]{"夜曲", "歌手甲", "/sdcard/Music/night.mp3", 3_000_000L, 180_000, 7L});
        cursor.addRow(new Object[]{"晴天", "歌手甲", "/sdcard/Music/sunny.mp3", 3_000_000L, 180_000, 7L});
        return cursor;
    }

    @Test
    public void musicListAddsLocalSongsToTheRoomMusic() {
        DeviceMusic.songs = deviceSongs();
        // Registers DeviceMusic under the MediaStore authority so the app's media queries reach
        // these rows.
        Robolectric.setupContentProvider(DeviceMusic.class, MediaStore.AUTHORITY);
        MusicListActivity activity = Robolectric.buildActivity(MusicListActivity.class).setup().get();
        RecyclerView songs = list(activity, R.id.music_rv);
        idleBriefly();
        assertEquals(2, count(songs));
        assertEquals("夜曲", ((TextView) songs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_music_name)).getText().toString());
        // Adding a song removes it from the device list and stores it by name in the SQLite song
        // table.
        songs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.music_add).performClick();
        assertEquals(1, count(songs));
        assertNotNull(SqlLiteHelperManager.getInstance().selectForName("夜曲"));
        // opened again, the list still offers the album's other song
        DeviceMusic.songs = deviceSongs();
        RecyclerView again = list(Robolectric.buildActivity(MusicListActivity.class).setup().get(), R.id.music_rv);
        idleBriefly();
        assertEquals(1, count(again));

        // the host's background music list in the room reads the added songs
        RecyclerView music = hostMusic().findViewById(R.id.music_list_rv);
        idleBriefly();
        // The room's music list shows the one stored song.
        assertEquals(1, count(music));
        assertEquals("夜曲", ((TextView) music.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.song_name)).getText().toString());
    }

    @Test
    public void deletingASongAboveThePlayingOneKeepsItPlaying() {
        // Resets the selected index and the table so that only the two songs inserted below exist.
        ConstantUtils.MusicSelectindex = -1;
        SqlLiteHelperManager.getInstance().clearTable();
        for (String name : new String[]{"夜曲", "晴天"}) {
            SongBean song = new SongBean();
            song.setName(name);
            song.setSinger("歌手甲");
            song.setPath("/sdcard/Music/" + name + ".mp3");
            SqlLiteHelperManager.getInstance().insertData(song);
        }
        Dialog dialog = hostMusic();
        RecyclerView music = dialog.findViewById(R.id.music_list_rv);
        TestApp.await(() -> count(music) == 2 && music.findViewHolderForAdapterPosition(1) != null);
        // Plays song 1 and then deletes song 0 above it. The list becomes one song, so the playing
        // index must move from 1 to 0; 0 is then the last index, so next shows the last-song
        // toast.
        music.findViewHolderForAdapterPosition(1).itemView.performClick();
        music.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.music_delete).performClick();
        idleBriefly();
        assertEquals(1, count(music));
        dialog.findViewById(R.id.ib_music_next).performClick();
        assertEquals("当前为最后歌曲", ShadowToast.getTextOfLatestToast());
        // the song table outlives the test
        SqlLiteHelperManager.getInstance().clearTable();
        ConstantUtils.MusicSelectindex = -1;
    }

    @Test
    public void backpackGiftsShowHowManyAreOwned() {
        VoiceRoomActivity room = enterListedRoom();
        room.findViewById(R.id.tv_voice_room_bottom_gift).performClick();
        Dialog dialog = TestApp.dialog(R.id.rl_gift_list);
        TestApp.await(() -> count(dialog.findViewById(R.id.rl_gift_list)) == 2);
        // The backpack tab lists the gifts the user owns.
        dialog.findViewById(R.id.tv_gift_packsack).performClick();
        RecyclerView gifts = dialog.findViewById(R.id.rl_gift_list);
        TestApp.await(() -> count(gifts) == 1 && gifts.findViewHolderForAdapterPosition(0) != null);
        // The owned count is appended to the gift name.
        assertEquals("玫瑰  X3", ((TextView) gifts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_room_gift_name)).getText().toString());
    }

    @Test
    public void aLockedRoomAsksForItsOwnPassword() {
        HomeActivity home = roomTab();
        RecyclerView rooms = list(home, R.id.rv_voice_room_list);
        // Scrolls so that the holder at position 1 is bound before it is clicked.
        rooms.scrollToPosition(1);
        TestApp.await(() -> rooms.findViewHolderForAdapterPosition(1) != null);
        rooms.findViewHolderForAdapterPosition(1).itemView.performClick();
        Dialog lock = TestApp.dialog(R.id.et_input_message);
        // Tapping the locked room first asks about room 12 before it shows the password dialog.
        assertEquals("12", BackendStandIn.last("room/before_enter_room").param("room_id"));
        ((EditText) lock.findViewById(R.id.et_input_message)).setText("0000");
        lock.findViewById(R.id.tv_input_confirm).performClick();
        // A wrong password only shows a toast and opens no room.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // Lets the tap interval pass before tapping confirm again.
        TestApp.awaitTapInterval();
        ((EditText) lock.findViewById(R.id.et_input_message)).setText("1234");
        lock.findViewById(R.id.tv_input_confirm).performClick();
        // The right password opens room 12.
        assertEquals("12", next(home).getStringExtra("id"));
    }
}
