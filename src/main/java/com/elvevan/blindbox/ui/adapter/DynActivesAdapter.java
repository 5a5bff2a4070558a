/*
 * Binds a user's activity posts in a BaseQuickAdapter list. convert fills the text fields, the
 * circular avatar, the gender badge, the chat button's visibility and the praise icon. It then
 * builds a three-column grid of the post's images with a new ImageViewAdapter. Taps on the chat
 * button, the like count and the avatar are registered as child clicks, so whoever owns this
 * adapter handles them through its child-click listener.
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
import com.elvevan.blindbox.http.glide.GlideApp;
import com.elvevan.blindbox.other.GetTimeAgo;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.activity.ImagePreviewActivity;
import com.elvevan.blindbox.ui.bean.MineActivesBean;

import java.util.List;

public class DynActivesAdapter extends BaseQuickAdapter<MineActivesBean.DataBean, BaseViewHolder> {

    /**
     * This field and imageViewAdapter are overwritten on every convert call, so they only refer to
     * the row that was bound most recently.
     */
    private RecyclerView nilDynamicNineImage;

    private ImageViewAdapter imageViewAdapter;

    public DynActivesAdapter(int layoutResId, @Nullable List<MineActivesBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineActivesBean.DataBean item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.tv_activity_name, item.getNickname())
                .setText(R.id.tv_activity_time, GetTimeAgo.getTimeAgo(item.getCreatetime() * 1000L))
                .setText(R.id.tv_activity_act_theme, item.getAct_theme())
                .setText(R.id.tv_activity_act_time, item.getAct_time())
                .setText(R.id.tv_activity_act_object, item.getAct_other())
                .setText(R.id.tv_activity_list_age_sex, "" + item.getAge())
                .setText(R.id.tv_activity_list_like, "" + item.getLikes());
        GlideApp.with(mContext).load(item.getAvatar())
                .circleCrop()
                .into((ImageView) helper.getView(R.id.iv_activity_avatar));
        // Gender 1 picks the women's badge, and every other value, including 0, picks the men's
        // badge.
        if (item.getGender() == 1) {
            helper.getView(R.id.tv_activity_list_age_sex).setBackgroundResource(R.mipmap.arrow_women_ic);
        } else {
            helper.getView(R.id.tv_activity_list_age_sex).setBackgroundResource(R.mipmap.arrow_men_ic);
        }
        // The user's own posts hide the chat button. On other posts it shows when CardConfig.isVis
        // is true. Otherwise it is INVISIBLE, which hides it but keeps its space in the layout.
        if (item.getUser_id() == SpConfigUtils.getUserId()) {
            helper.getView(R.id.tv_activity_open_box).setVisibility(View.GONE);
        } else {
            if (CardConfig.isVis) {
                helper.getView(R.id.tv_activity_open_box).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.tv_activity_open_box).setVisibility(View.INVISIBLE);
            }
        }
        // The label is set on every row, including rows where the button is hidden.
        helper.setText(R.id.tv_activity_open_box, "私聊ta");
        Drawable drawable;

        if (item.getIs_like() == 0) {
            drawable = mContext.getResources().getDrawable(R.mipmap.arrow_praise_no);
        } else {
            drawable = mContext.getResources().getDrawable(R.mipmap.arrow_praise_yes);
        }
        ((TextView) helper.getView(R.id.tv_activity_list_like)).setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        nilDynamicNineImage = helper.getView(R.id.dyn_actives_image_rv);
        // Each bind gives the nested grid a new three-column layout manager and a new adapter over
        // this post's image URLs. These replace whatever the recycled row held before.
        nilDynamicNineImage.setLayoutManager(new GridLayoutManager(mContext, 3));
        imageViewAdapter = new ImageViewAdapter(R.layout.item_image_10, item.getImages_url());
        nilDynamicNineImage.setAdapter(imageViewAdapter);
        imageViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The preview receives the post's full URL list and the tapped index, so it opens
                // on that image.
                ImagePreviewActivity.start(mContext, item.getImages_url(), position);
            }
        });
        // These ids are registered so that taps on them reach the outer adapter's child-click
        // listener together with the row's position. The like toggle and the chat action are not
        // handled here.
        helper.addOnClickListener(R.id.tv_activity_open_box);
        helper.addOnClickListener(R.id.tv_activity_list_like);
        helper.addOnClickListener(R.id.iv_activity_avatar);
    }
}
