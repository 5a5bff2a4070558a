/*
 * Opens OpenBoxActivity for another user's boxes, as when reached from a post, and pays through
 * the order dialog for the cue card, for one box and for all boxes. Every test starts with
 * openBoxesOf, which presets the card prices in CardConfig, launches the screen through its start
 * method, rebuilds it from the captured intent and waits for four rows. Each paid action is
 * confirmed with pay. The result is an owner dialog, a recorded buy_tool_card or open_blind_box
 * request, or the recharge dialog when the wallet falls short.
 */
package com.elvevan.blindbox.box;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.TestApp;
import com.elvevan.blindbox.app.CardConfig;
import com.elvevan.blindbox.ui.activity.OpenBoxActivity;
import com.elvevan.blindbox.ui.bean.BoxUserInfoBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.http.EasyConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;
import standin.BackendStandIn;

/** Another user's boxes (from a post): the cue card, opening one box, opening all. */
@RunWith(RobolectricTestRunner.class)
public class OpenBoxTest {

    private static OpenBoxActivity openBoxesOf(int userId) {
        // 卡价由首页从 blindbox/get_cardlist 读入
        CardConfig.advanced_card = "30";
        CardConfig.cue_card = "5";
        Context app = ApplicationProvider.getApplicationContext();
        // start is given the application context, so the test takes the intent it launched from
        // TestApp and builds the activity from that intent itself.
        OpenBoxActivity.start(app, userId, "小鹿", 22, 1, "", 1, "bbs", false);
        OpenBoxActivity activity = Robolectric.buildActivity(OpenBoxActivity.class, TestApp.awaitStarted(OpenBoxActivity.class)).setup().get();
        RecyclerView boxes = activity.findViewById(R.id.box_list_rv);
        // Four boxes must be listed and the first row bound before any test taps a row.
        TestApp.await(() -> boxes.getAdapter().getItemCount() == 4 && boxes.findViewHolderForAdapterPosition(0) != null);
        return activity;
    }

    private static void pay() {
        // Waits for the order dialog, then taps its pay button; the dialog is looked up by that
        // same order_pay id.
        TestApp.dialog(R.id.order_pay).findViewById(R.id.order_pay).performClick();
    }

    private static String nickname(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.user_info_nick_name)).getText().toString();
    }

    @Test
    public void theCueCardThenOneBoxThenAll() {
        OpenBoxActivity activity = openBoxesOf(101);
        RecyclerView boxes = activity.findViewById(R.id.box_list_rv);
        // Boxes are fetched for the user id passed to openBoxesOf.
        assertEquals("101", BackendStandIn.last("blindbox/blind_box_advanced").param("user_id"));

        activity.findViewById(R.id.open_box_tips_card).performClick();
        pay();
        assertEquals("cue_card", BackendStandIn.last("blindbox/buy_tool_card").param("buy_key"));

        // Read from the adapter, so the expected nickname and id match whatever row 0 holds, in
        // whatever order the server returns the rows.
        BoxUserInfoBean first = (BoxUserInfoBean) ((BaseQuickAdapter<?, ?>) boxes.getAdapter()).getData().get(0);
        boxes.findViewHolderForAdapterPosition(0).itemView.performClick();
        activity.findViewById(R.id.commit_open_box).performClick();
        pay();
        Dialog owner = TestApp.dialog(R.id.user_info_nick_name);
        assertEquals(first.getNickname(), nickname(owner));
        assertEquals(first.getId() + "", BackendStandIn.last("blindbox/open_blind_box").param("blind_id"));
        owner.dismiss();

        activity.findViewById(R.id.commit_open_box_all).performClick();
        pay();
        // Opening all sends the ids together as one comma-separated blind_id; the await polls
        // until the latest request carries three of them.
        TestApp.await(() -> BackendStandIn.last("blindbox/open_blind_box").param("blind_id").split(",").length == 3);
        // Opening all ends with an owner dialog for 小鹿, the name passed to start.
        assertEquals("小鹿", nickname(TestApp.dialog(R.id.user_info_nick_name)));
    }

    @Test
    public void aSingleOpenAfterARefusedOpenAllOpensThatBox() throws Exception {
        OpenBoxActivity activity = openBoxesOf(101);
        RecyclerView boxes = activity.findViewById(R.id.box_list_rv);
        // 49 gifts of 10 leave 30 diamonds: one box, not all four
        EasyConfig.getInstance().getClient().newCall(new Request.Builder().url(BackendStandIn.url() + "gift/give")
                .post(new FormBody.Builder().add("gift_id", "31").add("gift_num", "49").build()).build()).execute().close();
        // With 30 diamonds left and 30 per box, three boxes would cost 90, so paying for all of
        // them brings up the recharge dialog.
        activity.findViewById(R.id.commit_open_box_all).performClick();
        pay();
        TestApp.dialog(R.id.tv_recharge_commit);

        List<?> data = ((BaseQuickAdapter<?, ?>) boxes.getAdapter()).getData();
        // Picks the first row not owned by user 101: row 0, unless row 0 belongs to 101.
        int other = ((BoxUserInfoBean) data.get(0)).getUser_id() != 101 ? 0 : 1;
        boxes.findViewHolderForAdapterPosition(other).itemView.performClick();
        activity.findViewById(R.id.commit_open_box).performClick();
        pay();
        // The single open succeeds with the 30 diamonds left, which shows the refused open-all
        // left the screen able to open one box.
        assertEquals(((BoxUserInfoBean) data.get(other)).getNickname(), nickname(TestApp.dialog(R.id.user_info_nick_name)));
    }

    @Test
    public void theCueCardAfterOpeningAll() {
        OpenBoxActivity activity = openBoxesOf(101);
        // Opens all boxes before buying the cue card, to check that the cue card can still be
        // bought afterwards.
        activity.findViewById(R.id.commit_open_box_all).performClick();
        pay();
        TestApp.dialog(R.id.user_info_nick_name).dismiss();

        activity.findViewById(R.id.open_box_tips_card).performClick();
        pay();
        assertEquals("cue_card", BackendStandIn.last("blindbox/buy_tool_card").param("buy_key"));
    }

    @Test
    public void aCueCardDearerThanTheWalletOpensTheRecharge() throws Exception {
        OpenBoxActivity activity = openBoxesOf(101);
        // Once the wallet is spent, the buy request is still sent, and the refusal in its reply
        // opens the recharge dialog.
        TestApp.spendWallet();
        activity.findViewById(R.id.open_box_tips_card).performClick();
        TestApp.dialog(R.id.tv_recharge_commit);
        assertEquals("cue_card", BackendStandIn.last("blindbox/buy_tool_card").param("buy_key"));
    }
}
