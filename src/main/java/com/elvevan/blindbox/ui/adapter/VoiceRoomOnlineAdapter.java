/*
 * Lists voice-room members with nickname, a real-person badge, a circular avatar and an invite
 * button whose visibility depends on the viewer. The room owner's ID and a mode value are fixed at
 * construction. convert compares them with the logged-in user ID from SpConfigUtils to decide
 * whether to show the invite button, and registers that button for the list's child-click
 * callback.
 */
package com.elvevan.blindbox.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.http.glide.GlideApp;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.bean.VoiceRoomMemberBean;

import java.util.List;

/**
 * 房间成员
 */
public class VoiceRoomOnlineAdapter extends BaseQuickAdapter<VoiceRoomMemberBean, BaseViewHolder> {
    /**
     * This ID is compared as a string with the logged-in user's ID, so the two must use the same
     * textual form.
     */
    private String userId;
    /**
     * A type of 2 hides the invite button on every row, whoever is viewing.
     */
    private int type;

    public VoiceRoomOnlineAdapter(List<VoiceRoomMemberBean> mData, String cUserId, int type) {
        super(R.layout.item_voice_room_online, mData);
        userId = cUserId;
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, VoiceRoomMemberBean item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.voice_room_user_name, item.getNickname());
        if (type == 2) {
            helper.getView(R.id.voice_room_online_invite).setVisibility(View.GONE);
        } else {
            // The invite button shows only when the viewer is this user and the row is a different
            // member. A user never sees an invite button on their own row.
            if (userId.equals("" + SpConfigUtils.getUserId())) {
                if (item.getUserId().equals("" + SpConfigUtils.getUserId())) {
                    helper.getView(R.id.voice_room_online_invite).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.voice_room_online_invite).setVisibility(View.VISIBLE);
                }
            } else {
                helper.getView(R.id.voice_room_online_invite).setVisibility(View.GONE);
            }
        }

        // Only the exact string "1" shows the verified badge. Any other value shows the unverified
        // one.
        if (item.getRealPerson().equals("1")) {
            helper.setImageResource(R.id.voice_room_user_auth, R.mipmap.ic_immortal);
        } else {
            helper.setImageResource(R.id.voice_room_user_auth, R.mipmap.ic_immortal_n);
        }
        GlideApp.with(mContext)
                .load(item.getAvatar())
                .circleCrop()
                .into((ImageView) helper.getView(R.id.voice_room_user_icon));

        // Registering the button routes its taps to the adapter's child-click listener instead of
        // the row's item click.
        helper.addOnClickListener(R.id.voice_room_online_invite);
    }
}
