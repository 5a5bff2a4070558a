/*
 * Drives the home screen's blind box tab through HomeActivity and checks both what the screen
 * shows and the requests BackendStandIn records. Each test first waits for the box count text and
 * for CardConfig.magic_card to reach "10", because the card dialog reads its price from that
 * static field. One test opens box 501 with the universe card and then switches the gender filter.
 * The other spends the wallet first and expects the recharge dialog instead of an owner dialog.
 */
package com.elvevan.blindbox.box;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.TestApp;
import com.elvevan.blindbox.ui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.BackendStandIn;

/** The blind box tab: the next box to open, opening it with the universe card, the gender filter. */
@RunWith(RobolectricTestRunner.class)
public class BlindBoxTest {

    /**
     * Reads the text of a view in a dialog; fails with NullPointerException if the id is absent
     * there, or ClassCastException if that view is not a TextView.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void opensTheNextBox() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView count = home.findViewById(R.id.blind_box_num);
        TestApp.await(() -> "当前有128个星球".equals(count.getText().toString()) && "10".equals(com.elvevan.blindbox.app.CardConfig.magic_card));
        // 存的性别是 0（男），首页先看女性星球
        assertEquals("1", BackendStandIn.last("blindbox/blind_box_num").param("gender"));

        RecyclerView cards = home.findViewById(R.id.rv_blind_box_bottom);
        TestApp.await(() -> cards.findViewHolderForAdapterPosition(0) != null);
        // Position 0 of the bottom list is the card that opens the next box; tapping it shows the
        // prop card dialog read just below.
        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("10钻/次", text(card, R.id.tv_props_card_price));
        assertEquals("开启宇宙星球", text(card, R.id.tv_props_card_btn));
        card.findViewById(R.id.tv_props_card_btn).performClick();

        // The owner dialog is found by its nickname view, so the open request it answers has been
        // recorded by then.
        Dialog owner = TestApp.dialog(R.id.user_info_nick_name);
        BackendStandIn.Request open = BackendStandIn.last("blindbox/open_blind_box");
        assertEquals("501", open.param("blind_id"));
        assertEquals("10002", open.param("user_id"));
        assertEquals("normal", open.param("from"));
        assertEquals("1", open.param("is_open_box"));
        assertEquals("小红", text(owner, R.id.user_info_nick_name));
        assertEquals("设计师", text(owner, R.id.user_info_work));
        assertEquals("杭州", text(owner, R.id.user_info_city));

        // Tapping the gender toggle reloads the count with gender "all" instead of "1", and the
        // await polls until that request is the latest one.
        home.findViewById(R.id.blind_sex_rl).performClick();
        TestApp.await(() -> "all".equals(BackendStandIn.last("blindbox/blind_box_num").param("gender")));
    }

    @Test
    public void aCardDearerThanTheWalletOpensTheRecharge() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView count = home.findViewById(R.id.blind_box_num);
        RecyclerView cards = home.findViewById(R.id.rv_blind_box_bottom);
        TestApp.await(() -> "当前有128个星球".equals(count.getText().toString()) && "10".equals(com.elvevan.blindbox.app.CardConfig.magic_card)
                && cards.findViewHolderForAdapterPosition(0) != null);
        // With the wallet spent, the 10-diamond card costs more than the balance.
        TestApp.spendWallet();
        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_props_card_btn).performClick();
        TestApp.dialog(R.id.tv_recharge_commit);
        // The open request still goes out for box 501, so the refusal that opens the recharge
        // dialog comes from the reply, not from a check made before sending.
        assertEquals("501", BackendStandIn.last("blindbox/open_blind_box").param("blind_id"));
    }
}
