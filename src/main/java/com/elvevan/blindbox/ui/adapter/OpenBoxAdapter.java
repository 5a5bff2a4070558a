/*
 * Binds one grid cell per box user, drawing two independent markers and an avatar. All three
 * positions start at -1, which matches no row. The setters store a position and ask RecyclerView
 * to rebind. convert then compares each row's adapter position with mPosition and isNot to show or
 * hide the selection frame and the "is not" marker. A row shows its avatar only when its bean
 * reports it opened; otherwise it gets a fixed placeholder.
 */
package com.elvevan.blindbox.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.http.glide.GlideApp;
import com.elvevan.blindbox.ui.bean.BoxUserInfoBean;

import java.util.List;

public class OpenBoxAdapter extends BaseQuickAdapter<BoxUserInfoBean, BaseViewHolder> {
    /**
     * Selected row; the default -1 leaves every selection frame hidden.
     */
    private int mPosition = -1;
    private int isNot = -1;
    private int openBoxPosition = -1;

    public void setOpenBoxPosition(int openBoxPosition) {
        this.openBoxPosition = openBoxPosition;
        notifyItemChanged(openBoxPosition);
    }

    public void setIsNot(int isNot) {
        int oldIsNot = this.isNot;
        this.isNot = isNot;
        // Rebinds the newly marked row and the row marked earlier, so only one shows the marker.
        if (oldIsNot != -1 && oldIsNot != isNot) {
            notifyItemChanged(oldIsNot);
        }
        notifyItemChanged(isNot);
    }

    /**
     * Rebinds every row, because the previously selected row is not tracked and must lose its
     * frame.
     */
    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
        notifyDataSetChanged();
    }


    public OpenBoxAdapter(int layoutResId, @Nullable List<BoxUserInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BoxUserInfoBean item) {

        if (helper.getAdapterPosition() == mPosition) {
            //在这里通过判断选中的位置来更改布局
            helper.getView(R.id.box_selected).setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the cell's size the same whether or not it is
            // selected.
            helper.getView(R.id.box_selected).setVisibility(View.INVISIBLE);
        }

        //不是
        if (helper.getAdapterPosition() == isNot) {
            helper.getView(R.id.open_box_is_not).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.open_box_is_not).setVisibility(View.INVISIBLE);
        }

        // Opened boxes get a center-cropped avatar with 5dp corners. Unopened ones are set to the
        // placeholder explicitly, so a recycled view never keeps another row's avatar.
        if (item.isOpen()) {
            GlideApp.with(mContext)
                    .load(item.getAvatar())
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) mContext.getResources().getDimension(R.dimen.dp_5))))
                    .into((ImageView) helper.getView(R.id.open_box_user_icon));
        } else {
            helper.setImageResource(R.id.open_box_user_icon, R.mipmap.box_user_bg);
        }
    }
}
