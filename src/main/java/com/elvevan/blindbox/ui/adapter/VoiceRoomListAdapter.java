/*
 * Renders voice-room entries as list rows with cover image, name, unique ID, formatted heat value
 * and an optional tag. Each holder inflates its layout in its constructor and caches its views
 * through initView before any bind happens. onBindView then fills those views from the item at the
 * position. Only the views looked up in initView are written during binding.
 */
package com.elvevan.blindbox.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppAdapter;
import com.elvevan.blindbox.http.api.VoiceRoomListApi;
import com.elvevan.blindbox.http.glide.GlideApp;
import com.elvevan.blindbox.other.ConstantUtils;
import com.hjq.base.BaseAdapter;
import com.hjq.shape.view.ShapeTextView;

/**
 *    desc   : 房间列表表
 */
public class VoiceRoomListAdapter extends AppAdapter<VoiceRoomListApi.Bean.VoiceRoomData> {

    public VoiceRoomListAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public VoiceRoomListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VoiceRoomListAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

        private AppCompatImageView ivVoiceRoomAvatar;
        private AppCompatImageView ivVoiceRoomAvatar1;
        private AppCompatTextView tvVoiceRoomName;
        private ShapeTextView tvVoiceRoomHot;
        private AppCompatTextView tvVoiceRoomTag;
        private AppCompatTextView tvVoiceRoomId;
        private AppCompatTextView tvVoiceRoomNumber;
        private AppCompatImageView ivVoiceRoomAvatar2;
        private AppCompatImageView ivVoiceRoomAvatar3;
        private ViewHolder() {
            super(R.layout.item_voice_room_list);
            // initView must run here, before the first onBindView, or the bound fields would still
            // be null.
            initView();
        }

        @Override
        public void onBindView(int position) {
            // The launcher icon is shown while the cover loads and also if the load fails, so the
            // row is never left empty.
            GlideApp.with(getContext())
                    .load(getItem(position).getRoom_image())
                    .error(R.mipmap.ic_launcher)
                    .placeholder(R.mipmap.ic_launcher)
                    .centerCrop()
                    .into(ivVoiceRoomAvatar);

            tvVoiceRoomName.setText(getItem(position).getRoom_name());
            // The raw unique ID is shown after an "ID:" prefix, for example "ID:10086".
            tvVoiceRoomId.setText("ID:"+getItem(position).getRoom_unique_id());
            // The heat number is passed through ConstantUtils.toNumber, and "热度" is added after
            // the result.
            tvVoiceRoomHot.setText(ConstantUtils.toNumber(getItem(position).getRoom_hot())+"热度");
            // A null tag hides the tag view. An empty but non-null tag keeps the view visible with
            // no text.
            if(getItem(position).getRoom_tag()!=null){
                tvVoiceRoomTag.setVisibility(View.VISIBLE);
                tvVoiceRoomTag.setText(getItem(position).getRoom_tag());
            }else {
                tvVoiceRoomTag.setVisibility(View.GONE);
            }

        }

        /**
         * Looks up only the five views that onBindView writes: cover, name, heat, tag and ID.
         */
        private void initView() {
            ivVoiceRoomAvatar = findViewById(R.id.iv_voice_room_avatar);
            tvVoiceRoomName = findViewById(R.id.tv_voice_room_name);
            tvVoiceRoomHot = findViewById(R.id.tv_voice_room_hot);
            tvVoiceRoomTag = findViewById(R.id.tv_voice_room_tag);
            tvVoiceRoomId = findViewById(R.id.tv_voice_room_id);
        }

    }
}
