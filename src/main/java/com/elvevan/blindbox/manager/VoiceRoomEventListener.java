/*
 * Callback contract for voice-room events covering membership, seats, messages, speaker volume,
 * music mixing, emoji, gifts, user status and seat requests.
 */
package com.elvevan.blindbox.manager;

import com.elvevan.blindbox.ui.bean.VoiceRoomMessageBean;

public interface VoiceRoomEventListener {

    void onMemberListUpdated(String nbr, boolean add);

    void onSeatUpdated(int nbr);

    void onSeatChage(int seatIndex);

    void onMessageAdded(int nbr);

    /**
     * Unlike RtcManager.RtcEventListener, this callback names the speaker with a String rather
     * than an int uid.
     */
    void onAudioVolumeIndication(String nbr, int volume);

    void onAudioMixingStateChanged(int state, int errorCode);

    void onMemberLeft(String nbr);

    void onEmoji(VoiceRoomMessageBean info);

    void onSendGift();

    void onUserStatusChanged(String imUserId, Boolean status);

    void onOtherMessage(VoiceRoomMessageBean info);

    void onUserGivingGift(String userId);

    void onApplyForSeat(String info);
}
