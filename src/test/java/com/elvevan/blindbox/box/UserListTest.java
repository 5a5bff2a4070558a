/*
 * Covers UserListActivity and the video match screens. The user list loads page 1. For a user not
 * yet greeted, the say-hi button sends message/accost; for one already greeted, it starts
 * ChatActivity with "hx" plus the user id as conversationId. The second test opens a video match
 * from its list, then likes the first page, which sends user/follow and changes the label.
 */
package com.elvevan.blindbox.box;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.TestApp;
import com.elvevan.blindbox.ui.activity.ChatActivity;
import com.elvevan.blindbox.ui.activity.UserListActivity;
import com.elvevan.blindbox.ui.activity.VideoMatchInfoActivity;
import com.elvevan.blindbox.ui.activity.VideoMatchListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.BackendStandIn;

/** The user list: a page of users; saying hi to one not yet greeted, chatting with one already greeted. */
@RunWith(RobolectricTestRunner.class)
public class UserListTest {

    @Test
    public void listsUsersAndSaysHi() {
        UserListActivity activity = Robolectric.buildActivity(UserListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.user_list_rv);
        // Two bound rows mean the page reply is on screen.
        TestApp.await(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("1", BackendStandIn.last("user/user_list").param("page"));
        assertEquals("小红", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.user_name_tv)).getText().toString());
        // A user with no bio shows the placeholder text.
        assertEquals("该用户很懒，什么也没有留下", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.user_bio_tv)).getText().toString());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.user_list_say_hi_iv).performClick();
        // The greeting request is sent asynchronously, so the test waits for it to be recorded.
        TestApp.await(() -> BackendStandIn.last("message/accost") != null);
        assertEquals("10002", BackendStandIn.last("message/accost").param("accost_userid"));
        // 打过招呼的一行再点就进聊天
        TestApp.awaitReplies();
        // Once the reply marks row 0 as greeted, the same button opens the chat instead of
        // greeting again.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.user_list_say_hi_iv).performClick();
        assertEquals("hx10002", TestApp.awaitStarted(ChatActivity.class).getStringExtra("conversationId"));

        // Row 1 is already greeted in the loaded data, so its first tap opens the chat for 10003
        // without sending a greeting.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.user_list_say_hi_iv).performClick();
        assertEquals("hx10003", TestApp.awaitStarted(ChatActivity.class).getStringExtra("conversationId"));
    }

    @Test
    public void aVideoPageIsLiked() {
        VideoMatchListActivity list = Robolectric.buildActivity(VideoMatchListActivity.class).setup().get();
        RecyclerView videos = list.findViewById(R.id.video_match_list_rv);
        // Both the row and its background image must exist before the row is tapped.
        TestApp.await(() -> videos.getLayoutManager().findViewByPosition(0) != null
                && videos.getLayoutManager().findViewByPosition(0).findViewById(R.id.video_match_list_bg_iv) != null);
        videos.getLayoutManager().findViewByPosition(0).performClick();
        // The list starts the info screen through an intent, and the test builds
        // VideoMatchInfoActivity from that intent itself.
        VideoMatchInfoActivity info = Robolectric.buildActivity(VideoMatchInfoActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        RecyclerView pages = info.findViewById(R.id.video_match_info_rv);
        TestApp.await(() -> pages.getLayoutManager().findViewByPosition(0) != null);
        TextView like = pages.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_video_list_like);
        assertEquals("不喜欢", like.getText().toString());
        like.performClick();
        // The label changes from 不喜欢 to 喜欢 only once the like goes through, hence the wait.
        TestApp.await(() -> "喜欢".contentEquals(like.getText()));
        assertEquals("502", BackendStandIn.last("user/follow").param("id"));
    }
}
