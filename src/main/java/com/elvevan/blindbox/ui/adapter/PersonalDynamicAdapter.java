/*
 * Binds one post per row: author, age with gender badge, content, like count and icon, round
 * avatar, and a line with location and relative time. The location appears only when openswitch is
 * 1. Each bind builds a three-column grid with a new ImageViewAdapter over the post's image urls,
 * and tapping an image opens the preview at that index. A private-chat button is shown only when
 * CardConfig.isVis is on and the post is not the signed-in user's own, and its clicks go to the
 * child-click listener.
 */
package com.elvevan.blindbox.ui.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.CardConfig;
import com.elvevan.blindbox.http.api.DynamicListApi;
import com.elvevan.blindbox.http.glide.GlideApp;
import com.elvevan.blindbox.other.GetTimeAgo;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.activity.ImagePreviewActivity;

import java.util.List;

public class PersonalDynamicAdapter extends BaseQuickAdapter<DynamicListApi.Bean.DynamicData, BaseViewHolder> {

    /**
     * Both fields are replaced on every bind and hold only the last bound row's views; the click
     * listener below reads the captured item, not these fields.
     */
    private RecyclerView nilDynamicNineImage;
    private ImageViewAdapter imageViewAdapter;

    public PersonalDynamicAdapter(int layoutResId, @Nullable List<DynamicListApi.Bean.DynamicData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicListApi.Bean.DynamicData item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.tv_dynamic_name, item.getNickname())
                .setText(R.id.tv_dynamic_list_age_sex, "" + item.getAge())
                .setText(R.id.tv_dynamic_list_cotent, item.getContent())
                .setText(R.id.tv_dynamic_list_like, "" + item.getLikes());

        GlideApp.with(mContext)
                .load(item.getAvatar())
                .circleCrop()
                .into((ImageView) helper.getView(R.id.iv_dynamic_avatar));

        if (item.getOpenswitch() == 1) {
            // openswitch 1 shows the stored address; any other value shows a fixed placeholder
            // text instead. createtime is multiplied by 1000L as a long before GetTimeAgo formats
            // it.
            helper.setText(R.id.tv_dynamic_time, item.getAddress() + " • " + GetTimeAgo.getTimeAgo(item.getCreatetime() * 1000L));
        } else {
            helper.setText(R.id.tv_dynamic_time, "保密" + " • " + GetTimeAgo.getTimeAgo(item.getCreatetime() * 1000L));
        }
        if (item.getGender() == 1) {
            helper.getView(R.id.tv_dynamic_list_age_sex).setBackgroundResource(R.mipmap.arrow_women_ic);
        } else {
            helper.getView(R.id.tv_dynamic_list_age_sex).setBackgroundResource(R.mipmap.arrow_men_ic);
        }
        Drawable drawable;
        if (item.getIs_like() == 0) {
            drawable = mContext.getResources().getDrawable(R.mipmap.arrow_praise_no);
        } else {
            drawable = mContext.getResources().getDrawable(R.mipmap.arrow_praise_yes);
        }

        helper.setText(R.id.tv_dynamic_open_box, "私聊ta");
        // The button is hidden when the flag is off or the post's user id equals the signed-in id.
        // Every branch sets visibility, so recycled rows keep no stale state.
        if (CardConfig.isVis) {
            if (item.getUser_id() == SpConfigUtils.getUserId()) {
                helper.getView(R.id.tv_dynamic_open_box).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.tv_dynamic_open_box).setVisibility(View.VISIBLE);
            }
        } else {
            helper.getView(R.id.tv_dynamic_open_box).setVisibility(View.GONE);
        }

        ((TextView) helper.getView(R.id.tv_dynamic_list_like)).setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        nilDynamicNineImage = helper.getView(R.id.new_dyn_image_rv);
        // A new layout manager and adapter on each bind make each row show only its own images.
        nilDynamicNineImage.setLayoutManager(new GridLayoutManager(mContext, 3));
        imageViewAdapter = new ImageViewAdapter(R.layout.item_image_10, item.getImages_url());
        nilDynamicNineImage.setAdapter(imageViewAdapter);
        imageViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the full url list and the tapped index, so the preview opens at that
                // picture.
                ImagePreviewActivity.start(mContext, item.getImages_url(), position);
            }
        });
        helper.addOnClickListener(R.id.tv_dynamic_open_box);
    }
}
