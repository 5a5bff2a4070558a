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

/**
 * 最新动态列表：头像、昵称、年龄性别、内容、位置时间、点赞、图片九宫格和私聊按钮
 */
public class NewDynamicAdapter extends BaseQuickAdapter<DynamicListApi.Bean.DynamicData, BaseViewHolder> {

    public NewDynamicAdapter(int layoutResId, @Nullable List<DynamicListApi.Bean.DynamicData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicListApi.Bean.DynamicData item) {
        helper.setText(R.id.tv_dynamic_name, item.getNickname())
                .setText(R.id.tv_dynamic_list_age_sex, "" + item.getAge())
                .setText(R.id.tv_dynamic_list_cotent, item.getContent())
                .setText(R.id.tv_dynamic_list_like, "" + item.getLikes());

        GlideApp.with(mContext)
                .load(item.getAvatar())
                .circleCrop()
                .into((ImageView) helper.getView(R.id.iv_dynamic_avatar));

        // 地址只在 openswitch 为 1 时公开
        if (item.getOpenswitch() == 1) {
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
        ((TextView) helper.getView(R.id.tv_dynamic_list_like)).setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        // 自己的动态不显示私聊
        helper.setText(R.id.tv_dynamic_open_box, "私聊ta");
        if (CardConfig.isVis && item.getUser_id() != SpConfigUtils.getUserId()) {
            helper.getView(R.id.tv_dynamic_open_box).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_dynamic_open_box).setVisibility(View.GONE);
        }

        RecyclerView imageList = helper.getView(R.id.new_dyn_image_rv);
        imageList.setLayoutManager(new GridLayoutManager(mContext, 3));
        ImageViewAdapter imageViewAdapter = new ImageViewAdapter(R.layout.item_image_10, item.getImages_url());
        imageList.setAdapter(imageViewAdapter);
        imageViewAdapter.setOnItemClickListener((adapter, view, position) ->
                ImagePreviewActivity.start(mContext, item.getImages_url(), position));

        helper.addOnClickListener(R.id.iv_dynamic_avatar);
        helper.addOnClickListener(R.id.tv_dynamic_open_box);
        helper.addOnClickListener(R.id.tv_dynamic_list_like);
    }
}
