/*
 * Binds one gift per row, showing its name, its total price for the quantity, "x" plus the
 * quantity, and a center-cropped thumbnail.
 */
package com.elvevan.blindbox.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.http.glide.GlideApp;
import com.elvevan.blindbox.ui.bean.BoxGiftBean;

import java.util.List;

public class OpenBoxGiftAdapter extends BaseQuickAdapter<BoxGiftBean, BaseViewHolder> {
    public OpenBoxGiftAdapter(int layoutResId, @Nullable List<BoxGiftBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BoxGiftBean item) {
        if (item == null) {
            return;
        }
        // The price string is parsed, multiplied by num and truncated to int, so price "2.5" with
        // num 3 shows "7". A price string that is not a number makes parseDouble throw
        // NumberFormatException.
        helper.setText(R.id.box_gift_name, item.getName())
                .setText(R.id.gift_price, "" + (int) (Double.parseDouble(item.getPrice()) * item.getNum()))
                .setText(R.id.box_gift_num, "x" + item.getNum());

        // Marks the name view selected, which a TextView set to marquee ellipsizing needs before
        // it scrolls.
        helper.getView(R.id.box_gift_name).setSelected(true);

        GlideApp.with(mContext)
                .load(item.getThumbimage())
                .centerCrop()
                .into((ImageView) helper.getView(R.id.box_gift_icon));
    }
}
