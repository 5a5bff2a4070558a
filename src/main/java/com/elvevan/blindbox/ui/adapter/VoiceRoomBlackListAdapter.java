/*
 * Lists users on a room's blacklist, each row showing nickname, city and a circular avatar. The
 * adapter creates one holder type that inflates its own layout and caches three views in final
 * fields. Every bind rewrites all three views from the item at that position.
 */
package com.elvevan.blindbox.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppAdapter;
import com.elvevan.blindbox.http.api.VoiceRoomBlackListApi;
import com.hjq.base.BaseAdapter;

/**
 *    desc   : 房间黑名单列表
 */
public class VoiceRoomBlackListAdapter extends AppAdapter<VoiceRoomBlackListApi.Bean.VoiceRoomBlackData> {

    public VoiceRoomBlackListAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public VoiceRoomBlackListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VoiceRoomBlackListAdapter.ViewHolder();
    }

    /**
     * The views are final because they are looked up once in the constructor and reused across
     * every rebind of this holder.
     */
    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {
        private final ImageView mImg;

        private final TextView mName;
        private final TextView mId;

        ViewHolder(){
            super(R.layout.item_voice_room_blacklist_list);

            mImg = findViewById(R.id.iv_room_blacklist_image);
            mName = findViewById(R.id.tv_room_blacklist_name);
            mId = findViewById(R.id.tv_room_blacklist_id);

        }

        @Override
        public void onBindView(int position) {
            // The item is fetched again for each field. All of these reads must return the same
            // object for the row to show consistent data.
            mName.setText(getItem(position).getNickname());
            // A null city clears the view.
            mId.setText(getItem(position).getCity() == null ? "" : getItem(position).getCity()+"");
            // The avatar is circle-cropped and loaded asynchronously. Glide drops a pending load
            // for this view when the holder is rebound.
            Glide.with(getContext())
                    .load(getItem(position).getAvatar())
                    .circleCrop()
                    .into(mImg);
        }
    }
}
