/*
 * Tests the second home tab's activity and video lists, its publish button, the activity
 * publishing form and the video list screen. openTab, row and text are shared with DynamicTest. A
 * list is reached by tapping a tab in rv_dynamic_tab, where position 2 shows activities and
 * position 3 shows videos. The publish button is gated twice: without a committed box it asks the
 * user to complete the profile, and without real-person auth it leads to the certification
 * instructions. Only when both flags are set in SpConfigUtils does it offer a post or an activity.
 */
package com.elvevan.blindbox.dynamic;

import static com.elvevan.blindbox.dynamic.DynamicTest.openTab;
import static com.elvevan.blindbox.dynamic.DynamicTest.row;
import static com.elvevan.blindbox.dynamic.DynamicTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.TestApp;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.activity.ActivitiesAddActivity;
import com.elvevan.blindbox.ui.activity.CertificationInstructionsActivity;
import com.elvevan.blindbox.ui.activity.DynamicAddActivity;
import com.elvevan.blindbox.ui.activity.HomeActivity;
import com.elvevan.blindbox.ui.activity.VideoListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.BackendStandIn;

/** Activities (dates) on the second home tab, the publish menu, and the video list. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {


    @Test
    public void activitiesTabListsAndLikes() {
        HomeActivity home = openTab();
        RecyclerView tabs = home.findViewById(R.id.rv_dynamic_tab);
        TestApp.await(() -> tabs.findViewHolderForAdapterPosition(2) != null);
        // Position 2 is the activities tab.
        tabs.findViewHolderForAdapterPosition(2).itemView.performClick();
        View first = row(home, R.id.actives_dyn_rv, 0);
        assertEquals("看电影", text(first, R.id.tv_activity_act_theme));
        first.findViewById(R.id.tv_activity_list_like).performClick();
        // Row 0 is looked up again on every poll because it may be rebound once the like count
        // changes to 4.
        TestApp.await(() -> "4".equals(text(row(home, R.id.actives_dyn_rv, 0), R.id.tv_activity_list_like)));
        assertEquals("701", BackendStandIn.last("activity/like").param("id"));
    }

    @Test
    public void releaseButtonOffersPostAndActivity() {
        HomeActivity home = openTab();
        // without a planet, then without the real-person check, the button asks for those first
        home.findViewById(R.id.iv_dynamic_release).performClick();
        // text takes a view, so the dialog's decor view is passed; with no box committed, the
        // dialog asks the user to complete the profile.
        assertEquals("完善资料自动创建星球", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_real_certification_commit));
        SpConfigUtils.setCommitBox(true);
        home.findViewById(R.id.iv_dynamic_release).performClick();
        // With a box committed but no auth, the same dialog's button starts
        // CertificationInstructionsActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_real_certification_commit).performClick();
        assertEquals(CertificationInstructionsActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        SpConfigUtils.setIsAuth(true);
        home.findViewById(R.id.iv_dynamic_release).performClick();
        // Once both flags are set, the button opens the publish menu instead of a gate.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_issue_activity).performClick();
        assertEquals(ActivitiesAddActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.iv_dynamic_release).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_issue_dynamic).performClick();
        assertEquals(DynamicAddActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void activityIsPublishedWithTheChosenTheme() {
        ActivitiesAddActivity add = Robolectric.buildActivity(ActivitiesAddActivity.class).setup().get();
        // The theme list and the tags must both be loaded before the theme menu opens, so the menu
        // has rows to show.
        TestApp.await(() -> BackendStandIn.last("activity/theme") != null && BackendStandIn.last("userattr/get_tags") != null);
        TestApp.awaitReplies();
        add.findViewById(R.id.sb_activities_add_theme).performClick();
        RecyclerView menu = ShadowDialog.getLatestDialog().findViewById(R.id.rv_menu_list);
        TestApp.await(() -> menu.findViewHolderForAdapterPosition(1) != null);
        // Menu position 1 is 吃火锅, the theme expected in the request below.
        menu.findViewHolderForAdapterPosition(1).itemView.performClick();
        add.findViewById(R.id.btn_activities_add_commit).performClick();
        // Submitting finishes the form, so the add request has been recorded by then.
        TestApp.await(add::isFinishing);
        assertEquals("吃火锅", BackendStandIn.last("activity/add").param("act_theme"));
    }

    @Test
    public void videoTabOpensTheTappedVideo() {
        HomeActivity home = openTab();
        RecyclerView tabs = home.findViewById(R.id.rv_dynamic_tab);
        TestApp.await(() -> tabs.findViewHolderForAdapterPosition(3) != null);
        tabs.findViewHolderForAdapterPosition(3).itemView.performClick();
        // Row 1 of the video tab is tapped; the intent it starts carries the full video URL on the
        // backend host.
        row(home, R.id.personal_dynamic_rv, 1).performClick();
        assertEquals("video", BackendStandIn.last("bbs/list").param("type"));
        android.content.Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(BackendStandIn.host() + "files/avatar.png", started.getStringExtra("video_url"));
    }

    @Test
    public void videoListLoadsVideosAndLikesOne() {
        // The extras give a video_url of "none" and an index of 1, yet the screen still loads its
        // own list from bbs/list with type video.
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class)
                .putExtra("video_url", "none").putExtra("index", 1);
        VideoListActivity videos = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        View first = row(videos, R.id.rv_video_list, 0);
        assertEquals("@小鹿", text(first, R.id.tv_video_list_name));
        assertEquals("video", BackendStandIn.last("bbs/list").param("type"));
        first.findViewById(R.id.tv_video_list_like).performClick();
        // The like is sent asynchronously, so the test waits for the request before reading its
        // id.
        TestApp.await(() -> BackendStandIn.last("bbs/like") != null);
        assertEquals("501", BackendStandIn.last("bbs/like").param("id"));
    }
}
