/*
 * Callbacks for joining a channel, remote users joining or going offline, and remote video state
 * changes.
 */
package com.elvevan.blindbox.other;

public interface RtcEngineEventHandler {

    void onJoinChannelSuccess(String channel, int uid, int elapsed);
    void onUserJoined(int uid, int elapsed);
    void onUserOffline(int uid, int reason);
    void onRemoteVideoStateChanged(int streamId, int state, int reason, int elapsed);

}
