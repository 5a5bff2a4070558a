/*
 * Binds dynamic posts into full-size video rows using AppAdapter's ViewHolder pattern. Each bind
 * prepares a looping JZVD player on the first images_url entry, then fills the nickname with an
 * "@" prefix, content, circle-cropped avatar, like and comment counts formatted by
 * ConstantUtils.toW, and the like state as the view's selected flag. A "私聊ta" button is shown
 * unless ConstantUtils.isMyself matches the post's user_id, and the follow frame is hidden on
 * every bind.
 */
package com.elvevan.blindbox.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import cn.jzvd.JZDataSource;
import cn.jzvd.JzvdStd;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppAdapter;
import com.elvevan.blindbox.http.api.DynamicListApi;
import com.elvevan.blindbox.http.glide.GlideApp;
import com.elvevan.blindbox.other.ConstantUtils;

public class VideoListAdapter extends AppAdapter<DynamicListApi.Bean.DynamicData> {

    public VideoListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new VideoListAdapter.ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<DynamicListApi.Bean.DynamicData>.ViewHolder {

        private TextView tvVideoListName;
        private TextView tvVideoListContent;
        private TextView tvVideoListMusicName;
        private ImageView ivVideoListAvatar;
        private FrameLayout flVideoListFellow;
        private JzvdStd jttVideoListVideoplayer;
        private TextView tvVideoListLike;
        private TextView tvVideoListComment;
        private TextView tvComment;
        private AppCompatTextView tvVideoListOpenBox;
        private AppCompatImageView ivVideoListMore;

        /**
         * Views are looked up once per holder here and reused for every later bind of that holder.
         */
        private ViewHolder() {
            super(R.layout.item_video_list);
            initView();
        }

        @Override
        public void onBindView(int position) {
            DynamicListApi.Bean.DynamicData data = getItem(position);
            // get(0) needs images_url to hold at least one entry, since an empty list throws
            // IndexOutOfBoundsException; the second argument is an empty title.
            JZDataSource jzDataSource = new JZDataSource(getItem(position).getImages_url().get(0), "");
            // With looping set, the player starts the clip again when it reaches the end.
            jzDataSource.looping = true;
            jttVideoListVideoplayer.setUp(jzDataSource, 0);
            tvVideoListName.setText("@" + data.getNickname());
            tvVideoListContent.setText(data.getContent());
            GlideApp.with(getContext()).load(data.getAvatar()).circleCrop().into(ivVideoListAvatar);
            flVideoListFellow.setVisibility(View.GONE);
            tvVideoListLike.setText(ConstantUtils.toW(data.getLikes()));
            tvVideoListComment.setText(ConstantUtils.toW(data.getComments()));
            // Any nonzero is_like value counts as liked.
            if (data.getIs_like() == 0) {
                tvVideoListLike.setSelected(false);
            } else {
                tvVideoListLike.setSelected(true);
            }
            // The button is made visible again before the self check so a row recycled from the
            // user's own post does not stay hidden for someone else's.
            tvVideoListOpenBox.setVisibility(View.VISIBLE);
            tvVideoListOpenBox.setText("私聊ta");
            // user_id is turned into a String with String.valueOf before being passed to isMyself.
            if (ConstantUtils.isMyself(String.valueOf(data.getUser_id()))) {
                tvVideoListOpenBox.setVisibility(View.GONE);
            }
        }

        /**
         * Each ID must exist in item_video_list; a missing one leaves its field null, and
         * onBindView then throws when it uses that field.
         */
        private void initView() {
            tvVideoListName = findViewById(R.id.tv_video_list_name);
            tvVideoListContent = findViewById(R.id.tv_video_list_content);
            tvVideoListMusicName = findViewById(R.id.tv_video_list_music_name);
            ivVideoListAvatar = findViewById(R.id.iv_video_list_avatar);
            flVideoListFellow = findViewById(R.id.fl_video_list_fellow);
            jttVideoListVideoplayer = findViewById(R.id.jtt_video_list_videoplayer);
            tvVideoListLike = findViewById(R.id.tv_video_list_like);
            tvVideoListOpenBox = findViewById(R.id.tv_video_list_open_box);
            ivVideoListMore = findViewById(R.id.iv_video_list_more);
            tvVideoListComment = findViewById(R.id.tv_video_list_comment);
        }
    }
}
