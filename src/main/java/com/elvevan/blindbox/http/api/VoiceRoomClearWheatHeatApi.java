/*
 * Request that clears heart values for a room's wheat positions; room_id picks the room and
 * wheat_num the target, both passed as strings through chained setters.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 清空麦位心动值（wheat_num 为麦位下标，all 为全部）
 */
public final class VoiceRoomClearWheatHeatApi implements IRequestApi {

    @Override
    public String getApi() {
        return "room/clear_wheat_heart";
    }

    private String room_id;
    private String wheat_num;

    public VoiceRoomClearWheatHeatApi setRoom_id(String room_id) {
        this.room_id = room_id;
        return this;
    }

    public VoiceRoomClearWheatHeatApi setWheat_num(String wheat_num) {
        this.wheat_num = wheat_num;
        return this;
    }
}
