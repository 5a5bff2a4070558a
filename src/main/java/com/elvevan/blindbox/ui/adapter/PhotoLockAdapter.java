/*
 * Shows one price string per row and highlights at most one row. The row whose adapter position
 * equals mPosition gets photo_lock_y, and every other row gets photo_lock_n; setmPosition stores
 * the choice and redraws all rows.
 */
package com.elvevan.blindbox.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.blindbox.R;

import java.util.List;

public class PhotoLockAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * -1 matches no adapter position, so nothing is highlighted until setmPosition is called.
     */
    private int mPosition = -1;

    public PhotoLockAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    public void setmPosition(int position) {
        mPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        if (item == null) {
            return;
        }

        helper.setText(R.id.photo_lock_price, item);
        // Compared with the holder's adapter position, so the caller must pass a value in that
        // same numbering. Both branches set the background, so a recycled row loses an old
        // highlight.
        if (mPosition == helper.getAdapterPosition()) {
            helper.getView(R.id.lock_rl)
                    .setBackground(mContext.getResources().getDrawable(R.drawable.photo_lock_y));
        } else {
            helper.getView(R.id.lock_rl)
                    .setBackground(mContext.getResources().getDrawable(R.drawable.photo_lock_n));
        }
    }
}
