/*
 * Tests the wallet and its related pages against server replies recorded by BackendStandIn. The
 * balance test waits until the wallet fields and both list requests have landed. It then opens the
 * recharge dialog, picks the first amount and checks the payment request. The details tests read
 * list rows and trace the page numbers sent while paging and refreshing. The last test feeds a
 * cancelled WeChat pay response straight into the pay result screen.
 */
package com.elvevan.blindbox.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.TestApp;
import com.elvevan.blindbox.ui.activity.DiamondDetailsActivity;
import com.elvevan.blindbox.ui.activity.WalletActivity;
import com.elvevan.blindbox.wxapi.WXPayEntryActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BackendStandIn;

import static org.robolectric.Shadows.shadowOf;

/** Wallet: the balances from the server, a diamond recharge that ends unpaid here, and the details list. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Casts the view to TextView, so the id must point to one or the cast throws
     * ClassCastException.
     */
    private static String text(WalletActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsBalancesAndRechargesDiamonds() {
        WalletActivity activity = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // The condition combines several fields and two list requests because each comes from a
        // separate reply; checking only one could read the others still empty.
        TestApp.await(() -> text(activity, R.id.wall_draw_day_tv).equals("12")
                && text(activity, R.id.wallet_info_money).equals("520")
                && BackendStandIn.last("payment/recharge_list") != null
                && BackendStandIn.last("payment/paytype_list") != null);
        assertEquals("128.5", text(activity, R.id.wall_withdraw_ok));
        assertEquals("1024", text(activity, R.id.wall_total_money_tv));
        assertEquals("30", text(activity, R.id.wall_draw_not_tv));
        // 支付方式的回复到达后才能打开对话框
        TestApp.awaitReplies();

        activity.findViewById(R.id.wall_recharge).performClick();
        Dialog recharge = ShadowDialog.getLatestDialog();
        // The recharge dialog repeats the diamond balance of 520 shown on the wallet.
        assertEquals("520", ((TextView) recharge.findViewById(R.id.recharge_money)).getText().toString());
        RecyclerView amounts = recharge.findViewById(R.id.recharge_rv);
        TestApp.await(() -> amounts.findViewHolderForAdapterPosition(0) != null);
        // Amount row 0 orders a recharge of 6 with the app payment type.
        amounts.findViewHolderForAdapterPosition(0).itemView.performClick();
        recharge.findViewById(R.id.tv_recharge_commit).performClick();
        TestApp.await(() -> BackendStandIn.last("payment/interface") != null);
        BackendStandIn.Request order = BackendStandIn.last("payment/interface");
        assertEquals("recharge", order.param("act"));
        assertEquals("6", order.param("amount"));
        assertEquals("alipay_app", order.param("type"));
        // 没有支付宝客户端，支付宝 SDK 答未支付
        TestApp.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void detailsListTheDiamondRecords() {
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // The details link starts DiamondDetailsActivity, and its intent is replayed to build that
        // screen with the same extras.
        wallet.findViewById(R.id.wallet_info_tv).performClick();
        Intent next = shadowOf(wallet).getNextStartedActivity();
        DiamondDetailsActivity details = Robolectric.buildActivity(DiamondDetailsActivity.class, next).setup().get();
        RecyclerView records = details.findViewById(R.id.diamond_detail_rv);
        TestApp.await(() -> records.findViewHolderForAdapterPosition(2) != null);
        TextView type = records.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.diamond_detail_type_tv);
        assertEquals("文字聊天消费", type.getText().toString());
        // Row 0 shows the signed amount +300, and row 2 shows the text-chat spending label.
        TextView money = records.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.diamond_detail_money_tv);
        assertEquals("+300", money.getText().toString());
        // The score details endpoint was not requested, so the records came from the diamond
        // endpoint.
        assertNull(BackendStandIn.last("user/score_inout_details"));
    }

    @Test
    public void detailsPageOnAndRefreshBackToTheFirstPage() {
        // The type extra set to diamond selects the diamond records endpoint whose page numbers
        // are collected below.
        Intent intent = new Intent().putExtra("type", "diamond");
        DiamondDetailsActivity details = Robolectric.buildActivity(DiamondDetailsActivity.class, intent).setup().get();
        SmartRefreshLayout list = details.findViewById(R.id.diamond_detail_smart);
        // 上拉两次、下拉一次，每次等上一页的回复和列表的动画结束
        for (Runnable pull : Arrays.<Runnable>asList(list::autoLoadMore, list::autoLoadMore, list::autoRefresh)) {
            TestApp.awaitReplies();
            TestApp.await(() -> list.getState() == RefreshState.None);
            pull.run();
        }
        TestApp.awaitReplies();
        List<String> pages = new ArrayList<>();
        // Collects the page parameter of each diamond details request, in send order.
        for (BackendStandIn.Request request : BackendStandIn.requests()) {
            if (request.path.equals("payment/diamonds_inout_details")) {
                pages.add(request.param("page"));
            }
        }
        // The first load asks for page 1, the two load-mores ask for 2 and 3, and the refresh goes
        // back to 1.
        assertEquals(Arrays.asList("1", "2", "3", "1"), pages);
    }

    @Test
    public void wechatPayCancelClosesTheResultScreen() {
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        // A user-cancel code in the pay response is enough for the result screen to finish.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        activity.onResp(resp);
        assertTrue(activity.isFinishing());
    }
}
