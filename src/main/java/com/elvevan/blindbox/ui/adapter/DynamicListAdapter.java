/*
 * Binds each dynamic post in the feed to a row with the avatar, nickname, HTML content, an age
 * badge whose background follows gender, a location-and-time line, a like counter with a liked or
 * unliked icon, and an action button. The action button appears only on other users' posts,
 * decided by comparing the post's user id with SpConfigUtils.getUserId(). Photos go into a
 * NineImageLayout through a fresh NineImageAdapter on each bind, which reads the bound item's URL
 * list. A single photo is measured so the layout can size it, and tapping any photo opens
 * ImagePreviewActivity at that index.
 */
package com.elvevan.blindbox.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppAdapter;
import com.elvevan.blindbox.http.api.DynamicListApi;
import com.elvevan.blindbox.other.GetTimeAgo;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.activity.ImagePreviewActivity;
import com.elvevan.blindbox.widget.NineImageLayout;
import com.hjq.base.BaseAdapter;

public class DynamicListAdapter extends AppAdapter<DynamicListApi.Bean.DynamicData> {

    public DynamicListAdapter(@NonNull Context context ) {
        super(context );
    }

    @NonNull
    @Override
    public DynamicListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType ) {
        return new ViewHolder();
    }

    @SuppressLint("SetTextI18n")
    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

        private AppCompatImageView ivDynamicAvatar ;
        private AppCompatTextView tvDynamicName;
        private AppCompatTextView tvDynamicListAgeSex;
        private AppCompatTextView tvDynamicTime;
        private NineImageLayout nilDynamicNineImage;
        private AppCompatTextView tvDynamicListLike;
        private AppCompatTextView tvDynamicOpenBox;
        private AppCompatTextView tvDynamicListCotent;

        private ViewHolder(){
            super( R.layout.item_dynamic_list);

            ivDynamicAvatar = findViewById(R.id.iv_dynamic_avatar);
            tvDynamicName = findViewById(R.id.tv_dynamic_name);
            tvDynamicListAgeSex = findViewById(R.id.tv_dynamic_list_age_sex);
            tvDynamicTime = findViewById(R.id.tv_dynamic_time);
            nilDynamicNineImage = findViewById(R.id.nil_dynamic_nine_image);
            tvDynamicListLike = findViewById(R.id.tv_dynamic_list_like);
            tvDynamicOpenBox = findViewById(R.id.tv_dynamic_open_box);
            tvDynamicListCotent = findViewById(R.id.tv_dynamic_list_cotent);
        }

        @Override
        public void onBindView(int position ) {
            // The item is final so the anonymous NineImageAdapter below can keep reading its image
            // list after this method returns.
            final DynamicListApi.Bean.DynamicData item = getItem( position);

            //动态用户头像
            Glide.with(getContext())
                    .load(item.getAvatar())
                    .transform(new MultiTransformation<>(new CenterCrop(),
                            new CircleCrop()))
                    .into(ivDynamicAvatar);
            //判断是否是自己的动态
            if (item.getUser_id().intValue() == SpConfigUtils.getUserId()){
                // The boxed user id is compared through intValue() with the stored id; on the
                // user's own post the action button is hidden. The same check runs again below,
                // where the button's text and icon are also set.
                tvDynamicOpenBox.setVisibility(View.GONE);
            }else {
                tvDynamicOpenBox.setVisibility(View.VISIBLE);
            }
            //动态用户昵称
            tvDynamicName.setText(item.getNickname());
            //动态内容
            tvDynamicListCotent.setText(Html.fromHtml(item.getContent()));
            //年龄
            tvDynamicListAgeSex.setText( item.getAge() + "");
            //按性别显示背景
            if (item.getGender() == 0) {
                // Gender 0 picks the male background; every other value picks the female one.
                tvDynamicListAgeSex.setBackgroundResource( R.mipmap.arrow_men_ic ); //男性
            } else {
                tvDynamicListAgeSex.setBackgroundResource( R.mipmap.arrow_women_ic ); //女性
            }

            //地址和时间
            if (item.getOpenswitch() == 1){
                // Openswitch 1 puts the stored address before the relative time, e.g. address A
                // gives "A • <time ago>". Any other value replaces the address with a fixed
                // privacy label. Createtime is in seconds and is scaled to milliseconds for
                // GetTimeAgo.
                tvDynamicTime.setText( item.getAddress()+ " • " +
                        GetTimeAgo.getTimeAgo(item.getCreatetime() * 1000L));
            }else {
                tvDynamicTime.setText( "保密 • " + GetTimeAgo.getTimeAgo(item.getCreatetime() * 1000L));
            }
            //判断是否是自己的动态
            if (item.getUser_id().intValue() == SpConfigUtils.getUserId()){
                tvDynamicOpenBox.setVisibility(View.GONE);
            }else {
                tvDynamicOpenBox.setVisibility(View.VISIBLE);
                Drawable drawable;
                // A null is_open_box falls into the else branch, so only an explicit 0 shows the
                // open-box label and icon. Null or any non-zero value shows the private-chat label
                // and the chat icon.
                if (item.getIs_open_box() != null && item.getIs_open_box() == 0) {
                    tvDynamicOpenBox.setText("拆星球");
                    drawable = getContext().getResources().getDrawable(R.mipmap.arrow_open_box);
                } else {
                    tvDynamicOpenBox.setText("私聊ta");
                    drawable = getContext().getResources().getDrawable(R.mipmap.arrow_chat);
                }

                // The icon is placed on the left at its intrinsic size; the three nulls clear the
                // top, right and bottom drawables.
                tvDynamicOpenBox.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
            }
            //判断点赞
            Drawable drawable;
            // Is_like 0 means not liked; any other value shows the liked icon.
            if (item.getIs_like() == 0) {
                drawable = getContext().getResources().getDrawable(R.mipmap.arrow_praise_no);
            } else {
                drawable = getContext().getResources().getDrawable(R.mipmap.arrow_praise_yes);
            }
            //点赞总数
            tvDynamicListLike.setText("" + item.getLikes());
            // The count text and the like icon share one view, with the icon on its left.
            tvDynamicListLike.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
            //图片集展示
            if (item.getImages_url().isEmpty()){
                // With no image URLs the grid is hidden, which also hides it on a recycled row
                // that showed images before.
                nilDynamicNineImage.setVisibility(View.GONE);
            }else {
                nilDynamicNineImage.setVisibility(View.VISIBLE);
                // A new adapter is set on every bind, so the grid follows this item's list; its
                // callbacks call item.getImages_url() each time.
                nilDynamicNineImage.setAdapter(new NineImageAdapter() {
                    @Override
                    public int getItemCount() {
                        return item.getImages_url().size();
                    }

                    @Override
                    public View createView(LayoutInflater layoutInflater, ViewGroup itemView, int viewType) {
                        // Inflating with attachToRoot false returns the cell view itself and
                        // leaves adding it to NineImageLayout.
                        return layoutInflater.inflate(R.layout.item_img_layout, itemView, false);
                    }

                    @Override
                    public void bindView(View itemView, int position) {
                        ImageView imageView = itemView.findViewById(R.id.iv_image_show_image);
                        //图集展示
                        Glide.with(getContext()).load(item.getImages_url().get(position)).into(imageView);
                        //如果图集大小等于1则获取图片本身的宽高进行重新设置
                        if (item.getImages_url().size() == 1){
                            // For a lone image, the picture is fetched again as a Bitmap so its
                            // decoded width and height can be passed to setSingleImage together
                            // with the cell's ImageView. The corner radius is R.dimen.dp_10 read
                            // as pixels and truncated to int.
                            Glide.with(getContext())
                                    .asBitmap()
                                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getContext().getResources().getDimension( R.dimen.dp_10))))
                                    .load(item.getImages_url().get(0))
                                    .into(new SimpleTarget<Bitmap>(){
                                        @Override
                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                            int width = resource.getWidth();
                                            int height = resource.getHeight();
                                            nilDynamicNineImage.setSingleImage(width,height,imageView);
                                        }
                                    });
                            // This request targets the same ImageView as the plain load above.
                            // Glide clears a view's earlier request when a new one is started into
                            // it, so this center-cropped, rounded load is what the view keeps.
                            Glide.with(getContext())
                                    .load(item.getImages_url().get(0))
                                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getContext().getResources().getDimension( R.dimen.dp_10))))
                                    .into(imageView);
                        }else {
                            // With several images, each cell loads its own URL by position, using
                            // the same crop and corners.
                            Glide.with(getContext())
                                    .load(item.getImages_url().get(position))
                                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getContext().getResources().getDimension( R.dimen.dp_10))))
                                    .into(imageView);
                        }
                    }

                    @Override
                    public void OnItemClick(int position, View view) {
                        super.OnItemClick(position, view);
                        // The preview gets the whole URL list plus the tapped index so it opens on
                        // that photo; e.g. tapping the third cell passes index 2.
                        ImagePreviewActivity.start(getContext(),item.getImages_url(),position);
                    }
                });
            }
        }
    }
}
