/*
 * Shows room search results in item_index_room_list rows. Each row has the name, a formatted room
 * id, the type name and heat, a lock icon for rooms with a password, a cover with rounded corners,
 * the type icon drawn behind the type label, and an online animation. Each bind starts three Glide
 * loads into the row's views. The cover's corner radius is 15dp converted to pixels, for example
 * 45 px at a density of 3.
 */
package com.elvevan.blindbox.ui.adapter;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.ui.bean.SearchRoomBean;

import java.util.List;

public class RoomSearchAdapter extends BaseQuickAdapter<SearchRoomBean.DataBean, BaseViewHolder> {

    public RoomSearchAdapter(@Nullable List<SearchRoomBean.DataBean> data) {
        // The layout is fixed here, so callers pass only the data.
        super(R.layout.item_index_room_list, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, SearchRoomBean.DataBean item) {

        if (item == null) {
            return;
        }

        // The room_id string resource formats the unique id, and "" + room_hot turns the heat into
        // text.
        helper.setText(R.id.tv_index_room_name, item.getRoom_name())
                .setText(R.id.tv_index_room_id, mContext.getResources().getString(R.string.room_id, item.getRoom_unique_id()))
                .setText(R.id.tv_index_room_type, item.getRoom_type_name())
                .setText(R.id.tv_index_room_hot, "" + item.getRoom_hot());

        //是否加密
        if (item.getRoom_password() != 0) {
            // Any nonzero room_password shows the lock, and 0 hides it so a recycled row loses the
            // lock.
            helper.getView(R.id.iv_index_room_lock).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_index_room_lock).setVisibility(View.GONE);
        }
        //房间封面
        Glide.with(mContext)
                .load(item.getRoom_image())
                .transform(new RoundedCorners((int)TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, mContext.getResources().getDisplayMetrics())))
                .into((ImageView) helper.getView(R.id.iv_index_room_image));

        // Loads into a ViewTarget because the type icon becomes the type label's background and
        // not an ImageView's image.
        Glide.with(mContext)
                .load(item.getType_ico())
                .into(new ViewTarget<View, Drawable>(helper.getView(R.id.tv_index_room_type)) {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // Set as the label's background, the drawable is stretched to the label's
                        // bounds with the type name drawn over it.
                        view.setBackground(resource);
                    }
                });
        //在线人数动图
        Glide.with(mContext)
        .load(R.mipmap.index_room_online_gif)
        .into((ImageView) helper.getView(R.id.tv_index_room_hot_img));


    }
}
