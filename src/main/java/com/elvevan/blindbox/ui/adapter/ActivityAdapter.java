/*
 * Binds activity posts into rows built from item_activity_list. Each ViewHolder finds its child
 * views once, through initView, right after its layout is inflated, and onBindView then fills them
 * from the item at the given position. Gender picks one of two background sets, and a comparison
 * with the stored user id decides whether the chat button shows. The is_like flag picks the praise
 * icon. The image URLs feed a NineImageLayout through an anonymous NineImageAdapter that is built
 * on every bind, and tapping an image opens ImagePreviewActivity at that index.
 */
package com.elvevan.blindbox.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppAdapter;
import com.elvevan.blindbox.http.api.ActivityListApi;
import com.elvevan.blindbox.http.glide.GlideApp;
import com.elvevan.blindbox.other.GetTimeAgo;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.activity.ImagePreviewActivity;
import com.elvevan.blindbox.widget.NineImageLayout;

import java.util.ArrayList;
import java.util.List;

public class ActivityAdapter extends AppAdapter<ActivityListApi.Bean.ActivityData> {

    public ActivityAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each call creates a holder that inflates its own layout and caches its views, so neither
        // parent nor viewType is needed.
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private AppCompatTextView tvActivityName;
        private AppCompatTextView tvActivityListAgeSex;
        private AppCompatTextView tvActivityTime;
        private AppCompatTextView tvActivityOpenBox;
        private AppCompatTextView tvActivityActTheme;
        private AppCompatTextView tvActivityActTime;
        private AppCompatTextView tvActivityActObject;
        private NineImageLayout nilActivityNineImage;
        private AppCompatTextView tvActivityListLike;
        private LinearLayout llActivityBg;
        private AppCompatImageView ivActivityAvatar;

        private ViewHolder() {
            super(R.layout.item_activity_list);
            // initView has to run after super has inflated item_activity_list, because each
            // findViewById looks inside that inflated view.
            initView();
        }

