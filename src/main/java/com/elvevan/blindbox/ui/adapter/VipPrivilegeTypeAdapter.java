/*
 * Shows VIP plan options as rows with name, description and a "￥"-prefixed price, and marks one
 * row as selected. The selection is the index in lastPosition. setLastPosition stores it and
 * redraws the list, and convert compares each row's adapter position with it to pick the selected
 * or plain background and text colours.
 */
package com.elvevan.blindbox.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.ui.bean.VipTypeBean;

import java.util.List;

public class VipPrivilegeTypeAdapter extends BaseQuickAdapter<VipTypeBean, BaseViewHolder> {
    /**
     * -1 matches no row, so nothing is selected until setLastPosition is called.
     */
    private int lastPosition = -1;

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
        // A full refresh lets the old selected row and the new one both restyle.
        notifyDataSetChanged();
    }

    public VipPrivilegeTypeAdapter(int layoutResId, @Nullable List<VipTypeBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipTypeBean item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.vip_type_data_tv, item.getName())
                .setText(R.id.vip_type_tips_tv, item.getDescription())
                .setText(R.id.vip_type_price_tv, "￥" + item.getPrice());
        // In the selected state the name and price turn pink on the selected background. Otherwise
        // both are black on the plain background.
        if (helper.getAdapterPosition() == lastPosition) {
            helper.setBackgroundRes(R.id.vip_privilege_type_root_rl, R.drawable.vip_pay_type_y);
            helper.setTextColor(R.id.vip_type_data_tv, mContext.getResources().getColor(R.color.color_df5bef));
            helper.setTextColor(R.id.vip_type_price_tv, mContext.getResources().getColor(R.color.color_df5bef));
        } else {
            helper.setBackgroundRes(R.id.vip_privilege_type_root_rl, R.drawable.vip_pay_type_n);
            helper.setTextColor(R.id.vip_type_data_tv, mContext.getResources().getColor(R.color.black));
            helper.setTextColor(R.id.vip_type_price_tv, mContext.getResources().getColor(R.color.black));
        }
    }
}
