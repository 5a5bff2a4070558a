/*
 * Supplies the seat rows of the voice room. The row count is the length of the seat array in the
 * channel data taken from VoiceRoomManager when the adapter is built. Callers refresh one seat by
 * user id, either as a voice change or as a full refresh. Each row's views are looked up once when
 * its holder is created.
 */
package com.elvevan.blindbox.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppAdapter;
import com.elvevan.blindbox.manager.VoiceRoomManager;
import com.elvevan.blindbox.ui.bean.VoiceRoomChannelBean;
import com.hjq.shape.view.ShapeImageView;
import com.hjq.shape.view.ShapeTextView;

public class VoiceRoomSeatAdapter extends AppAdapter<String> {

    /**
     * Read once in the constructor; a null value makes the list empty.
     */
    private VoiceRoomChannelBean mChannelData;

    public VoiceRoomSeatAdapter(Context context) {
        super(context);
        this.mChannelData = VoiceRoomManager.instance(context).getChannelData();
    }

    @Override
    public int getItemCount() {
        if (mChannelData == null) {
            return 0;
        } else {
            // One row per seat array entry, so the array length fixes the row count.
            return mChannelData.getSeatArray().length;
        }
    }

    /**
     * 刷新聊天室座位对应的UI
     *
     * @param seatUserID 座位对应的用户
     * @param isVoice    true 波动刷新 false 普通刷新
     */
    public void notifyItemChanged(String seatUserID, boolean isVoice) {
        // Maps the user id to its seat position; a negative index means the user holds no seat, so
        // nothing is refreshed.
        int index = mChannelData.indexOfSeatArray(seatUserID);
        if (index < 0)
            return;
        if (isVoice) {
            // Passing true as a payload makes RecyclerView rebind the row with that payload
            // instead of as a plain full change, which is how the voice flag reaches the row.
            notifyItemChanged(index, true);
        } else {
            notifyItemChanged(index);
        }
    }

    @NonNull
    @Override
    public ViewHolder
    onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    /**
     * Seat row holder; its view references are found once in the constructor.
     */
    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private AppCompatTextView tvRoomMessageContent;
        private LinearLayout llVoiceRoomDirect;
        private AppCompatImageView ivVoiceRoomSeatAvatar;
        private ShapeTextView tvVoiceRoomSeatDirect;
        private ShapeImageView ivVoiceRoomSeatVoice;
        private AppCompatTextView tvVoiceRoomSeatNickname;
        private ShapeTextView tvVoiceRoomSeatGiftNum;

        private ViewHolder() {
            super(R.layout.item_voice_room_seat);
            initView();
        }

        @Override
        public void onBindView(int position) {
        }

        private void initView() {
            tvRoomMessageContent = findViewById(R.id.tv_room_message_content);
            llVoiceRoomDirect = findViewById(R.id.ll_voice_room_direct);
            ivVoiceRoomSeatAvatar = findViewById(R.id.iv_voice_room_seat_avatar);
            tvVoiceRoomSeatDirect = findViewById(R.id.tv_voice_room_seat_direct);
            ivVoiceRoomSeatVoice = findViewById(R.id.iv_voice_room_seat_voice);
            tvVoiceRoomSeatNickname = findViewById(R.id.tv_voice_room_seat_nickname);
            tvVoiceRoomSeatGiftNum = findViewById(R.id.tv_voice_room_seat_gift_num);
        }
    }

}