        @Override
        public void onBindView(int position) {
            ActivityListApi.Bean.ActivityData item = getItem(position);
            // CenterCrop runs before CircleCrop, so a non-square avatar is first cropped to fill
            // and then clipped to a circle.
            GlideApp.with(getContext())
                    .load(item.getAvatar())
                    .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()))
                    .into(ivActivityAvatar);
            tvActivityName.setText(item.getNickname());
            // Concatenating with an empty string hands setText the age as text.
            tvActivityListAgeSex.setText("" + item.getAge());
            // Gender 0 selects the men's badge, card background and button background. Any other
            // value, including unknown codes, falls to the women's set.
            if (item.getGender() == 0) {
                tvActivityListAgeSex.setBackgroundResource(R.mipmap.arrow_men_ic);
                llActivityBg.setBackgroundResource(R.mipmap.arrow_men_activity_bg);
                tvActivityOpenBox.setBackgroundResource(R.mipmap.arrow_btn_men);
            } else {
                tvActivityListAgeSex.setBackgroundResource(R.mipmap.arrow_women_ic);
                llActivityBg.setBackgroundResource(R.mipmap.arrow_women_activity_bg);
                tvActivityOpenBox.setBackgroundResource(R.mipmap.arrow_btn_women);
            }
            // createtime is treated as seconds and scaled to milliseconds. The L suffix keeps the
            // multiplication in long arithmetic, so for example 2000000000 * 1000L gives
            // 2000000000000 and does not wrap as an int product would.
            tvActivityTime.setText(GetTimeAgo.getTimeAgo(item.getCreatetime() * 1000L));
            // Rows posted by the signed-in user hide the chat button with GONE, so it takes no
            // space. Other rows set it back to VISIBLE and reset its text and icon. Both branches
            // are needed because a recycled holder may come from either case.
            if (item.getUser_id() == SpConfigUtils.getUserId()) {
                tvActivityOpenBox.setVisibility(View.GONE);
            } else {
                tvActivityOpenBox.setVisibility(View.VISIBLE);
                tvActivityOpenBox.setText("私聊ta");
                Drawable drawableBox = getContext().getResources().getDrawable(R.mipmap.arrow_chat);
                tvActivityOpenBox.setCompoundDrawablesWithIntrinsicBounds(drawableBox, null, null, null);
            }
            tvActivityActTheme.setText(item.getAct_theme());
            tvActivityActTime.setText(item.getAct_time());
            tvActivityActObject.setText("期望对象：" + item.getAct_other());
            tvActivityListLike.setText("" + item.getLikes());
            Drawable drawable;
            // is_like 0 shows the empty praise icon, and any other value shows the filled one.
            if (item.getIs_like() == 0) {
                drawable = getContext().getResources().getDrawable(R.mipmap.arrow_praise_no);
            } else {
                drawable = getContext().getResources().getDrawable(R.mipmap.arrow_praise_yes);
            }
            tvActivityListLike.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            // 添加数据
            List<String> mData = new ArrayList<>();
            // The URLs are copied into a new list that the anonymous adapter captures.
            // getItemCount reads item.getImages_url() while bindView and the preview read this
            // copy, so both must have the same size.
            mData.addAll(item.getImages_url());
            if (mData.isEmpty()) {
                // With no images the grid is hidden, so a recycled holder does not keep showing
                // another post's pictures.
                nilActivityNineImage.setVisibility(View.GONE);
            } else {
                nilActivityNineImage.setVisibility(View.VISIBLE);
                // 设置适配器
                nilActivityNineImage.setAdapter(new NineImageAdapter() {

                    @Override
                    public int getItemCount() {
                        return item.getImages_url().size();
                    }

                    @Override
                    public View createView(LayoutInflater layoutInflater, ViewGroup parent, int position) {
                        // Each cell inflates item_img_layout, and bindView expects it to contain
                        // iv_image_show_image.
                        return layoutInflater.inflate(R.layout.item_img_layout, parent, false);
                    }

                    @Override
                    public void bindView(View view, int position) {
                        ImageView imageView = view.findViewById(R.id.iv_image_show_image);
                        GlideApp.with(getContext()).load(mData.get(position)).into(imageView);
                        // When there is exactly one image, its bitmap is also decoded so that
                        // setSingleImage can size the cell from the real pixel width and height.
                        // With several images, each cell only loads the URL at its own position.
                        if (mData.size() == 1) {
                            GlideApp.with(getContext()).asBitmap().load(mData.get(0)).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    int imageWidth = resource.getWidth();
                                    int imageHeight = resource.getHeight();
                                    // This runs asynchronously once Glide has decoded the bitmap,
                                    // so the single image is resized after the first bind, not
                                    // during it.
                                    nilActivityNineImage.setSingleImage(imageWidth, imageHeight, imageView);
                                }
                            });
                            GlideApp.with(getContext()).load(mData.get(0)).into(imageView);
                        } else {
                            GlideApp.with(getContext()).load(mData.get(position)).into(imageView);
                        }
                    }

                    @Override
                    public void OnItemClick(int position, View view) {
                        super.OnItemClick(position, view);
                        // The whole URL list and the tapped index are passed, so the preview opens
                        // on the image that was tapped and can page through the rest.
                        ImagePreviewActivity.start(getContext(), mData, position);
                    }
                });

            }
        }

        /**
         * Each cast assumes that the layout id holds that widget type. A mismatch throws
         * ClassCastException when the holder is created.
         */
        private void initView() {
            tvActivityName = (AppCompatTextView) findViewById(R.id.tv_activity_name);
            tvActivityListAgeSex = (AppCompatTextView) findViewById(R.id.tv_activity_list_age_sex);
            tvActivityTime = (AppCompatTextView) findViewById(R.id.tv_activity_time);
            tvActivityOpenBox = (AppCompatTextView) findViewById(R.id.tv_activity_open_box);
            tvActivityActTheme = (AppCompatTextView) findViewById(R.id.tv_activity_act_theme);
            tvActivityActTime = (AppCompatTextView) findViewById(R.id.tv_activity_act_time);
            tvActivityActObject = (AppCompatTextView) findViewById(R.id.tv_activity_act_object);
            nilActivityNineImage = (NineImageLayout) findViewById(R.id.nil_activity_nine_image);
            tvActivityListLike = (AppCompatTextView) findViewById(R.id.tv_activity_list_like);
            llActivityBg = (LinearLayout) findViewById(R.id.ll_activity_bg);
            ivActivityAvatar = (AppCompatImageView) findViewById(R.id.iv_activity_avatar);
        }
    }

}
