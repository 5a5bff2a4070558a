/*
 * Lists the middle level of the address picker, one entry per child of a province, by name.
 * setmPosition records the selected adapter position and redraws every row. convert highlights
 * only the row at that position, with a white background and accent text. The starting value of -1
 * leaves every row unhighlighted.
 */
package com.elvevan.blindbox.ui.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.ui.bean.AddressBean;

import java.util.List;

public class CityAdapter extends BaseQuickAdapter<AddressBean.ProvinceBean.ChildrenBeanX, BaseViewHolder> {
    private int mPosition = -1;

    public CityAdapter(int layoutResId, List<AddressBean.ProvinceBean.ChildrenBeanX> data) {
        super(layoutResId, data);
    }

    public void setmPosition(int position) {
        this.mPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressBean.ProvinceBean.ChildrenBeanX item) {
        if (item == null) {
            // A null item returns before any view is set.
            return;
        }
        helper.setText(R.id.item_address_value, item.getName());
        // Both branches reset the background and text colours, because a row may be recycled from
        // one that was highlighted.
        if (helper.getAdapterPosition() == mPosition) {
            helper.getView(R.id.province_rl).setBackgroundColor(Color.WHITE);
            helper.setTextColor(R.id.item_address_value, Color.parseColor("#df5bef"));

        } else {
            helper.getView(R.id.province_rl).setBackgroundColor(Color.parseColor("#f6f7f9"));
            helper.setTextColor(R.id.item_address_value, Color.BLACK);
        }
    }
}
