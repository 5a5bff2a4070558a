/*
 * Loads each String item as an image URL into the row's iv_image_10 view through the app's Glide
 * entry point, with one network image per grid cell.
 */
package com.elvevan.blindbox.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.http.glide.GlideApp;

import java.util.List;

/**
 * 动态 / 活动列表里的图片九宫格，每格一张网络图片
 */
public class ImageViewAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ImageViewAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // centerCrop scales the image to cover the whole view and trims the overflow, so wide or
        // tall photos keep their aspect ratio.
        GlideApp.with(mContext)
                .load(item)
                .centerCrop()
                .into((ImageView) helper.getView(R.id.iv_image_10));
    }
}
