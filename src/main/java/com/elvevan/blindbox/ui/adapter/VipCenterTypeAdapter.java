/*
 * Shows VIP plan options as list rows with name, price, struck-through original price, description
 * and a label picked from the plan's level code, and highlights one row as the chosen plan. The
 * chosen row is a single index kept in mPosition. setmPosition changes it and redraws the whole
 * list. convert then compares each row's adapter position with that index to choose the
 * highlighted or dimmed background, text colours and badge style.
 */
package com.elvevan.blindbox.ui.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.ui.bean.VipTypeBean;

import java.util.List;

public class VipCenterTypeAdapter extends BaseQuickAdapter<VipTypeBean, BaseViewHolder> {

    public VipCenterTypeAdapter(int layoutResId, @Nullable List<VipTypeBean> data) {
        super(layoutResId, data);
    }
    /**
     * Starts at -1, which no adapter position can equal, so every row draws dimmed until a caller
     * picks one.
     */
    private int mPosition = -1;

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
        // The whole list is redrawn because the row that lost the selection must restyle as well
        // as the one that gained it.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, VipTypeBean item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.vip_center_type_time, item.getName())
                .setText(R.id.vip_center_type_price, "" + item.getPrice())
                .setText(R.id.vip_center_type_original_price, "原价 ￥" + item.getPrime_price())
                .setText(R.id.vip_center_type_save, item.getDescription());
        // Only the level codes "1", "2" and "3" set the info label. Any other code leaves the view
        // with whatever text it last showed, which for a recycled row may be another plan's label.
        switch (item.getLevel()) {
            case "1":
                helper.setText(R.id.vip_center_type_info, "VIP包月");
                break;
            case "2":
                helper.setText(R.id.vip_center_type_info, "季度特惠");
                break;
            case "3":
                helper.setText(R.id.vip_center_type_info, "超值套餐");
                break;
        }
        ((TextView) helper.getView(R.id.vip_center_type_original_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        ((TextView) helper.getView(R.id.vip_center_type_original_price)).getPaint().setAntiAlias(true);

        // Both branches set the same five properties, so a recycled row never keeps colours from
        // the other state.
        if (mPosition == helper.getAdapterPosition()) {
            helper.setBackgroundRes(R.id.vip_center_root_ll, R.mipmap.vip_box);
            helper.setTextColor(R.id.vip_center_type_time, mContext.getResources().getColor(R.color.color_df5bef));
            helper.setTextColor(R.id.vip_center_type_price_company, mContext.getResources().getColor(R.color.color_df5bef));
            helper.setTextColor(R.id.vip_center_type_price, mContext.getResources().getColor(R.color.color_df5bef));
            helper.setBackgroundRes(R.id.vip_center_type_save, R.drawable.shape_df5_10);
            helper.setTextColor(R.id.vip_center_type_save, Color.WHITE);
        } else {
            helper.setBackgroundRes(R.id.vip_center_root_ll, R.mipmap.vip_box_not);
            helper.setTextColor(R.id.vip_center_type_time, mContext.getResources().getColor(R.color.color_cececf));
            helper.setTextColor(R.id.vip_center_type_price_company, mContext.getResources().getColor(R.color.color_cececf));
            helper.setTextColor(R.id.vip_center_type_price, mContext.getResources().getColor(R.color.color_cececf));
            helper.setBackgroundRes(R.id.vip_center_type_save, R.drawable.shape_vip_center_efeff2);
            helper.setTextColor(R.id.vip_center_type_save, mContext.getResources().getColor(R.color.color_cececf));
        }

    }
}
