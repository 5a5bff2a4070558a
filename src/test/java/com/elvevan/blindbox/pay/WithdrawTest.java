/*
 * Covers turning points into cash or diamonds, and the bag of owned items. The paths are
 * withdrawal with an amount check, the withdrawal history, binding a payout account, exchanging
 * points for diamonds, and listing owned heads. Each test drives its screen by clicks and typed
 * text and checks the validation toasts before the request recorded by BackendStandIn. Where one
 * screen leads to another, the started intent is captured and used to build the next activity so
 * its extras carry over.
 */
package com.elvevan.blindbox.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.TestApp;
import com.elvevan.blindbox.ui.activity.BindAlipayActivity;
import com.elvevan.blindbox.ui.activity.ExchangeActivity;
import com.elvevan.blindbox.ui.activity.MyBagActivity;
import com.elvevan.blindbox.ui.activity.WithDrawInfoActivity;
import com.elvevan.blindbox.ui.activity.WithdrawActivity;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BackendStandIn;

/** Withdrawal and exchange of points, and the bag of owned items. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    @Test
    public void withdrawalChecksTheAmountThenSendsIt() {
        WithdrawActivity activity = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        TextView account = activity.findViewById(R.id.tv_withdraw_bind_alipy);
        TextView score = activity.findViewById(R.id.tv_withdraw_score);
        // The bound account text and the withdrawable 128.5 both come from the load; waiting for
        // both avoids checking a half-filled screen.
        TestApp.await(() -> account.getText().toString().equals("张三 zhangsan@example.com")
                && score.getText().toString().equals("128.5"));

        // An empty amount is refused with a toast, and no withdrawal request is sent.
        activity.findViewById(R.id.tv_withdraw_commit).performClick();
        assertEquals("请输入提现积分", ShadowToast.getTextOfLatestToast());
        assertNull(BackendStandIn.last("user/apply_score_cash"));

        // The all button copies the full 128.5 balance into the amount field.
        activity.findViewById(R.id.tv_withdraw_all).performClick();
        assertEquals("128.5", ((EditText) activity.findViewById(R.id.et_withdraw_money)).getText().toString());
        activity.findViewById(R.id.tv_withdraw_commit).performClick();
        TestApp.await(activity::isFinishing);
        BackendStandIn.Request request = BackendStandIn.last("user/apply_score_cash");
        // The request carries the bound account's id, 7, together with the full amount.
        assertEquals("7", request.param("withdrawal_accountID"));
        assertEquals("128.5", request.param("score_num"));
    }

    @Test
    public void historyShowsEachWithdrawalStatus() {
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        // The title bar's right handler is called directly with a null view, so it works without
        // using its argument.
        withdraw.onRightClick(null);
        Intent next = shadowOf(withdraw).getNextStartedActivity();
        WithDrawInfoActivity history = Robolectric.buildActivity(WithDrawInfoActivity.class, next).setup().get();
        RecyclerView rows = history.findViewById(R.id.with_draw_info_rv);
        TestApp.await(() -> rows.findViewHolderForAdapterPosition(2) != null);
        // Rows 0 to 2 show pending, success, and failure caused by wrong account details, in the
        // order the server sent them.
        String[] status = {"待处理", "提现成功", "提现失败账户信息有误"};
        for (int i = 0; i < status.length; i++) {
            TextView view = rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.with_draw_info_status_tv);
            assertEquals(status[i], view.getText().toString());
        }
        // The history loads page 1 first.
        assertEquals("1", BackendStandIn.last("user/withdrawal_list").param("page"));
    }

    @Test
    public void bindingAlipayNeedsNameAndAccountAndAConfirm() {
        BindAlipayActivity activity = Robolectric.buildActivity(BindAlipayActivity.class).setup().get();
        // Validation checks the name first and then the account; each empty field gives its own
        // toast and stops the commit.
        activity.findViewById(R.id.tv_bind_alipay_commit).performClick();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_bind_alipay_name)).setText("张三");
        activity.findViewById(R.id.tv_bind_alipay_commit).performClick();
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_bind_alipay_account)).setText("zhangsan@example.com");
        activity.findViewById(R.id.tv_bind_alipay_commit).performClick();
        // With both fields filled, the commit shows a confirm dialog, and confirming it sends the
        // account and closes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_confirm).performClick();
        TestApp.await(activity::isFinishing);
        BackendStandIn.Request request = BackendStandIn.last("user/withdrawal_account");
        assertEquals("alipay", request.param("type"));
        assertEquals("张三", request.param("name"));
        assertEquals("zhangsan@example.com", request.param("account"));
    }

    @Test
    public void exchangeRefusesMoreThanThePointsAllow() {
        ExchangeActivity activity = Robolectric.buildActivity(ExchangeActivity.class,
                new Intent().putExtra("score", "25.7")).setup().get();
        // The score extra 25.7 is shown as 25 exchangeable diamonds, with the fractional part
        // dropped.
        assertEquals("您当前可兑换25个钻石", ((TextView) activity.findViewById(R.id.exchange_score_tips_tv)).getText().toString());
        EditText input = activity.findViewById(R.id.exchange_input_number_tv);
        // 26 is one above the limit of 25, so it is refused and the screen stays open.
        input.setText("26");
        activity.findViewById(R.id.exchange_commit_tv).performClick();
        assertEquals("输入金额大于可兑换金额", ShadowToast.getTextOfLatestToast());

        // Exactly the limit is accepted, so the equal case passes.
        input.setText("25");
        activity.findViewById(R.id.exchange_commit_tv).performClick();
        TestApp.await(activity::isFinishing);
        assertEquals("25", BackendStandIn.last("user/score_to_diamonds").param("score_num"));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bagListsOwnedItems() {
        MyBagActivity activity = Robolectric.buildActivity(MyBagActivity.class).setup().get();
        RecyclerView heads = activity.findViewById(R.id.bag_head_rv);
        // Two purchased heads come back, and the request asked for type head.
        TestApp.await(() -> heads.getAdapter().getItemCount() == 2);
        assertEquals("head", BackendStandIn.last("user/my_purchased").param("type"));
        // Besides the adapter count, at least one row must be laid out as a child view.
        assertTrue(heads.getChildCount() > 0);
    }
}
