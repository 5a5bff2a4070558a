package com.elvevan.blindbox.room;

import org.robolectric.shadows.ShadowToast;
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
import com.elvevan.blindbox.other.ConstantUtils;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.activity.CreateRoomTipsActivity;
import com.elvevan.blindbox.ui.activity.HomeActivity;
import com.elvevan.blindbox.ui.activity.MusicListActivity;
import com.elvevan.blindbox.ui.activity.RoomSearchActivity;
import com.elvevan.blindbox.ui.activity.VoiceRoomActivity;
import com.flyco.tablayout.SlidingTabLayout;
import com.hjq.bar.TitleBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

import standin.BackendStandIn;

/** The room tab: room list, search, creating a room, and inside a room: seats, messages, seat, gift, music. */
@RunWith(RobolectricTestRunner.class)
public class RoomTest {

    /** The phone's media store holding the given songs. */
    public static final class DeviceMusic extends android.content.ContentProvider {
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

    @Before
    public void signIn() throws Exception {
        // a fresh process: the room tab is created once per process
        java.lang.reflect.Field tab = com.elvevan.blindbox.ui.fragment.RoomFragment.class.getDeclaredField("instance");
        tab.setAccessible(true);
        tab.set(null, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        SpConfigUtils.setToken("t1");
        SpConfigUtils.setUserId(1);
        SpConfigUtils.setNickName("小盒子");
        ConstantUtils.xToast = false;
    }

    /** Lets replies and short posted work run for half a second. */
    private static void idleBriefly() {
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static int count(RecyclerView view) {
        return view == null || view.getAdapter() == null ? -1 : view.getAdapter().getItemCount();
    }

    private static void clickTitleRight(View root) {
        TitleBar bar = findTitleBar(root);
        // the right text is the last view the bar adds
        ViewGroup group = bar;
        group.getChildAt(group.getChildCount() - 2).performClick();
    }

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
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The home screen of the running test, closed after it (the room tab's fragment is kept across homes). */
    private static org.robolectric.android.controller.ActivityController<HomeActivity> sHome;

    @org.junit.After
    public void closeHome() {
        if (sHome != null) {
            sHome.pause().stop().destroy();
            sHome = null;
        }
    }

    private static HomeActivity roomTab() {
        sHome = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = sHome.get();
        ((ViewGroup) home.findViewById(R.id.ll_home_navigation)).getChildAt(2).performClick();
        TestApp.await(() -> count(list(home, R.id.rv_voice_room_list)) == 2);
        return home;
    }

    /** A listener enters room 11 (host 2001) from the room list. */
    private static VoiceRoomActivity enterListedRoom() {
        HomeActivity home = roomTab();
        RecyclerView rooms = list(home, R.id.rv_voice_room_list);
        rooms.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestApp.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = next(home);
        assertEquals(VoiceRoomActivity.class.getName(), intent.getComponent().getClassName());
        VoiceRoomActivity room = Robolectric.buildActivity(VoiceRoomActivity.class, intent).setup().get();
        TextView host = room.findViewById(R.id.tv_voice_room_direct_nickname);
        TestApp.await(() -> "主播小美".contentEquals(host.getText()));
        return room;
    }

    @Test
    public void roomTabListsTypesAndRooms() {
        HomeActivity home = roomTab();
        SlidingTabLayout tabs = home.findViewById(R.id.tl_bottom);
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
        assertEquals(null, BackendStandIn.last("room/build_room"));

        // the cropped cover comes back from the image picker
        File cover = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            out.write(new byte[]{1, 2, 3});
        }
        Method upload = CreateRoomTipsActivity.class.getDeclaredMethod("updateCropImage", File.class, boolean.class);
        upload.setAccessible(true);
        upload.invoke(activity, cover, true);
        TestApp.await(() -> BackendStandIn.last("common/qcloudUpload") != null);
        idleBriefly();

        activity.findViewById(R.id.btn_room_start).performClick();
        TestApp.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        BackendStandIn.Request request = BackendStandIn.last("room/build_room");
        assertEquals("小盒子的房间", request.param("room_name"));
        assertEquals("聊天", request.param("room_tag"));
        assertEquals("1", request.param("room_type_id"));
        assertTrue(request.param("room_image").length() > 0);
        assertEquals("22", next(activity).getStringExtra("id"));
    }

    @Test
    public void hostEntersOwnRoomOnTheHostSeatAndChats() {
        HomeActivity home = roomTab();
        clickTitleRight(home.findViewById(R.id.fl_home_fragment));
        TestApp.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = next(home);
        assertEquals(0, intent.getIntExtra("userType", -1));
        VoiceRoomActivity room = Robolectric.buildActivity(VoiceRoomActivity.class, intent).setup().get();
        TextView host = room.findViewById(R.id.tv_voice_room_direct_nickname);
        TextView number = room.findViewById(R.id.tv_voice_room_number);
        TestApp.await(() -> "小盒子".contentEquals(host.getText()) && number.length() > 0
                && BackendStandIn.last("room/open_close_room") != null && BackendStandIn.last("room/get_rtc_token") != null);
        assertEquals("•1在线", number.getText().toString());
        assertEquals("open", BackendStandIn.last("room/open_close_room").param("type"));
        assertEquals("publisher", BackendStandIn.last("room/get_rtc_token").param("role"));

        TestApp.await(() -> BackendStandIn.last("room/get_roominfo") != null && count(list(room, R.id.rv_voice_room_msg_list)) > 0);
        idleBriefly();
        room.findViewById(R.id.tv_voice_room_bottom_input).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_send_msg_full_message)).setText("大家好");
        dialog.findViewById(R.id.iv_send_msg_full_confirm).performClick();
        RecyclerView messages = list(room, R.id.rv_voice_room_msg_list);
        TestApp.await(() -> {
            for (int i = 0; i < messages.getChildCount(); i++) {
                TextView text = messages.getChildAt(i).findViewById(R.id.tv_room_message_content);
                if (text != null && text.getText().toString().contains("大家好")) {
                    return true;
                }
            }
            return false;
        });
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
        assertEquals("21", BackendStandIn.last("room/manage_room").param("room_id"));

        room.findViewById(R.id.tv_voice_room_bottom_emoji).performClick();
        RecyclerView emoji = TestApp.dialog(R.id.rl_emoji_list).findViewById(R.id.rl_emoji_list);
        TestApp.await(() -> count(emoji) == 2);
        idleBriefly();
        emoji.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(View.VISIBLE, room.findViewById(R.id.iv_voice_room_direct_emoji).getVisibility());
    }

