/*
 * Binds one dynamic post per row: it fills in the poster's name, age, text, like count and
 * circular avatar, a time line that starts with the address or a fixed label, a gender badge and a
 * liked or unliked icon, and decides whether the 私聊ta button shows. Each bind also builds a fresh
 * three-column grid of the post's images_url inside the row. Tapping any cell in that grid opens
 * VideoListActivity. Taps on the chat button reach the hosting screen through the child-click
 * listener registered at the end of convert. The time line scales createtime by 1000 in long
 * arithmetic before GetTimeAgo; for example, 90 becomes 90000.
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
import com.elvevan.blindbox.ui.activity.VideoListActivity;

import java.util.List;

public class PersonalVideoDynamicAdapter extends BaseQuickAdapter<DynamicListApi.Bean.DynamicData, BaseViewHolder> {

    /**
     * Overwritten on every bind, so these two fields hold only the inner adapter and grid of the
     * row bound last.
     */
    private ImageViewAdapter imageViewAdapter;
    private RecyclerView nilDynamicNineImage;


    public PersonalVideoDynamicAdapter(int layoutResId, @Nullable List<DynamicListApi.Bean.DynamicData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final DynamicListApi.Bean.DynamicData item) {
        // A null item returns before any view is touched, so the row keeps whatever an earlier
        // bind put in it.
        if (item == null) {
            return;
        }
        helper.setText(R.id.tv_dynamic_name, item.getNickname())
                .setText(R.id.tv_dynamic_list_age_sex, item.getAge() + "")
                .setText(R.id.tv_dynamic_list_cotent, item.getContent())
                .setText(R.id.tv_dynamic_list_like, item.getLikes() + "");
        GlideApp.with(mContext)
                .load(item.getAvatar())
                .circleCrop()
                .into((ImageView) helper.getView(R.id.iv_dynamic_avatar));
        //动态公开
        if (item.getOpenswitch() == 1) {
            //地址 + 发布于多久以前
            helper.setText(R.id.tv_dynamic_time, item.getAddress() + " • " + GetTimeAgo.getTimeAgo(item.getCreatetime() * 1000L));
        } else {
            //保密 + 发布于多久以前
            helper.setText(R.id.tv_dynamic_time, "保密" + " • " + GetTimeAgo.getTimeAgo(item.getCreatetime() * 1000L));
        }

        // Gender 1 gets the women badge, and every other value, including 0, gets the men badge.
        if (item.getGender() == 1) {
            helper.getView(R.id.tv_dynamic_list_age_sex).setBackgroundResource(R.mipmap.arrow_women_ic);
        } else {
            helper.getView(R.id.tv_dynamic_list_age_sex).setBackgroundResource(R.mipmap.arrow_men_ic);
        }

        //is_like 点赞状态  0未点赞 其它为已点赞
        Drawable drawable;
        // The drawable is only chosen here. It is attached to the like count further down, after
        // the chat button logic.
        if (item.getIs_like() == 0) {
            drawable = mContext.getResources().getDrawable(R.mipmap.arrow_praise_no);
        } else {
            drawable = mContext.getResources().getDrawable(R.mipmap.arrow_praise_yes);
        }
        // The label is set on every bind, before its visibility is decided below.
        helper.setText(R.id.tv_dynamic_open_box, "私聊ta");
        // With CardConfig.isVis false the button is hidden on every row. With it true, the button
        // is hidden only on rows whose user_id equals the user id held by SpConfigUtils.
        if (CardConfig.isVis) {
            //自己的动态不显示私聊按钮
            if (item.getUser_id().intValue() == SpConfigUtils.getUserId()) {
                helper.getView(R.id.tv_dynamic_open_box).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.tv_dynamic_open_box).setVisibility(View.VISIBLE);
            }
        } else {
            helper.getView(R.id.tv_dynamic_open_box).setVisibility(View.GONE);
        }

        TextView textView = helper.getView(R.id.tv_dynamic_list_like);
        // Puts the drawable on the start side at its own size, which replaces any icon a recycled
        // row still had.
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        nilDynamicNineImage = helper.getView(R.id.new_dyn_image_rv);
        // A new three-column GridLayoutManager and a new ImageViewAdapter are made on every bind,
        // so a recycled row never shows the previous post's images.
        nilDynamicNineImage.setLayoutManager(new GridLayoutManager(mContext, 3));
        imageViewAdapter = new ImageViewAdapter(R.layout.item_image_10, item.getImages_url());
        nilDynamicNineImage.setAdapter(imageViewAdapter);
        imageViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped position is not used: every cell starts VideoListActivity with the
                // first entry of images_url and 0.
                VideoListActivity.start(mContext, item.getImages_url().get(0), 0);
            }
        });

        // Registers the button for BaseQuickAdapter's child-click callback, so the screen's item
        // child click listener receives the tap, not this adapter.
        helper.addOnClickListener(R.id.tv_dynamic_open_box);
    }

}
