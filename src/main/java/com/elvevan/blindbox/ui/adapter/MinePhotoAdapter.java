/*
 * Shows photo thumbnails and, once setPhotoNum has been given a positive count, overlays "+count"
 * on the cell at adapter position 2 only.
 */
package com.elvevan.blindbox.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.http.api.UserVideoImgGetApi;
import com.elvevan.blindbox.http.glide.GlideApp;

import java.util.List;

/**
 * 我的页面的相册预览（最多三格），第三格上显示还有多少张没显示
 */
public class MinePhotoAdapter extends BaseQuickAdapter<UserVideoImgGetApi.Bean.PhotoData, BaseViewHolder> {

    /** 没显示出来的照片数 */
    private int photoNum;

    public MinePhotoAdapter(int layoutResId, @Nullable List<UserVideoImgGetApi.Bean.PhotoData> data) {
        super(layoutResId, data);
    }

    /**
     * Stores the count and redraws every row, because the badge depends on it even though no item
     * has changed.
     */
    public void setPhotoNum(int photoNum) {
        this.photoNum = photoNum;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, UserVideoImgGetApi.Bean.PhotoData item) {
        if (item == null) {
            return;
        }
        // Example: photoNum 4 shows "+4" on position 2 only; positions 0 and 1 keep the badge
        // hidden, and so does every row while photoNum is 0 or negative.
        boolean last = helper.getAdapterPosition() == 2 && photoNum > 0;
        helper.setText(R.id.tv_user_photo_num, "+" + photoNum);
        helper.getView(R.id.tv_user_photo_num).setVisibility(last ? View.VISIBLE : View.GONE);
        GlideApp.with(mContext)
                .load(item.getFile_path_image())
                .centerCrop()
                .into((ImageView) helper.getView(R.id.iv_user_photo));
    }
}
