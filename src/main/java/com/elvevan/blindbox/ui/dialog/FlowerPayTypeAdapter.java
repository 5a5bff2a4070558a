/*
 * Binds pay-type beans into rows that show a name and an image, and marks one row as selected with
 * a different background drawable. The selection is held only as lastPosition. Calling
 * setLastPosition redraws every row, so only the row whose adapter position equals it gets the
 * selected background.
 */
package com.elvevan.blindbox.ui.dialog;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.http.glide.GlideApp;
import com.elvevan.blindbox.ui.bean.PayTypeBean;

import java.util.List;

public class FlowerPayTypeAdapter extends BaseQuickAdapter<PayTypeBean, BaseViewHolder> {

    /**
     * -1 matches no adapter position, so no row is selected until setLastPosition is called.
     */
    private int lastPosition = -1;

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
        // A full refresh is needed so the previously selected row also switches back to the plain
        // background.
        notifyDataSetChanged();
    }

    public FlowerPayTypeAdapter(int layoutResId, @Nullable List<PayTypeBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayTypeBean item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.payType_name, item.getName());
        GlideApp.with(mContext).load(item.getImg()).into((ImageView) helper.getView(R.id.payType_icon));
        // Each bound row sets its background in both branches, so recycled views never keep an
        // earlier selection.
        if (helper.getAdapterPosition() == lastPosition) {
            helper.setBackgroundRes(R.id.flower_pay_root_rl, R.drawable.shape_f9f9f9_10_bk);
        } else {
            helper.setBackgroundRes(R.id.flower_pay_root_rl, R.drawable.shape_f9f9f9_10);
        }
    }


}
