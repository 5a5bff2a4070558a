/*
 * Sends the "room/operation_wheat" request. The caller sets room_id, user_id, wheat_num and type,
 * all as strings, through chained setters, and they are sent as parameters under those names.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 操作麦
 */
public class RoomOperationWheatApi implements IRequestApi {

    private String room_id;
    private String user_id;
    private String wheat_num;
    private String type;

    @Override
    public String getApi() {
        return "room/operation_wheat";
    }

    public RoomOperationWheatApi setRoom_id(String room_id) {
        this.room_id = room_id;
        return this;
    }

    public RoomOperationWheatApi setUser_id(String user_id) {
        this.user_id = user_id;
        return this;
    }

    public RoomOperationWheatApi setWheat_num(String wheat_num) {
        this.wheat_num = wheat_num;
        return this;
    }

    public RoomOperationWheatApi setType(String type) {
        this.type = type;
        return this;
    }

    /**
     * An empty response holder; no response fields are read into it.
     */
    public static final class Bean {
    }

}
