/*
 * Binds one payment method per row with its name and icon, and marks the chosen one by swapping
 * the row background. The selected flag lives on each bean, so a change of choice means updating
 * the beans and then rebinding.
 */
package com.elvevan.blindbox.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.http.api.PayTypeListApi;
import com.elvevan.blindbox.http.glide.GlideApp;

import java.util.List;

public class PayTypeAdapter extends BaseQuickAdapter<PayTypeListApi.Bean, BaseViewHolder> {
    public PayTypeAdapter(int layoutResId, @Nullable List<PayTypeListApi.Bean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayTypeListApi.Bean item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.pay_type_name, item.getName());
        GlideApp.with(mContext)
                .load(item.getImg())
                .into((ImageView) helper.getView(R.id.pay_type_icon));
        // Both branches set a background, so a recycled row never keeps the previous item's
        // highlight.
        if (item.isSelect()) {
            helper.setBackgroundRes(R.id.ll_pay_type, R.drawable.shape_df5_10_sou);
        } else {
            helper.setBackgroundRes(R.id.ll_pay_type, R.drawable.shape_gray_15);
        }
    }
}
