/*
 * Shows a province list with single selection. Each row shows the province name; the row at
 * mPosition is drawn white with #df5bef text, and the rest get a #f6f7f9 background and black
 * text. setmPosition changes the selection and redraws every row.
 */
package com.elvevan.blindbox.ui.adapter;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.ui.bean.AddressBean;

import java.util.List;

public class ProvinceAdapter extends BaseQuickAdapter<AddressBean.ProvinceBean, BaseViewHolder> {

    /**
     * -1 means no row is selected, since adapter positions start at 0.
     */
    private int mPosition = -1;

    public ProvinceAdapter(int layoutResId, @Nullable List<AddressBean.ProvinceBean> data) {
        super(layoutResId, data);
    }

    public void setmPosition(int position) {
        mPosition = position;
        notifyDataSetChanged();
    }


    @Override
    protected void convert(BaseViewHolder helper, AddressBean.ProvinceBean item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.item_address_value, item.getName());
        // Both branches set the background and the text color, so a recycled row never keeps the
        // selected style.
        if (helper.getAdapterPosition() == mPosition) {
            helper.getView(R.id.province_rl).setBackgroundColor(Color.WHITE);
            helper.setTextColor(R.id.item_address_value, Color.parseColor("#df5bef"));
        } else {
            helper.getView(R.id.province_rl).setBackgroundColor(Color.parseColor("#f6f7f9"));
            helper.setTextColor(R.id.item_address_value, Color.BLACK);
        }
    }
}
