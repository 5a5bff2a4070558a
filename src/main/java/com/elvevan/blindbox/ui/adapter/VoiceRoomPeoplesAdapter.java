/*
 * Shows up to three top-ranked avatars, each with a rank headwear frame chosen by its list
 * position. Rows at index 3 and beyond hide both images but still occupy a slot in the list. The
 * holder inflates its layout and finds its two image views in the constructor. onBindView then
 * picks the frame and avatar by position.
 */
package com.elvevan.blindbox.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppAdapter;
import com.elvevan.blindbox.http.glide.GlideApp;
import com.elvevan.blindbox.ui.bean.StarRankBean;
import com.hjq.base.BaseAdapter;
import com.hjq.shape.view.ShapeTextView;

/**
 *    desc   : 语音房前三名头像
 */
public class VoiceRoomPeoplesAdapter extends AppAdapter<StarRankBean.DataBean> {

    public VoiceRoomPeoplesAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public VoiceRoomPeoplesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VoiceRoomPeoplesAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {
        private AppCompatImageView ivVoiceRoomPeoplesAvatar;
        private AppCompatImageView ivRoomPopularSmallHeadwear;
        private ShapeTextView tvVoiceRoomPeoplesSize;
        private ViewHolder() {
            super(R.layout.item_voice_room_peoples);
            ivVoiceRoomPeoplesAvatar = findViewById(R.id.iv_voice_room_peoples_avatar);
            ivRoomPopularSmallHeadwear = findViewById(R.id.iv_room_popular_small_headwear);
        }

        @Override
        public void onBindView(int position) {
            // Visibility is reset first because a recycled holder may have been hidden by the
            // default branch. Without this reset, a row moved back into the top three would stay
            // blank.
            ivVoiceRoomPeoplesAvatar.setVisibility(View.VISIBLE);
            ivRoomPopularSmallHeadwear.setVisibility(View.VISIBLE);
            // Positions 0, 1 and 2 use frames room_head_1, room_head_2 and room_head_3. For
            // example, a five-item list shows three framed avatars, and positions 3 and 4 hide
            // both views.
            switch (position) {
                case 0:
                    ivRoomPopularSmallHeadwear.setImageResource(R.mipmap.room_head_1);
                    GlideApp.with(getContext())
                            .load(getItem(position).getAvatar())
                            .circleCrop()
                            .into(ivVoiceRoomPeoplesAvatar);
                    break;
                case 1:
                    ivRoomPopularSmallHeadwear.setImageResource(R.mipmap.room_head_2);
                    GlideApp.with(getContext())
                            .load(getItem(position).getAvatar())
                            .circleCrop()
                            .into(ivVoiceRoomPeoplesAvatar);
                    break;
                case 2:
                    ivRoomPopularSmallHeadwear.setImageResource(R.mipmap.room_head_3);
                    GlideApp.with(getContext())
                            .load(getItem(position).getAvatar())
                            .circleCrop()
                            .into(ivVoiceRoomPeoplesAvatar);
                    break;
                default:
                    // No avatar load starts here, so any image left from an earlier bind stays in
                    // the hidden view.
                    ivVoiceRoomPeoplesAvatar.setVisibility(View.GONE);
                    ivRoomPopularSmallHeadwear.setVisibility(View.GONE);
                    break;
            }


        }
    }
}