    @Test
    public void minimizedRoomFloatsOnHomeAndReopens() {
        HomeActivity home = roomTab();
        clickTitleRight(home.findViewById(R.id.fl_home_fragment));
        TestApp.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        VoiceRoomActivity room = Robolectric.buildActivity(VoiceRoomActivity.class, next(home)).setup().get();
        TextView host = room.findViewById(R.id.tv_voice_room_direct_nickname);
        TestApp.await(() -> "小盒子".contentEquals(host.getText()));
        room.onBackPressed();
        TestApp.await(() -> ConstantUtils.xToast);
        com.elvevan.blindbox.app.AppActivity.xToast.findViewById(R.id.iv_toast_voice_room).performClick();
        Intent back = next(home);
        assertEquals(VoiceRoomActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("21", back.getStringExtra("id"));
        assertTrue(!ConstantUtils.xToast);
    }

    @Test
    public void listenerAppliesForTheGuestSeat() {
        VoiceRoomActivity room = enterListedRoom();
        assertEquals("subscriber", BackendStandIn.last("room/get_rtc_token").param("role"));
        room.findViewById(R.id.ll_voice_room_bottom_seat).performClick();
        TestApp.await(() -> BackendStandIn.last("room/operation_wheat") != null);
        BackendStandIn.Request request = BackendStandIn.last("room/operation_wheat");
        assertEquals("up", request.param("type"));
        assertEquals("1", request.param("wheat_num"));
        assertEquals("11", request.param("room_id"));
        assertEquals("publisher", BackendStandIn.last("room/get_rtc_token").param("role"));
        // the guest seat waits for the host to agree
        assertEquals(View.GONE, room.findViewById(R.id.ll_voice_room_guest).getVisibility());
    }

    @Test
    public void listenerSendsAGiftToTheHost() {
        VoiceRoomActivity room = enterListedRoom();
        room.findViewById(R.id.tv_voice_room_bottom_gift).performClick();
        Dialog dialog = TestApp.dialog(R.id.rl_gift_list);
        TestApp.await(() -> count(dialog.findViewById(R.id.rl_gift_list)) == 2);
        RecyclerView users = dialog.findViewById(R.id.rl_anchors_list);
        idleBriefly();
        users.findViewHolderForAdapterPosition(0).itemView.performClick();
        dialog.findViewById(R.id.tv_room_gift_send).performClick();
        TestApp.await(() -> BackendStandIn.last("gift/give") != null);
        BackendStandIn.Request request = BackendStandIn.last("gift/give");
        assertEquals("31", request.param("gift_id"));
        assertEquals("1", request.param("gift_num"));
        assertEquals("11", request.param("room_id"));
        assertTrue(request.param("receive_userid").startsWith("2001"));
    }

    @Test
    public void musicListAddsLocalSongsToTheRoomMusic() {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ALBUM_ID});
        cursor.addRow(new Object[]{"夜曲", "歌手甲", "/sdcard/Music/night.mp3", 3_000_000L, 180_000, 7L});
        DeviceMusic.songs = cursor;
        Robolectric.setupContentProvider(DeviceMusic.class, MediaStore.AUTHORITY);
        MusicListActivity activity = Robolectric.buildActivity(MusicListActivity.class).setup().get();
        RecyclerView songs = list(activity, R.id.music_rv);
        idleBriefly();
        assertEquals(1, count(songs));
        assertEquals("夜曲", ((TextView) songs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_music_name)).getText().toString());
        songs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.music_add).performClick();
        assertEquals(0, count(songs));
        assertNotNull(SqlLiteHelperManager.getInstance().selectForName("夜曲"));

        // the host's background music list in the room reads the added songs
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        HomeActivity home = roomTab();
        clickTitleRight(home.findViewById(R.id.fl_home_fragment));
        TestApp.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        VoiceRoomActivity room = Robolectric.buildActivity(VoiceRoomActivity.class, next(home)).setup().get();
        room.findViewById(R.id.iv_voice_room_anchor_music).performClick();
        RecyclerView music = ShadowDialog.getLatestDialog().findViewById(R.id.music_list_rv);
        idleBriefly();
        assertEquals(1, count(music));
        assertEquals("夜曲", ((TextView) music.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.song_name)).getText().toString());
    }

    @Test
    public void aLockedRoomAsksForItsOwnPassword() {
        HomeActivity home = roomTab();
        RecyclerView rooms = list(home, R.id.rv_voice_room_list);
        rooms.scrollToPosition(1);
        TestApp.await(() -> rooms.findViewHolderForAdapterPosition(1) != null);
        rooms.findViewHolderForAdapterPosition(1).itemView.performClick();
        Dialog lock = TestApp.dialog(R.id.et_input_message);
        assertEquals("12", BackendStandIn.last("room/before_enter_room").param("room_id"));
        ((EditText) lock.findViewById(R.id.et_input_message)).setText("0000");
        lock.findViewById(R.id.tv_input_confirm).performClick();
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        ((EditText) lock.findViewById(R.id.et_input_message)).setText("1234");
        lock.findViewById(R.id.tv_input_confirm).performClick();
        assertEquals("12", next(home).getStringExtra("id"));
    }
}
