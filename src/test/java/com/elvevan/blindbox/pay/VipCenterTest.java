/*
 * Checks the VIP centre purchase flow. The screen loads three plans and the payment types, and the
 * open button is clicked only after both replies have arrived. The purchase dialog refuses to
 * order until its agreement box is checked. It then sends one payment request for the plan, and
 * the test waits for the unpaid result toast.
 */
package com.elvevan.blindbox.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.TestApp;
import com.elvevan.blindbox.ui.activity.VipCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BackendStandIn;

/** VIP centre: the plans from the server, and buying one creates an order that ends unpaid here. */
@RunWith(RobolectricTestRunner.class)
public class VipCenterTest {

    @Test
    public void listsPlansAndOrdersTheChosenOne() {
        VipCenterActivity activity = Robolectric.buildActivity(VipCenterActivity.class).setup().get();
        RecyclerView plans = activity.findViewById(R.id.vip_center_type_rv);
        // Both the plan count and the payment-type request must be seen before the test waits for
        // the replies.
        TestApp.await(() -> plans.getAdapter().getItemCount() == 3
                && BackendStandIn.last("payment/paytype_list") != null);
        // 支付方式的回复到达后才能打开对话框
        TestApp.awaitReplies();
        activity.findViewById(R.id.vip_center_open_vip).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();

        // 未同意会员协议不下单
        dialog.findViewById(R.id.buy_vip).performClick();
        // Buying without the agreement gives this toast and creates no payment request.
        assertEquals("请先阅读并同意会员服务协议", ShadowToast.getTextOfLatestToast());
        assertNull(BackendStandIn.last("payment/interface"));

        // Checking the agreement box is the only change before the second buy, which now creates
        // the order.
        dialog.findViewById(R.id.cb_login_agreement).performClick();
        dialog.findViewById(R.id.buy_vip).performClick();
        TestApp.await(() -> BackendStandIn.last("payment/interface") != null);
        BackendStandIn.Request order = BackendStandIn.last("payment/interface");
        assertEquals("vip", order.param("act"));
        assertEquals("alipay_app", order.param("type"));
        // The plan ordered here is level 3 at an amount of 268.
        assertEquals("3", order.param("vip_level"));
        assertEquals("268", order.param("amount"));
        // 没有支付宝客户端，支付宝 SDK 答未支付
        TestApp.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
