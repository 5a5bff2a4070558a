/*
 * Shows a list of room types from the room-type API, one label per row, and highlights the item
 * whose bean reports itself selected. Selection is read from the bean on each bind, so a change to
 * the bean appears only after that row is bound again.
 */
package com.elvevan.blindbox.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppAdapter;
import com.elvevan.blindbox.http.api.VoiceRoomTypeApi;
import com.hjq.base.BaseAdapter;

/**
 *    desc   : 语聊房-房间类型列表
 */
public class VoiceRoomTypeAdapter extends AppAdapter<VoiceRoomTypeApi.Bean> {

    public VoiceRoomTypeAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public VoiceRoomTypeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VoiceRoomTypeAdapter.ViewHolder();
    }

    /**
     * The constructor inflates the row layout and looks up the label once, so each bind only
     * updates its state, color and text.
     */
    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

        private TextView mType;

        private ViewHolder() {
            super(R.layout.item_voice_room_type);
            mType = findViewById(R.id.tv_room_type);
        }

        @Override
        public void onBindView(int position) {
            // Both branches set the selected flag and the color because a recycled row keeps the
            // look of the item it showed before.
            if(getItem(position).isSelected()){
                mType.setSelected(true);
                mType.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            }else {
                mType.setSelected(false);
                mType.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            }
            mType.setText(getItem(position).getName());

        }

    }
}
