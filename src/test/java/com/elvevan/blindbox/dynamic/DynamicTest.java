/*
 * Drives the posts tab of HomeActivity and the post, comment and publishing screens under
 * Robolectric, then checks what the screens show and which requests BackendStandIn recorded. tab()
 * resets the static instance fields of the two page fragments by reflection, then builds
 * HomeActivity on DynamicFragment. row() and visibleList() find the list on the pager page now on
 * screen, and TestApp.await polls until the wanted adapter position is bound. Tests call
 * BackendStandIn.clear() before an action, so a later last() lookup can only match a request made
 * by that action.
 */
package com.elvevan.blindbox.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.TestApp;
import com.elvevan.blindbox.ui.activity.DynamicAddActivity;
import com.elvevan.blindbox.ui.activity.DynamicCommentDetailsActivity;
import com.elvevan.blindbox.ui.activity.DynamicDetailsActivity;
import com.elvevan.blindbox.ui.activity.HomeActivity;
import com.elvevan.blindbox.ui.activity.ImageSelectActivity;
import com.elvevan.blindbox.ui.fragment.DynamicAcvtivesFragment;
import com.elvevan.blindbox.ui.fragment.DynamicFragment;
import com.elvevan.blindbox.ui.fragment.NewDynamicFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import standin.BackendStandIn;

/** Posts: the feed on the home tab, likes, a post with its comments, commenting and publishing. */
@RunWith(RobolectricTestRunner.class)
public class DynamicTest {


    /**
     * Returns the set-up activity from tab(); a test that must pause or resume the screen later
     * calls tab() instead and keeps the controller.
     */
    static HomeActivity openTab() {
        return tab().get();
    }

