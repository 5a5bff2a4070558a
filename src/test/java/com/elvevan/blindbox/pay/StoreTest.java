/*
 * Exercises the store's car page. Both tests open StoreActivity, reach the page through the
 * StoreCarFragment singleton, and wait for the three items loaded from the server. Clicking an
 * item opens a dialog whose buy or give view starts the order, and the requests recorded by
 * BackendStandIn are then checked parameter by parameter. Each test destroys its activity at the
 * end so the singleton page can be placed again by the next test.
 */
package com.elvevan.blindbox.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.TestApp;
import com.elvevan.blindbox.ui.activity.GiveHeadAndCarActivity;
import com.elvevan.blindbox.ui.activity.StoreActivity;
import com.elvevan.blindbox.ui.fragment.StoreCarFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BackendStandIn;

/** Store: the items from the server; buying sends the order, and a short balance leads to a recharge. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    /**
     * Rows are bound after layout, so the helper waits until the holder at the position exists
     * instead of clicking too early and hitting null.
     */
    private static void click(RecyclerView list, int position) {
        TestApp.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Clicks the item, presses buy in the item dialog, and returns that dialog so callers can
     * check what the purchase triggered.
     */
    private static Dialog buy(RecyclerView items, int position) {
        click(items, position);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_dress_up_buy).performClick();
        return dialog;
    }

    @Test
    public void buyingSendsTheOrderAndAShortBalanceOffersARecharge() {
        ActivityController<StoreActivity> store = Robolectric.buildActivity(StoreActivity.class).setup();
        // The car page is read from the fragment singleton's view rather than looked up in the
        // activity.
        View page = StoreCarFragment.getInstance().getView();
        RecyclerView items = page.findViewById(R.id.store_car_rv);
        // A count of three means the list reply has arrived; the list request asked for type car.
        TestApp.await(() -> items.getAdapter().getItemCount() == 3);
        assertEquals("car", BackendStandIn.last("Propstore/list").param("type"));

        buy(items, 0);
        TestApp.await(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
        BackendStandIn.Request order = BackendStandIn.last("Propstore/buy_prop");
        // Item 0 bought for oneself sends prop 11 for 10 days with type self.
        assertEquals("11", order.param("prop_id"));
        assertEquals("10", order.param("days"));
        assertEquals("self", order.param("type"));

        // 88 × 10 天超过 520 钻石：提示并弹出充值
        Dialog buyDialog = buy(items, 1);
        // Instead of placing an order, the short balance opens the recharge dialog, which is found
        // by its commit button.
        Dialog recharge = TestApp.dialog(R.id.tv_recharge_commit);
        assertEquals("钻石余额不足，请先去充值", ShadowToast.getTextOfLatestToast());
        // Committing before an amount is chosen must not create a payment order.
        recharge.findViewById(R.id.tv_recharge_commit).performClick();
        // 未选金额不下单
        assertNull(BackendStandIn.last("payment/interface"));
        // Amount row 1 leads to a recharge of 30 with the app payment type.
        click(recharge.findViewById(R.id.recharge_rv), 1);
        recharge.findViewById(R.id.tv_recharge_commit).performClick();
        TestApp.await(() -> BackendStandIn.last("payment/interface") != null);
        BackendStandIn.Request pay = BackendStandIn.last("payment/interface");
        assertEquals("recharge", pay.param("act"));
        assertEquals("30", pay.param("amount"));
        assertEquals("alipay_app", pay.param("type"));
        // 没有支付宝客户端，支付宝 SDK 答未支付
        TestApp.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // 商城的两页是单例 Fragment：关掉本页，下一次打开商城才能重新放入
        store.destroy();
    }

    @Test
    public void givingSendsThePropToTheChosenUser() {
        ActivityController<StoreActivity> controller = Robolectric.buildActivity(StoreActivity.class).setup();
        StoreActivity store = controller.get();
        RecyclerView items = StoreCarFragment.getInstance().getView().findViewById(R.id.store_car_rv);
        TestApp.await(() -> items.getAdapter().getItemCount() == 3);
        click(items, 0);
        // The give view leaves the store for the user picker; the started intent is captured so
        // the picker can be built from it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dress_up_buy_give).performClick();
        Intent next = shadowOf(store).getNextStartedActivity();
        assertEquals(GiveHeadAndCarActivity.class.getName(), next.getComponent().getClassName());

        // Building the picker from the captured intent keeps the extras set by the store, so the
        // order below still names prop 11.
        GiveHeadAndCarActivity give = Robolectric.buildActivity(GiveHeadAndCarActivity.class, next).setup().get();
        RecyclerView users = give.findViewById(R.id.give_rv);
        TestApp.await(() -> users.findViewHolderForAdapterPosition(0) != null);
        // Clicking the give button in row 0 sends the order to that row's user, 10002, and closes
        // the picker.
        users.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.give_tv).performClick();
        TestApp.await(give::isFinishing);
        // A gift uses the same buy endpoint as a purchase, but with type send and a receiver id.
        BackendStandIn.Request order = BackendStandIn.last("Propstore/buy_prop");
        assertEquals("send", order.param("type"));
        assertEquals("10002", order.param("receive_userid"));
        assertEquals("11", order.param("prop_id"));
        assertEquals("10", order.param("days"));
        // Destroying the store releases the singleton page for the next test.
        controller.destroy();
    }
}
