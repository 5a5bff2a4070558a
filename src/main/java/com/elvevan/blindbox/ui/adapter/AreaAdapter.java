/*
 * Lists the lowest level of an address picker by name and highlights one row. setmPosition stores
 * the chosen adapter position and redraws every row. convert gives that row a white background
 * with accent text, and every other row a grey background with black text. The starting value of
 * -1 matches no position, so nothing is highlighted until a row is chosen.
 */
package com.elvevan.blindbox.ui.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.ui.bean.AddressBean;

import java.util.List;

public class AreaAdapter extends BaseQuickAdapter<AddressBean.ProvinceBean.ChildrenBeanX.ChildrenBean, BaseViewHolder> {
    private int mPosition = -1;

    public AreaAdapter(int layoutResId, List<AddressBean.ProvinceBean.ChildrenBeanX.ChildrenBean> data) {
        super(layoutResId, data);
    }

    public void setmPosition(int position) {
        this.mPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressBean.ProvinceBean.ChildrenBeanX.ChildrenBean item) {
        if (item == null) {
            // A null item returns before any view is set, so the row keeps whatever it last
            // showed.
            return;
        }

        helper.setText(R.id.item_address_value, item.getName());
        // Both branches set the background and the text colour, so a recycled row never keeps an
        // old highlight.
        if (helper.getAdapterPosition() == mPosition) {
            helper.getView(R.id.province_rl).setBackgroundColor(Color.WHITE);
            helper.setTextColor(R.id.item_address_value, Color.parseColor("#df5bef"));
        } else {
            helper.getView(R.id.province_rl).setBackgroundColor(Color.parseColor("#f6f7f9"));
            helper.setTextColor(R.id.item_address_value, Color.BLACK);
        }
    }
}
