/*
 * Lists room background images and marks the selected ones with an overlay icon. Selection is read
 * from each data item's own isSelect flag, not kept in the adapter. To change the mark, callers
 * must update the flags and refresh the list. Each holder looks up its two image views once when
 * it is built and fills them per position in onBindView.
 */
package com.elvevan.blindbox.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppAdapter;
import com.elvevan.blindbox.http.api.VoiceRoomBackgroundApi;
import com.hjq.base.BaseAdapter;

/**
 *    desc   : 背景选择
 */
public class VoiceRoomBackgroundAdapter extends AppAdapter<VoiceRoomBackgroundApi.Bean.RoomBackgroundData> {

    public VoiceRoomBackgroundAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public VoiceRoomBackgroundAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VoiceRoomBackgroundAdapter.ViewHolder();
    }

    /**
     * The holder inflates its own layout, so onCreateViewHolder needs no parent or view type.
     */
    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

         private ImageView mImg;
         private ImageView mStuta;

        private ViewHolder() {
            super(R.layout.item_voice_room_background);
            mImg = findViewById(R.id.iv_room_background);
            mStuta = findViewById(R.id.iv_room_background_select);
        }

        /**
         * The image is center-cropped to fill the view, and the overlay is shown or hidden on
         * every bind so recycled holders stay correct.
         */
        @Override
        public void onBindView(int position) {
            Glide.with(getContext())
                    .load(getItem(position).getBackground_image())
                    .centerCrop()
                    .into(mImg);

            // Uses GONE rather than INVISIBLE, so an unselected row's overlay takes no space.
            if(getItem(position).isSelect()){
                mStuta.setVisibility(View.VISIBLE);
            }else {
                mStuta.setVisibility(View.GONE);
            }

        }
    }
}
