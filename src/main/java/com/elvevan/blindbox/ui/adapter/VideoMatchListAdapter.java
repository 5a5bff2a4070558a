/*
 * Fills video match rows with the poster's nickname and a center-cropped background image taken
 * from the first images_url entry. An item with no URLs passes null to Glide, so that row shows
 * the drawable from OtherUtil.
 */
package com.elvevan.blindbox.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.http.api.DynamicListApi;
import com.elvevan.blindbox.other.OtherUtil;

import java.util.List;

public class VideoMatchListAdapter extends BaseQuickAdapter<DynamicListApi.Bean.DynamicData, BaseViewHolder> {

    public VideoMatchListAdapter(List<DynamicListApi.Bean.DynamicData> data) {
        // The item_video_match_list layout must contain both the name view and the background
        // image view used in convert.
        super(R.layout.item_video_match_list, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DynamicListApi.Bean.DynamicData item) {
        // Null items leave the row as it was; a non-null item still needs a non-null images_url
        // list, because isEmpty is called on it.
        if (item == null)
            return;
        //昵称
        helper.setText(R.id.video_match_user_name_tv, item.getNickname());

        // The first images_url entry, if any, is the background. The same
        // drawable serves as placeholder while loading and when the load fails.
        Glide.with(mContext).load(item.getImages_url().isEmpty() ? null : item.getImages_url().get(0)).centerCrop().error(OtherUtil.getAnOtherDrawable(mContext)).placeholder(OtherUtil.getAnOtherDrawable(mContext)).into((ImageView) helper.getView(R.id.video_match_list_bg_iv));
    }

}
