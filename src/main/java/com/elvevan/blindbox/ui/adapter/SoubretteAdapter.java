/*
 * Binds each purchase option row with its name, price and original price, and styles the row as
 * selected or not from the bean's own select flag. The selected style uses the highlight
 * background and pink text, and the other style uses the plain background and black text.
 */
package com.elvevan.blindbox.ui.adapter;

import android.graphics.Color;
import android.util.Log;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.ui.bean.BuyMatchTypeBean;

import java.util.List;

public class SoubretteAdapter extends BaseQuickAdapter<BuyMatchTypeBean, BaseViewHolder> {
    /**
     * Starts at -1, meaning no position has been set yet; only setmPosition changes it.
     */
    private int mPosition = -1;

    public SoubretteAdapter(int layoutResId, @Nullable List<BuyMatchTypeBean> data) {
        super(layoutResId, data);

    }

    /**
     * 设置位置并刷新
     */
    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
        // Rebinds every visible row, so convert runs again for each of them.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, BuyMatchTypeBean item) {
        if (item == null) {
            return;
        }
        // Both prices get a "￥" prefix, and the original price also gets a "原价: " label, so "9.9"
        // shows as "￥9.9".
        helper.setText(R.id.tv_soubrette_card_title, item.getName())
                .setText(R.id.tv_soubrette_card_price, "￥" + item.getPrice())
                .setText(R.id.tv_soubrette_card_original_title, "原价: ￥" + item.getPrime_price());

        Log.e("位置==", "" + helper.getAdapterPosition());

        // Both branches set the background and all three text colours, because a recycled row may
        // still hold the other state's styling.
        if (item.isSelect()) {
            helper.setBackgroundRes(R.id.soubrette_bg_ll, R.drawable.shape_df5_10_sou);

            helper.setTextColor(R.id.tv_soubrette_card_title, mContext.getResources().getColor(R.color.color_df5bef));
            helper.setTextColor(R.id.tv_soubrette_card_price, mContext.getResources().getColor(R.color.color_df5bef));
            helper.setTextColor(R.id.tv_soubrette_card_original_title, mContext.getResources().getColor(R.color.color_df5bef));
        } else {
            helper.setBackgroundRes(R.id.soubrette_bg_ll, R.drawable.bg_soubrette_card_no);

            helper.setTextColor(R.id.tv_soubrette_card_title, Color.BLACK);
            helper.setTextColor(R.id.tv_soubrette_card_price, Color.BLACK);
            helper.setTextColor(R.id.tv_soubrette_card_original_title, Color.BLACK);
        }
    }


}
