/*
 * Binds one activity post per row: author, relative time, theme, time, other details, age with
 * gender badge, like count, and a like icon chosen by is_like. A private-chat button appears only
 * when CardConfig.isVis is on and the post is not the signed-in user's own, and its clicks go to
 * the child-click listener. Attached images go into a NineImageLayout through a fresh anonymous
 * NineImageAdapter on each bind. That adapter loads each cell with Glide, sizes a lone image from
 * its decoded bitmap, and opens the preview screen on tap.
 */
package com.elvevan.blindbox.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.CardConfig;
import com.elvevan.blindbox.http.glide.GlideApp;
import com.elvevan.blindbox.other.GetTimeAgo;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.activity.ImagePreviewActivity;
import com.elvevan.blindbox.ui.bean.MineActivesBean;
import com.elvevan.blindbox.widget.NineImageLayout;

import java.util.List;

public class PersonalActivesAdapter extends BaseQuickAdapter<MineActivesBean.DataBean, BaseViewHolder> {

    /**
     * Overwritten on every bind, so it holds only the last bound row's layout; work that must stay
     * tied to one row uses a local copy instead.
     */
    private NineImageLayout nilDynamicNineImage;

    public PersonalActivesAdapter(int layoutResId, @Nullable List<MineActivesBean.DataBean> data) {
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

        GlideApp.with(mContext)
                .load(item.getAvatar())
                .circleCrop()
                .into((ImageView) helper.getView(R.id.iv_activity_avatar));
        // Gender 1 gets the women badge; any other value, including unexpected ones, gets the men
        // badge.
        if (item.getGender() == 1) {
            helper.getView(R.id.tv_activity_list_age_sex).setBackgroundResource(R.mipmap.arrow_women_ic);
        } else {
            helper.getView(R.id.tv_activity_list_age_sex).setBackgroundResource(R.mipmap.arrow_men_ic);
        }

        // Every branch sets the visibility explicitly, so a recycled row never keeps the previous
        // post's button state.
        if (CardConfig.isVis) {
            if (item.getUser_id() == SpConfigUtils.getUserId()) {
                helper.getView(R.id.tv_activity_open_box).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.tv_activity_open_box).setVisibility(View.VISIBLE);
            }
        } else {
            helper.getView(R.id.tv_activity_open_box).setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_activity_open_box, "私聊ta");
        Drawable drawable;
        if (item.getIs_like() == 0) {
            drawable = mContext.getResources().getDrawable(R.mipmap.arrow_praise_no);
        } else {
            drawable = mContext.getResources().getDrawable(R.mipmap.arrow_praise_yes);
        }

        ((TextView) helper.getView(R.id.tv_activity_list_like)).setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        nilDynamicNineImage = helper.getView(R.id.nil_activity_nine_image);
        // The bitmap callback below can run after the field has moved on to another row; this
        // final local keeps the callback tied to this row's layout.
        final NineImageLayout rowNineImage = nilDynamicNineImage;
        // An empty list hides the grid; any adapter set by an earlier bind stays on the layout but
        // is not shown.
        if (item.getImages_url().isEmpty()) {
            nilDynamicNineImage.setVisibility(View.GONE);
        } else {
            nilDynamicNineImage.setVisibility(View.VISIBLE);
            nilDynamicNineImage.setAdapter(new NineImageAdapter() {

                @Override
                public int getItemCount() {
                    return item.getImages_url().size();
                }

                @Override
                public View createView(LayoutInflater inflater, ViewGroup parent, int position) {
                    return inflater.inflate(R.layout.item_img_layout, parent, false);
                }

                @Override
                public void bindView(View view, int position) {
                    ImageView imageView = view.findViewById(R.id.iv_image_show_image);
                    GlideApp.with(mContext).load(item.getImages_url().get(position)).into(imageView);
                    // With exactly one image, its bitmap is decoded with the same crop and 10dp
                    // rounding. Its width and height go to setSingleImage so the cell can be sized
                    // to the picture; a 300x200 bitmap, for example, is passed as 300 and 200. The
                    // visible image is then loaded into the cell with the same transformation.
                    if (item.getImages_url().size() == 1) {
                        GlideApp.with(mContext)
                                .asBitmap()
                                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) mContext.getResources().getDimension(R.dimen.dp_10))))
                                .load(item.getImages_url().get(0))
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        int imageViewWidth = resource.getWidth();
                                        int imageViewHeight = resource.getHeight();
                                        rowNineImage.setSingleImage(imageViewWidth, imageViewHeight, imageView);
                                    }
                                });
                        GlideApp.with(mContext).load(item.getImages_url().get(0))
                                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) mContext.getResources().getDimension(R.dimen.dp_10))))
                                .into(imageView);

                    } else {
                        GlideApp.with(mContext)
                                .load(item.getImages_url().get(position))
                                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) mContext.getResources().getDimension(R.dimen.dp_10))))
                                .into(imageView);
                    }
                }

                @Override
                public void OnItemClick(int position, View view) {
                    // Opens the preview with the whole url list and the tapped index, so it starts
                    // at that picture.
                    super.OnItemClick(position, view);
                    ImagePreviewActivity.start(mContext, item.getImages_url(), position);
                }
            });
        }
        // Registers the chat button, so its clicks reach the adapter's child-click listener rather
        // than the row click listener.
        helper.addOnClickListener(R.id.tv_activity_open_box);
    }
}
