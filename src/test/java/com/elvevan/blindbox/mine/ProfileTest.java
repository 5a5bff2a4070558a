/*
 * Robolectric tests of profile editing, feedback, the album price lock and adding or deleting
 * album photos. Dialogs are reached through open, which clicks a view and returns the newest
 * dialog from ShadowDialog, and openFilled, which first lets pending replies arrive. Each test
 * then drives the dialog or list and checks the form fields of the request recorded for the path,
 * or the toast when input is refused. One profile save carries every edited field, and an
 * under-age birthday stops the save before any request.
 */
package com.elvevan.blindbox.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.TestApp;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.activity.EditUserInfoActivity;
import com.elvevan.blindbox.ui.activity.FeedbackActivity;
import com.elvevan.blindbox.ui.activity.PhotoSettingActivity;
import com.elvevan.blindbox.ui.activity.PictureActivity;
import com.elvevan.blindbox.ui.activity.SelectPhotoActivity;
import com.hjq.widget.layout.SettingBar;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BackendStandIn;

/** Editing the profile, sending feedback, locking the album. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** Clicks a view that opens a dialog and returns the new dialog once it shows. */
    private static Dialog open(View view) {
        // Taken before the click, so a dialog that was already showing is never mistaken for the
        // new one.
        Dialog before = ShadowDialog.getLatestDialog();
        view.performClick();
        TestApp.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Opens the dialog once the replies it shows have arrived. */
    private static Dialog openFilled(View view, java.util.function.Predicate<Dialog> filled) {
        // The predicate is tested once, not retried, so the replies that fill the dialog must
        // already have arrived when it opens.
        TestApp.awaitReplies();
        Dialog dialog = open(view);
        assertTrue(filled.test(dialog));
        return dialog;
    }

    /**
     * Same wait as for activity lists: findViewHolderForAdapterPosition stays null until the
     * dialog's list lays out that position.
     */
    private static View row(Dialog dialog, int listId, int position) {
        RecyclerView list = dialog.findViewById(listId);
        TestApp.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void editedProfileIsSavedInOneRequest() {
        // The user id must be set before the edit page loads the profile it edits.
        SpConfigUtils.setUserId(10001);
        EditUserInfoActivity activity = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        SettingBar nickname = activity.findViewById(R.id.sb_edit_userinfo_nickname);
        TestApp.await(() -> "小雨".contentEquals(nickname.getRightText()));

        // The new nickname is held by the page and goes out only with the final save.
        Dialog input = open(nickname);
        ((EditText) input.findViewById(R.id.et_input_message)).setText("新昵称");
        input.findViewById(R.id.tv_input_confirm).performClick();

        // 职业和标签各自的回复到了以后，对话框里才有内容
        Dialog work = openFilled(activity.findViewById(R.id.sb_edit_userinfo_work),
                d -> ((ViewGroup) ((ViewGroup) d.findViewById(R.id.single_select_wv)).getChildAt(0)).getChildCount() > 4);
        // The wheel's first child holds the items; openFilled required more than four of them
        // before this point.
        ViewGroup wheel = (ViewGroup) ((ViewGroup) work.findViewById(R.id.single_select_wv)).getChildAt(0);
        // Child index 3, written 2 + 1, is the work the saved request expects.
        wheel.getChildAt(2 + 1).performClick();
        work.findViewById(R.id.single_select_commit).performClick();

        Dialog tags = openFilled(activity.findViewById(R.id.sb_edit_userinfo_tag),
                d -> ((RecyclerView) d.findViewById(R.id.label_list_rv)).getAdapter().getItemCount() > 0);
        // Rows 0 and 2 are chosen in that order and sent joined by a comma as one my_tag value.
        row(tags, R.id.label_list_rv, 0).performClick();
        row(tags, R.id.label_list_rv, 2).performClick();
        tags.findViewById(R.id.label_list_commit).performClick();

        Dialog address = open(activity.findViewById(R.id.sb_edit_userinfo_address));
        // Two taps, row 2 and then row 0, pick the city; the dialog is dismissed after the second.
        row(address, R.id.rv_address_list, 2).performClick();
        row(address, R.id.rv_address_list, 0).performClick();
        assertTrue(!address.isShowing());

        // Age is not edited in this test, so the expected 22 comes from the profile loaded for
        // user 10001.
        activity.findViewById(R.id.commit_box).performClick();
        TestApp.await(() -> BackendStandIn.last("user/profile") != null);
        BackendStandIn.Request sent = BackendStandIn.last("user/profile");
        assertEquals("新昵称", sent.param("nickname"));
        assertEquals("设计师", sent.param("work"));
        assertEquals("温柔,阳光", sent.param("my_tag"));
        assertEquals("杭州市", sent.param("resident_city"));
        assertEquals("22", sent.param("age"));
    }

    @Test
    public void profileOfAMinorIsNotSaved() {
        SpConfigUtils.setUserId(10001);
        EditUserInfoActivity activity = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        SettingBar birthday = activity.findViewById(R.id.sb_edit_userinfo_birthday);
        TestApp.await(() -> "小雨".contentEquals(((SettingBar) activity.findViewById(R.id.sb_edit_userinfo_nickname)).getRightText()));
        Dialog date = open(birthday);
        // A birthday ten years back is under eighteen, so the save is refused locally.
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 10;
        ((android.widget.DatePicker) date.findViewById(R.id.dp_date_picker)).updateDate(year, 0, 1);
        date.findViewById(R.id.tv_date_confirm).performClick();
        // The shown date has no zero padding and a one-based month: month 0, day 1 displays as
        // year-1-1.
        assertEquals(year + "-1-1", birthday.getRightText().toString());
        activity.findViewById(R.id.commit_box).performClick();
        assertEquals("未满十八岁禁止注册", ShadowToast.getTextOfLatestToast());
        // awaitReplies before the null check makes sure no delayed user/profile request is still
        // on its way.
        TestApp.awaitReplies();
        assertEquals(null, BackendStandIn.last("user/profile"));
    }

    @Test
    public void pickedBirthdayIsSaved() {
        SpConfigUtils.setUserId(10001);
        EditUserInfoActivity activity = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        TestApp.await(() -> "小雨".contentEquals(((SettingBar) activity.findViewById(R.id.sb_edit_userinfo_nickname)).getRightText()));
        Dialog date = open(activity.findViewById(R.id.sb_edit_userinfo_birthday));
        // Twenty years back passes the age check; month index 4 and day 6 are sent as year-5-6.
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 20;
        ((android.widget.DatePicker) date.findViewById(R.id.dp_date_picker)).updateDate(year, 4, 6);
        date.findViewById(R.id.tv_date_confirm).performClick();
        activity.findViewById(R.id.commit_box).performClick();
        TestApp.await(() -> BackendStandIn.last("user/profile") != null);
        assertEquals(year + "-5-6", BackendStandIn.last("user/profile").param("birthday"));
    }

    @Test
    public void feedbackSendsTheTextWithTheChosenReason() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), FeedbackActivity.class)
                .putExtra("userId", "10002").putExtra("type", "user").putExtra("title", "举报用户");
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        // Submitting with empty text is refused with a toast before the reason is chosen.
        activity.findViewById(R.id.btn_report_commit).performClick();
        assertEquals("投诉内容不能为空", ShadowToast.getTextOfLatestToast());

        RecyclerView reasons = activity.findViewById(R.id.rv_report_list);
        TestApp.await(() -> reasons.findViewHolderForAdapterPosition(1) != null);
        // Reason row 1 is sent as the reason field; the type and relationid come from the intent's
        // type and userId extras.
        reasons.findViewHolderForAdapterPosition(1).itemView.performClick();
        ((EditText) activity.findViewById(R.id.et_report_conent)).setText("发广告骚扰");
        activity.findViewById(R.id.btn_report_commit).performClick();
        // The page finishes once the report succeeds, so the recorded request and the success
        // toast are read after that.
        TestApp.await(activity::isFinishing);
        BackendStandIn.Request sent = BackendStandIn.last("common/report_commit");
        assertEquals("user", sent.param("type"));
        assertEquals("10002", sent.param("relationid"));
        assertEquals("骚扰谩骂", sent.param("reason"));
        assertEquals("发广告骚扰", sent.param("describe"));
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void albumIsLockedAtTheChosenPriceAndUnlocked() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PhotoSettingActivity.class)
                .putExtra("photo_lock", 0);
        PhotoSettingActivity activity = Robolectric.buildActivity(PhotoSettingActivity.class, intent).setup().get();
        Switch lock = activity.findViewById(R.id.tool_switch);
        // 价格列表的回复到了以后，对话框里才有价格
        TestApp.awaitReplies();
        lock.setChecked(true);
        Dialog prices = TestApp.dialog(R.id.photo_lock_rv);
        // Submitting with no price chosen is refused with a toast and sends nothing.
        prices.findViewById(R.id.photo_lock_submit).performClick();
        assertEquals("请选择相册锁价格", ShadowToast.getTextOfLatestToast());
        // Price row 1 is 20, sent with is_lock "1".
        row(prices, R.id.photo_lock_rv, 1).performClick();
        prices.findViewById(R.id.photo_lock_submit).performClick();
        TestApp.await(() -> BackendStandIn.last("userattr/photo_lock") != null);
        assertEquals("1", BackendStandIn.last("userattr/photo_lock").param("is_lock"));
        assertEquals("20", BackendStandIn.last("userattr/photo_lock").param("price"));

        // Unchecking sends is_lock "2" with price "0"; the wait keys on is_lock, since the newest
        // request for the path changes from the earlier one.
        lock.setChecked(false);
        TestApp.await(() -> "2".equals(BackendStandIn.last("userattr/photo_lock").param("is_lock")));
        assertEquals("0", BackendStandIn.last("userattr/photo_lock").param("price"));
    }

    @Test
    public void albumPhotosAreAddedAndDeleted() throws Exception {
        SpConfigUtils.setUserId(10001);
        SelectPhotoActivity select = Robolectric.buildActivity(SelectPhotoActivity.class).setup().get();
        TestApp.awaitReplies();
        // Album loads so far are counted, so a reload after upload shows as a larger count.
        long loads = BackendStandIn.requests().stream().filter(r -> r.path.equals("user/get_videoimg")).count();
        // 相册选图页交回的文件
        File photo = new File(ApplicationProvider.getApplicationContext().getCacheDir(), "photo.png");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // Calls the private updateImage through reflection with a small file, as the picker's
        // result would arrive.
        Method picked = SelectPhotoActivity.class.getDeclaredMethod("updateImage", File.class);
        picked.setAccessible(true);
        picked.invoke(select, photo);
        // 登记成功后重新加载相册
        TestApp.await(() -> BackendStandIn.requests().stream().filter(r -> r.path.equals("user/get_videoimg")).count() > loads);
        // The registration request's file_path ends with the uploaded file's name.
        assertTrue(BackendStandIn.last("user/set_videoimg").param("file_path").endsWith("photo.png"));

        PictureActivity album = Robolectric.buildActivity(PictureActivity.class).setup().get();
        RecyclerView photos = album.findViewById(R.id.rv_picture);
        TestApp.await(() -> photos.findViewHolderForAdapterPosition(1) != null);
        // A long click on row 1 marks that photo, and the right-bar action then deletes it; the
        // photo's id, 32, is sent to user/del_videoimg.
        photos.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        album.onRightClick(null);
        TestApp.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("32", BackendStandIn.last("user/del_videoimg").param("id"));
    }
}
