/*
 * Builds list rows that each play one dynamic's video in a looping player, next to the poster's
 * avatar, name, age and like state. onCreateViewHolder creates a fresh holder for
 * item_video_match_info. The holder looks up its views once when it is built, and onBindView fills
 * them from the item at the given position each time the row is bound.
 */
package com.elvevan.blindbox.ui.activity;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.jzvd.JZDataSource;
import cn.jzvd.JzvdStd;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppAdapter;
import com.elvevan.blindbox.http.api.DynamicListApi;
import com.elvevan.blindbox.http.glide.GlideApp;

public class VideoMatchInfoAdapter extends AppAdapter<DynamicListApi.Bean.DynamicData> {

    public VideoMatchInfoAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public VideoMatchInfoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoMatchInfoAdapter.ViewHolder();
    }

    /**
     * Holds the row's view references so binding does no lookups; initView runs in the constructor
     * after super has received the layout, because findViewById needs that layout.
     */
    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private JzvdStd jttVideoListVideoplayer;

        private ImageView mVideoMatchInfoAvatarIv;

        private TextView mVideoMatchInfoUserNameTv;
        private TextView mVideoMatchInfoAgeTv;
        private TextView mTvVideoListLike;

        private ViewHolder() {
            super(R.layout.item_video_match_info);
            initView();
        }

        @Override
        public void onBindView(int position) {
            DynamicListApi.Bean.DynamicData dynamicData = getItem(position);
            // Only the first entry of images_url is played, so an empty list throws
            // IndexOutOfBoundsException here.
            final JZDataSource jzDataSource = new JZDataSource(getItem(position).getImages_url().get(0), "");
            //设置循环播放
            jzDataSource.looping = true;

            // SCREEN_NORMAL keeps the player inline in the row; calling setUp on every bind points
            // a reused player at this row's source.
            jttVideoListVideoplayer.setUp(jzDataSource, JzvdStd.SCREEN_NORMAL);
            mVideoMatchInfoUserNameTv.setText("@"+dynamicData.getNickname());
            mVideoMatchInfoAgeTv.setText(dynamicData.getAge()+"/连麦哄睡");
            GlideApp.with(getContext())
                    .load(dynamicData.getAvatar())
                    .circleCrop()
                    .into(mVideoMatchInfoAvatarIv);
            // An is_like of 0 leaves the label unselected with the text 喜欢; any other value, such
            // as 1, selects it and shows 不喜欢.
            if (dynamicData.getIs_like()==0){
                mTvVideoListLike.setSelected(false);
                mTvVideoListLike.setText("喜欢");
            }else {
                mTvVideoListLike.setSelected(true);
                mTvVideoListLike.setText("不喜欢");
            }
        }

        private void initView() {
            jttVideoListVideoplayer = findViewById(R.id.jtt_video_list_videoplayer);
            mVideoMatchInfoAvatarIv = findViewById(R.id.video_match_info_avatar_iv);
            mVideoMatchInfoUserNameTv = findViewById(R.id.video_match_info_user_name_tv);
            mVideoMatchInfoAgeTv = findViewById(R.id.video_match_info_age_tv);
            mTvVideoListLike = findViewById(R.id.tv_video_list_like);
        }
    }
}
