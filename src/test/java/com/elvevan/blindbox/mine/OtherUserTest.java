/*
 * Robolectric tests of another user's profile page and the liked and likes-me lists. A page is
 * opened through PersonalCenterActivity.start, its intent is taken back with TestApp.awaitStarted,
 * and that intent builds the activity, so extras set by start are what the page sees. The pager
 * tabs, the chat button and a paid album unlock are driven on that page, with the wallet read back
 * through the app's own HTTP client. HerOpenBoxActivity is built once per type extra to check both
 * lists.
 */
package com.elvevan.blindbox.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.TestApp;
import com.elvevan.blindbox.ui.activity.ChatActivity;
import com.elvevan.blindbox.ui.activity.HerOpenBoxActivity;
import com.elvevan.blindbox.ui.activity.PersonalCenterActivity;
import com.elvevan.blindbox.ui.fragment.PersonalActivesFragment;
import com.elvevan.blindbox.ui.fragment.PersonalDynamicFragment;
import com.elvevan.blindbox.ui.fragment.PersonalVideoDynamicFragment;
import com.hjq.http.EasyConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import standin.BackendStandIn;

/** Another user's page (their own profile, posts, activities and videos, chat) and the liked / likes-me lists. */
@RunWith(RobolectricTestRunner.class)
public class OtherUserTest {

    /** The first row's text {@code id} of the page's list once it has rows. */
    private static String firstRow(PersonalCenterActivity page, Class<? extends Fragment> type, int id) {
        // A one-element array lets the lambda store the found view, since a local captured by a
        // lambda must be effectively final.
        View[] row = new View[1];
        TestApp.await(() -> {
            // Every attempt scans all fragments again; a fragment of the wanted type with no view
            // yet is skipped until its view exists.
            for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.getView() != null) {
                    // The three tab fragments all use personal_dynamic_rv, so one helper serves
                    // each of them, told apart only by type.
                    RecyclerView list = fragment.getView().findViewById(R.id.personal_dynamic_rv);
                    RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
                    // A missing view holder leaves the slot null, so the wait goes on until row 0
                    // is bound and holds the view with the given id.
                    row[0] = holder == null ? null : holder.itemView.findViewById(id);
                }
            }
            return row[0] != null;
        });
        return ((TextView) row[0]).getText().toString();
    }

    @Test
    public void theirPageShowsTheirPostsActivitiesAndVideosAndOpensTheChat() {
        Context app = ApplicationProvider.getApplicationContext();
        PersonalCenterActivity.start(app, 101, 1, "bbs");
        PersonalCenterActivity page = Robolectric.buildActivity(PersonalCenterActivity.class,
                TestApp.awaitStarted(PersonalCenterActivity.class)).setup().get();
        TextView nickname = page.findViewById(R.id.tv_personal_center_nickname);
        TestApp.await(() -> "小鹿".contentEquals(nickname.getText()));

        // 每页在翻到时才加载
        ViewPager pager = page.findViewById(R.id.vp_personal_center_pager);
        // Each setCurrentItem is followed by a wait for that tab's first row, since tabs load only
        // when turned to.
        pager.setCurrentItem(1);
        assertEquals("周末去看海，有一起的吗", firstRow(page, PersonalDynamicFragment.class, R.id.tv_dynamic_list_cotent));
        pager.setCurrentItem(2);
        assertEquals("看海", firstRow(page, PersonalActivesFragment.class, R.id.tv_activity_act_theme));
        pager.setCurrentItem(3);
        assertEquals("海边的日落", firstRow(page, PersonalVideoDynamicFragment.class, R.id.tv_dynamic_list_cotent));
        // The posts request carries the id of the user whose page is open, 101.
        assertEquals("101", BackendStandIn.last("activity/posts").param("user_id"));

        page.findViewById(R.id.dctv_user_info_open_chat).performClick();
        // The chat button starts ChatActivity with a conversationId derived from the viewed user,
        // expected here as "hx101".
        assertEquals("hx101", TestApp.awaitStarted(ChatActivity.class).getStringExtra("conversationId"));
    }

    /** 小红's page, once her profile has been shown; answers its album lock. */
    private static View albumLock() {
        PersonalCenterActivity.start(ApplicationProvider.getApplicationContext(), 10002, 1, "bbs");
        PersonalCenterActivity page = Robolectric.buildActivity(PersonalCenterActivity.class,
                TestApp.awaitStarted(PersonalCenterActivity.class)).setup().get();
        TextView nickname = page.findViewById(R.id.tv_personal_center_nickname);
        TestApp.await(() -> "小红".contentEquals(nickname.getText()));
        // After the nickname shows, awaitReplies lets the remaining replies arrive before the
        // album lock view is handed back.
        TestApp.awaitReplies();
        return page.findViewById(R.id.ll_user_center_photo);
    }

    /**
     * The unlock sequence: check the 20-diamond price label, tap the lock, confirm in the unlock
     * dialog, confirm again in the message dialog, then let the payment reply arrive.
     */
    private static void unlock(View lock) {
        assertEquals("20钻石即刻解锁相册", ((TextView) lock.findViewById(R.id.tv_user_info_lock_price)).getText().toString());
        lock.performClick();
        TestApp.dialog(R.id.tv_unlock_photo_commit).findViewById(R.id.tv_unlock_photo_commit).performClick();
        TestApp.dialog(R.id.tv_message_confirm).findViewById(R.id.tv_message_confirm).performClick();
        TestApp.awaitReplies();
    }

    @Test
    public void unlockingAnAlbumIsPaidAndKeptAndAShortWalletIsRefused() throws IOException {
        // The wallet is spent first, so the first unlock is refused with the top-up toast and the
        // lock stays visible.
        TestApp.spendWallet();
        View lock = albumLock();
        unlock(lock);
        assertEquals("钻石余额不足，请先去充值", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, lock.getVisibility());

        BackendStandIn.clear(); // a fresh wallet of 520 diamonds
        TestApp.awaitTapInterval();
        // A new page is built for the paid attempt, so the first page's refused state plays no
        // part.
        View paid = albumLock();
        unlock(paid);
        assertEquals(View.GONE, paid.getVisibility());
        // The wallet is read with a direct POST through EasyConfig's OkHttp client; after a
        // 20-diamond unlock from 520 the balance must be 500 (520 − 20).
        Request wallet = new Request.Builder().url(BackendStandIn.url() + "user/wallet_info").post(new FormBody.Builder().build()).build();
        try (Response reply = EasyConfig.getInstance().getClient().newCall(wallet).execute()) {
            assertTrue(reply.body().string().contains("\"money\":\"500\""));
        }
        // A third fresh page shows the album already unlocked, so the unlock is kept across pages,
        // not only in the page that paid.
        assertEquals(View.GONE, albumLock().getVisibility());
    }

    @Test
    public void likedAndLikesMeLists() {
        Context app = ApplicationProvider.getApplicationContext();
        // Type 2 and type 3 load different lists, told apart by their first row's nickname.
        for (int type = 2; type <= 3; type++) {
            HerOpenBoxActivity list = Robolectric.buildActivity(HerOpenBoxActivity.class,
                    new Intent(app, HerOpenBoxActivity.class).putExtra("type", type)).setup().get();
            RecyclerView rows = list.findViewById(R.id.her_open_box_rv);
            TestApp.await(() -> rows.findViewHolderForAdapterPosition(0) != null);
            TextView name = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.her_open_nick_name);
            assertEquals(type == 2 ? "小红" : "阿明", name.getText().toString());
        }
    }
}
