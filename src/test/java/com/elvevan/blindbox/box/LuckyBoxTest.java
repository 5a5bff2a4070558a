/*
 * Exercises LuckyBoxActivity against BackendStandIn: the gift list and the diamond balance, a
 * five-draw that sums its winnings, the winners and personal record dialogs, and senior draws that
 * run past a 520-diamond balance. In the draw count dialog, the second button sends five
 * goldenegg/smashegg requests and the third sends ten, as the counts asserted here show. Normal
 * draws send type "normal" and senior draws send "magic". Where the wallet runs out, the recharge
 * dialog opens, but the gifts already won are still totalled.
 */
package com.elvevan.blindbox.box;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.TestApp;
import com.elvevan.blindbox.ui.activity.LuckyBoxActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.BackendStandIn;

/** The lucky box: its gifts and balance, then a draw of five that sums the gifts won. */
@RunWith(RobolectricTestRunner.class)
public class LuckyBoxTest {

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void drawFiveShowsTheGiftsWon() {
        LuckyBoxActivity activity = Robolectric.buildActivity(LuckyBoxActivity.class).setup().get();
        RecyclerView gifts = activity.findViewById(R.id.lucky_box_ordinary_rv);
        // Waits for both the second gift row and the balance text, so the assertions below don't
        // race the two separate loads.
        TestApp.await(() -> gifts.findViewHolderForAdapterPosition(1) != null
                && "520".equals(((TextView) activity.findViewById(R.id.lucky_box_diamonds_tv)).getText().toString()));
        assertEquals("月亮船", ((TextView) gifts.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.gift_name)).getText().toString());

        activity.findViewById(R.id.lucky_box_ordinary_open).performClick();
        Dialog count = ShadowDialog.getLatestDialog();
        assertEquals("普通星球", text(count, R.id.open_num_title_tv));
        count.findViewById(R.id.open_lucky_num_two).performClick();
        Dialog won = TestApp.dialog(R.id.gift_total_price);
        // Waits for every pending reply so that all five draw requests are recorded before they
        // are counted.
        TestApp.awaitReplies();
        assertEquals(5, BackendStandIn.requests().stream().filter(r -> r.path.equals("goldenegg/smashegg")).count());
        assertEquals("normal", BackendStandIn.last("goldenegg/smashegg").param("type"));

        assertEquals("星星棒", text(won, R.id.gift_name));
        assertEquals("x5", text(won, R.id.gift_number));
        // Five 星星棒 with a total of 50 means 10 each; the dialog sums all five draws instead of
        // showing one.
        assertEquals("总价值：50", text(won, R.id.gift_total_price));
    }

    /**
     * Returns a TextView's text from one row of a dialog's list, first waiting for that row to be
     * bound, since rows only appear after the list's reply arrives.
     */
    private static String rowText(Dialog dialog, int list, int position, int id) {
        RecyclerView rows = dialog.findViewById(list);
        TestApp.await(() -> rows.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void winnersAndMyRecord() {
        LuckyBoxActivity activity = Robolectric.buildActivity(LuckyBoxActivity.class).setup().get();
        // Lets the screen's first requests finish before any button is tapped.
        TestApp.awaitReplies();
        activity.findViewById(R.id.lucky_box_winning_tv).performClick();
        Dialog winners = TestApp.dialog(R.id.winning_rv);
        assertEquals("小红", rowText(winners, R.id.winning_rv, 0, R.id.winning_user_name));
        assertEquals("520", rowText(winners, R.id.winning_rv, 0, R.id.winning_gift_price));
        // The history tab shows a second list, winning_history_rv, whose first row has a different
        // price from the current winners.
        winners.findViewById(R.id.winning_history_ll).performClick();
        assertEquals("52", rowText(winners, R.id.winning_history_rv, 0, R.id.winning_gift_price));
        winners.dismiss();

        activity.findViewById(R.id.lucky_box_mine_record).performClick();
        assertEquals("星星棒", rowText(TestApp.dialog(R.id.mine_winning_record_rv), R.id.mine_winning_record_rv, 0, R.id.winning_gift_name));
        // Opening the personal record asks for page 1.
        assertEquals("1", BackendStandIn.last("goldenegg/myrecord").param("page"));
    }

    @Test
    public void tenSeniorDrawsOutrunTheWalletAndOpenTheRecharge() {
        LuckyBoxActivity activity = Robolectric.buildActivity(LuckyBoxActivity.class).setup().get();
        TestApp.awaitReplies();
        activity.findViewById(R.id.lucky_box_senior_open).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.open_lucky_num_three).performClick();
        // 520 钻石够砸 5 次高级（100/次），第 6 次起答余额不足
        TestApp.dialog(R.id.tv_recharge_commit);
        // the draws go out side by side: the last may still be on its way when a refusal opens the dialog
        TestApp.awaitReplies();
        // All ten draws are sent even though only five can be paid for, so this counts requests,
        // not wins.
        assertEquals(10, BackendStandIn.requests().stream().filter(r -> r.path.equals("goldenegg/smashegg") && "magic".equals(r.param("type"))).count());
    }

    @Test
    public void fiveDrawsCutShortAfterAnEarlierDrawShowTheGiftsAndTheRecharge() {
        LuckyBoxActivity activity = Robolectric.buildActivity(LuckyBoxActivity.class).setup().get();
        TestApp.awaitReplies();
        activity.findViewById(R.id.lucky_box_senior_open).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.open_lucky_num_one).performClick();
        TestApp.dialog(R.id.gift_total_price).dismiss();
        TestApp.awaitReplies();
        // 余下 420 钻石够砸 4 次高级，第 5 次答余额不足
        activity.findViewById(R.id.lucky_box_senior_open).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.open_lucky_num_two).performClick();
        TestApp.dialog(R.id.tv_recharge_commit);
        // Four of the five draws succeed, and the gifts dialog still shows them as x4 alongside
        // the recharge dialog.
        assertEquals("x4", text(TestApp.dialog(R.id.gift_total_price), R.id.gift_number));
    }
}
