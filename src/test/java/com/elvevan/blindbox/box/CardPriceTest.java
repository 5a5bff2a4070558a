/*
 * Checks that prop card prices come from the server: the home screen fills CardConfig's static
 * fields, and both PropsCardDialog and CardExplainActivity render from them.
 */
package com.elvevan.blindbox.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.TestApp;
import com.elvevan.blindbox.app.CardConfig;
import com.elvevan.blindbox.ui.activity.CardExplainActivity;
import com.elvevan.blindbox.ui.activity.HomeActivity;
import com.elvevan.blindbox.ui.dialog.PropsCardDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The prop cards' prices: the home screen loads them, the card dialogs and the card explanation show them. */
@RunWith(RobolectricTestRunner.class)
public class CardPriceTest {

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void pricesComeFromTheServer() {
        // Clearing magic_card first means the await below passes only once the home screen has
        // written a fresh value, not a value left over from another test.
        CardConfig.magic_card = "";
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestApp.await(() -> "10".equals(CardConfig.magic_card));
        assertEquals("28", CardConfig.location_card_prime);
        assertEquals("30", CardConfig.advanced_card);

        // Index 0 is the magic card, and isOpenBox("1") gives it the same open-universe button the
        // blind box tab shows.
        new PropsCardDialog.Builder(home).isOpenBox("1").setIndex(0).show();
        Dialog magic = ShadowDialog.getLatestDialog();
        assertEquals("10钻/次", text(magic, R.id.tv_props_card_price));
        assertEquals("原价20钻/次", text(magic, R.id.tv_props_card_original_price));
        assertEquals("开启宇宙星球", text(magic, R.id.tv_props_card_btn));
        // Index 3 shows 16 diamonds, the same price the explanation's perspective line shows
        // beside its original price of 32.
        new PropsCardDialog.Builder(home).setIndex(3).show();
        assertEquals("16钻/次", text(ShadowDialog.getLatestDialog(), R.id.tv_props_card_price));

        // Built after the home screen has loaded, so the explanation reads the prices already
        // stored in CardConfig.
        CardExplainActivity explain = Robolectric.buildActivity(CardExplainActivity.class).setup().get();
        String perspective = ((TextView) explain.findViewById(R.id.tv_card_explain_perspective)).getText().toString();
        assertTrue(perspective, perspective.endsWith("16钻/次（原价32钻/次）"));
        assertEquals("提示卡：5钻/次", ((TextView) explain.findViewById(R.id.tv_card_explain_cue)).getText().toString());
    }
}
