/*
 * Lists recharge options. Each row shows the diamond amount, the money after ￥ and the gift amount
 * after 赠送, and its background follows the bean's own select flag. The selection lives in the
 * data, so the caller sets isSelect on the beans and rebinds.
 */
package com.elvevan.blindbox.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.http.api.RechargeNumListApi;

import java.util.List;

public class RechargeItemAdapter extends BaseQuickAdapter<RechargeNumListApi.Bean, BaseViewHolder> {



    public RechargeItemAdapter(int layoutResId, @Nullable List<RechargeNumListApi.Bean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeNumListApi.Bean item) {

        if (item == null) {
            return;
        }

        helper.setText(R.id.tv_recharge_number, item.getDiamonds())
                .setText(R.id.tv_recharge_price, "￥" + item.getMoney())
                .setText(R.id.tv_gives_price, "赠送" + item.getGives());

        // Both branches set a background, so a recycled row drops a selected look it no longer
        // has.
        if (item.isSelect()) {
            helper.setBackgroundRes(R.id.ll_recharge, R.drawable.shape_df5_10_sou);
        } else {
            helper.setBackgroundRes(R.id.ll_recharge, R.drawable.shape_gray_15);
        }
    }

}
