/*
 * Shows a bottom-anchored, full-width sheet where the user picks one recharge amount from a
 * three-column grid and one payment method, then passes both strings to a PayOnSelectListener when
 * the commit button is tapped. onCreate inflates the layout, creates the two backing lists and
 * wires the adapters. setPayType and setPayRechargeNum fill those lists afterward, so they,
 * setTitleTips and setMoney work only once the dialog has been created. The chosen values live in
 * payMoney and payTypeId, which the item clicks overwrite and the commit check reads.
 */
package com.elvevan.blindbox.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.http.api.PayTypeListApi;
import com.elvevan.blindbox.http.api.RechargeNumListApi;
import com.elvevan.blindbox.ui.adapter.PayTypeAdapter;
import com.elvevan.blindbox.ui.adapter.RechargeItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class RechargeDialog extends Dialog {

    private RecyclerView recyclerView;
    private RecyclerView payTypeRv;
    private RechargeItemAdapter rechargeItemAdapter;
    private PayTypeAdapter payTypeAdapter;
    private Context context;
    private List<RechargeNumListApi.Bean> mRechargeNum;
    private List<PayTypeListApi.Bean> payTypelist;
    /**
     * Empty means no amount chosen; the commit handler refuses to call the listener until an item
     * click sets it.
     */
    private String payMoney="";
    /**
     * Empty means no payment method chosen; setPayType preselects the first method, so this is
     * normally filled once methods arrive.
     */
    private String payTypeId="";
    private TextView charge_title;
    private TextView recharge_money;
    private TextView tvRechargeCommit;
    private PayOnSelectListener payOnSelectListener;

    public RechargeDialog(Context context) {
        super(context);
    }

    /**
     * Only this constructor stores context, which onCreate hands to the GridLayoutManager.
     */
    public RechargeDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public void setPayTypeOnSelectListener(PayOnSelectListener payOnSelectListener){
        this.payOnSelectListener = payOnSelectListener;
    }

    /**
     * charge_title and recharge_money are looked up in onCreate, so call these setters only after
     * the dialog has been shown.
     */
    public void setTitleTips(String string){
        charge_title.setText(string);
    }

    public void setMoney(String string){
        recharge_money.setText(string);
    }

    protected RechargeDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    /**
     * Receives the chosen amount string and the chosen method's type string; the commit handler
     * calls it only when both are non-empty.
     */
    public interface PayOnSelectListener {
        void pay(String monmey,String type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_recharge);
        recyclerView = findViewById(R.id.recharge_rv);
        payTypeRv = findViewById(R.id.pay_type_rv);
        charge_title = findViewById(R.id.charge_title);
        recharge_money = findViewById(R.id.recharge_money);
        tvRechargeCommit = findViewById(R.id.tv_recharge_commit);
        payTypelist = new ArrayList<>();
        mRechargeNum = new ArrayList<>();
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        rechargeItemAdapter = new RechargeItemAdapter(R.layout.item_recharge, mRechargeNum);
        recyclerView.setAdapter(rechargeItemAdapter);
        // Single choice: every item is cleared, then the tapped one is marked and its money
        // copied. For example, tapping position 2 leaves only item 2 selected and payMoney set to
        // its amount, and the full refresh redraws both the old and the new highlight.
        rechargeItemAdapter.setOnItemClickListener((adapter, view, position) -> {
            payMoney = "";
            for (int i = 0; i < mRechargeNum.size(); i++) {
                mRechargeNum.get(i).setSelect(false);
            }
            mRechargeNum.get(position).setSelect(true);
            payMoney = mRechargeNum.get(position).getMoney();
            rechargeItemAdapter.notifyDataSetChanged();
        });
        payTypeAdapter = new PayTypeAdapter(R.layout.item_vip_pay_type, payTypelist);
        payTypeRv.setAdapter(payTypeAdapter);
        // Same single-choice pattern for payment methods, storing the tapped method's type in
        // payTypeId.
        payTypeAdapter.setOnItemClickListener((adapter, view, position) -> {
            payTypeId = "";
            for (int i = 0; i < payTypelist.size(); i++) {
                payTypelist.get(i).setSelect(false);
            }
            payTypelist.get(position).setSelect(true);
            payTypeId = payTypelist.get(position).getType();
            payTypeAdapter.notifyDataSetChanged();
        });
        // Both checks must pass before the listener runs; the toasts ask the user to choose an
        // amount and a payment method respectively. The listener must be set beforehand, since it
        // is called without a null check.
        tvRechargeCommit.setOnClickListener(v -> {
            if (TextUtils.isEmpty(payMoney)) {
                ToastUtils.showShort("请选择充值金额");
                return;
            }
            if (TextUtils.isEmpty(payTypeId)) {
                ToastUtils.showShort("请选择支付方式");
                return;
            }
            payOnSelectListener.pay(payMoney,payTypeId);
        });

        // These window settings follow setContentView: bottom gravity and match-parent width make
        // the sheet span the bottom edge, and back or outside taps may cancel it.
        Window window = getWindow();

        setCancelable(true);

        setCanceledOnTouchOutside(true);

        window.setWindowAnimations(R.style.DialogAnimations);

        WindowManager.LayoutParams params = window.getAttributes();

        params.gravity = Gravity.BOTTOM;

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);


    }

    /**
     * Appends to the existing list, so a second call keeps the earlier methods. It then clears all
     * flags, hands the list to the adapter and preselects index 0, so a first call with an empty
     * list throws an index error.
     */
    public void setPayType(List<PayTypeListApi.Bean> items) {
        payTypelist.addAll(items);
        for (int i = 0; i < payTypelist.size(); i++) {
            payTypelist.get(i).setSelect(false);
        }
        payTypeAdapter.setNewData(payTypelist);
        for (int i = 0; i < payTypelist.size(); i++) {
            payTypelist.get(i).setSelect(false);
        }
        payTypelist.get(0).setSelect(true);
        payTypeId = payTypelist.get(0).getType();
        payTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Appends amounts and clears every flag without preselecting one, so no amount appears chosen;
     * payMoney keeps whatever an earlier tap set, empty at first.
     */
    public void setPayRechargeNum(List<RechargeNumListApi.Bean> items) {
        mRechargeNum.addAll(items);
        for (int i = 0; i < mRechargeNum.size(); i++) {
            mRechargeNum.get(i).setSelect(false);
        }
        rechargeItemAdapter.setNewData(mRechargeNum);
    }
}