    /**
     * setup() runs create, start and resume, and the controller is returned so callers can drive
     * later lifecycle steps. The reflective reset has to happen before the build, because the
     * fragments read those fields while the tab is created.
     */
    static ActivityController<HomeActivity> tab() {
        // a fresh process: the tab's shared page instances start empty
        try {
            for (Class<?> page : new Class<?>[]{NewDynamicFragment.class, DynamicAcvtivesFragment.class}) {
                // getDeclaredField also finds private fields, and setAccessible allows the write.
                // The fields are static, so set takes null as its target.
                Field instance = page.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test at setup rather than leaving old pages in
            // place.
            throw new AssertionError(e);
        }
        // The fragmentClass extra names the fragment HomeActivity shows, here DynamicFragment.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("fragmentClass", DynamicFragment.class);
        return Robolectric.buildActivity(HomeActivity.class, intent).setup();
    }

    /** The row of the visible list of the given id (header rows counted), once it is bound. */
    static View row(Activity activity, int listId, int position) {
        // Each poll returns false while the list, its adapter or enough items are missing, so a
        // position past getItemCount() keeps waiting. When the item exists but is not laid out,
        // scrollToPosition requests it, and a later poll checks again.
        TestApp.await(() -> {
            RecyclerView list = visibleList(activity, listId);
            if (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() <= position) {
                return false;
            }
            if (list.findViewHolderForAdapterPosition(position) == null) {
                list.scrollToPosition(position);
                return false;
            }
            return true;
        });
        // The list is looked up again because the lambda cannot hand its own result out. The
        // holder is non-null here only because the await just succeeded.
        return visibleList(activity, listId).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns the list with this id on the pager page whose left edge equals the pager's scroll
     * offset. When the layout has no pager, it uses the activity's own view with that id. If the
     * pager rests between pages, no page matches and null is returned.
     */
    static RecyclerView visibleList(Activity activity, int listId) {
        ViewPager pager = activity.findViewById(R.id.vp_dynamic_pager);
        if (pager == null) {
            return activity.findViewById(listId);
        }
        // no frames are drawn here: let a pending page scroll advance as a frame would, then take
        // the page on screen (the pager keeps its neighbour pages too)
        pager.computeScroll();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Example: with pages of width W laid side by side at 0, W and 2W, a scrollX of W
            // selects the middle page.
            if (page.getLeft() == pager.getScrollX()) {
                return page.findViewById(listId);
            }
        }
        return null;
    }

    /**
     * Throws NullPointerException if no view has the id, and ClassCastException if the view is not
     * a TextView.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void feedLoadsRefreshesAndPages() {
        HomeActivity home = openTab();
        // 最新 (index 1) is the tab restored first; row 0 is the banner header
        View first = row(home, R.id.rv_dynamic_list, 1);
        assertEquals("小鹿", text(first, R.id.tv_dynamic_name));
        // substring(0, 5) compares only the place and separator at the start of the line and
        // leaves the rest unchecked.
        assertEquals("杭州 • ", text(first, R.id.tv_dynamic_time).substring(0, 5));
        // The second post's time line starts with 保密 instead of a place.
        assertEquals("保密", text(row(home, R.id.rv_dynamic_list, 2), R.id.tv_dynamic_time).substring(0, 2));
        // The first load asked for page 1 sorted by new, and the banner header came from its own
        // request with type 1.
        BackendStandIn.Request request = BackendStandIn.last("bbs/list");
        assertEquals("new", request.param("sort"));
        assertEquals("1", request.param("page"));
        assertEquals("1", BackendStandIn.last("common/get_banner").param("type"));

        // After clear, last returns null until a new request arrives, so the await below matches
        // the load-more request and not the first load.
        BackendStandIn.clear();
        // The cast assumes the RecyclerView's direct parent is the SmartRefreshLayout.
        SmartRefreshLayout refresh = (SmartRefreshLayout) visibleList(home, R.id.rv_dynamic_list).getParent();
        refresh.autoLoadMore();
        TestApp.await(() -> BackendStandIn.last("bbs/list") != null);
        assertEquals("2", BackendStandIn.last("bbs/list").param("page"));
        BackendStandIn.clear();
        // autoRefresh is started only once the layout is idle again after the load-more.
        TestApp.await(() -> refresh.getState() == RefreshState.None);
        refresh.autoRefresh();
        TestApp.await(() -> BackendStandIn.last("bbs/list") != null);
        // Refreshing starts paging again at 1, and the first post is bound once more.
        assertEquals("1", BackendStandIn.last("bbs/list").param("page"));
        assertEquals("小鹿", text(row(home, R.id.rv_dynamic_list, 1), R.id.tv_dynamic_name));
    }

    @Test
    public void returningToTheFeedReloadsItsFirstPage() {
        ActivityController<HomeActivity> tab = tab();
        HomeActivity home = tab.get();
        row(home, R.id.rv_dynamic_list, 1);
        SmartRefreshLayout refresh = (SmartRefreshLayout) visibleList(home, R.id.rv_dynamic_list).getParent();
        refresh.autoLoadMore();
        // No clear happened here, so the first load is still recorded; waiting on page 2 itself
        // makes sure the load-more went out.
        TestApp.await(() -> "2".equals(BackendStandIn.last("bbs/list").param("page")));
        TestApp.await(() -> refresh.getState() == RefreshState.None);
        // Clearing here means the next bbs/list seen can only come from the resume.
        BackendStandIn.clear();
        // pause().resume() runs those lifecycle steps without recreating the activity, and
        // resuming must ask for page 1 again.
        tab.pause().resume();
        TestApp.await(() -> BackendStandIn.last("bbs/list") != null);
        assertEquals("1", BackendStandIn.last("bbs/list").param("page"));
    }

    @Test
    public void likingAPostSendsItAndCountsIt() {
        HomeActivity home = openTab();
        row(home, R.id.rv_dynamic_list, 1).findViewById(R.id.tv_dynamic_list_like).performClick();
        // The await needs both the like request and the updated count, because neither is
        // guaranteed to come first.
        TestApp.await(() -> BackendStandIn.last("bbs/like") != null
                && "6".equals(text(row(home, R.id.rv_dynamic_list, 1), R.id.tv_dynamic_list_like)));
        // The like names post 501 and type bbs.
        assertEquals("501", BackendStandIn.last("bbs/like").param("id"));
        assertEquals("bbs", BackendStandIn.last("bbs/like").param("type"));
    }

    @Test
    public void openedPostShowsItsCommentsAndTakesANewOne() {
        HomeActivity home = openTab();
        // Clicking a row only records the start of DynamicDetailsActivity, so the test builds the
        // screen from that intent.
        row(home, R.id.rv_dynamic_list, 1).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(DynamicDetailsActivity.class.getName(), intent.getComponent().getClassName());

        DynamicDetailsActivity details = Robolectric.buildActivity(DynamicDetailsActivity.class, intent).setup().get();
        // Position 1 is the first comment, since row() counts the header row.
        View comment = row(details, R.id.rl_dynamic_details_comments_list, 1);
        assertEquals("哪个海边？", text(comment, R.id.tv_dynamic_comments_content));
        // The post's name is awaited rather than asserted, because it appears only after the
        // detail reply is handled.
        TestApp.await(() -> "小鹿".equals(text(details.getWindow().getDecorView(), R.id.tv_dynamic_details_name)));
        // The comments heading shows the count of 2.
        assertEquals("最新评论 2", text(details.getWindow().getDecorView(), R.id.tv_dynamic_details_comments));
        assertEquals("501", BackendStandIn.last("bbs/detail").param("id"));

        // The send bar opens a dialog; getLatestDialog returns the one most recently shown, which
        // holds the text field and the confirm button.
        details.findViewById(R.id.ll_dynamic_details_send).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_send_msg_full_message)).setText("我也去");
        dialog.findViewById(R.id.iv_send_msg_full_confirm).performClick();
        // Confirming sends bbs/comment with the typed text and the post id 501.
        TestApp.await(() -> BackendStandIn.last("bbs/comment") != null);
        assertEquals("我也去", BackendStandIn.last("bbs/comment").param("content"));
        assertEquals("501", BackendStandIn.last("bbs/comment").param("id"));
    }

    @Test
    public void commentDetailsListTheComments() {
        // The screen takes the comment id as a string extra named id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicCommentDetailsActivity.class).putExtra("id", "9002");
        DynamicCommentDetailsActivity details = Robolectric.buildActivity(DynamicCommentDetailsActivity.class, intent).setup().get();
        // Position 1 is used here as well, so a header row comes before the first comment.
        assertEquals("哪个海边？", text(row(details, R.id.rv_comment_details, 1), R.id.tv_comments_details_child_content));
        assertEquals("9002", BackendStandIn.last("bbs/comments").param("id"));
    }

    @Test
    public void publishingUploadsTheImageSendsThePostAndCloses() throws Exception {
        // These permissions are granted before the activity is built, so any checks it runs during
        // setup find them held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        DynamicAddActivity add = Robolectric.buildActivity(DynamicAddActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_dynamic_add_conent)).setText("新动态");

        // the "add" tile offers video or images; pick images and answer the picker with one file
        row(add, R.id.rl_dynamic_details_add_list, 0).performClick();
        // The menu list binds asynchronously, so the test waits for its second entry, which the
        // next assertion shows opens ImageSelectActivity.
        View menu = ShadowDialog.getLatestDialog().findViewById(R.id.rv_menu_list);
        TestApp.await(() -> ((RecyclerView) menu).findViewHolderForAdapterPosition(1) != null);
        ((RecyclerView) menu).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent pick = shadowOf(add).getNextStartedActivity();
        assertEquals(ImageSelectActivity.class.getName(), pick.getComponent().getClassName());
        // A small file in the cache directory gives the picker's answer a real path to upload; its
        // three bytes are just content.
        File image = new File(add.getCacheDir(), "post.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{1, 2, 3});
        }
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(image.getPath());
        // receiveResult delivers the chosen paths to the activity's result handler under the
        // imageList extra, as the picker would.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("imageList", chosen));

        // The publish handler is called directly with a null view, so it must not use its
        // argument.
        add.onRightClick(null);
        // Waiting for the screen to finish covers both the upload and the bbs/add request.
        TestApp.await(add::isFinishing);
        BackendStandIn.Request post = BackendStandIn.last("bbs/add");
        assertEquals("新动态", post.param("content"));
        assertEquals("bbs", post.param("type"));
        // The images value must start with the BackendStandIn host and end with a semicolon, so
        // the uploaded URL went into the post. The upload request itself carried event bbs.
        assertTrue(post.param("images").startsWith(BackendStandIn.host()) && post.param("images").endsWith(";"));
        assertEquals("bbs", BackendStandIn.last("common/qcloudUpload").param("event"));
    }
}
