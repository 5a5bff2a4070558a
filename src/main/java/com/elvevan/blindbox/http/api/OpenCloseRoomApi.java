/*
 * Describes a request to "room/open_close_room" with type and room_id strings, stored by chained
 * setters. Its Bean declares no fields.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public class OpenCloseRoomApi implements IRequestApi {
    @Override
    public String getApi() {
        return "room/open_close_room";
    }
    private String type;
    public OpenCloseRoomApi setType(String p_type) {
        type = p_type;
        return this;
    }
    private String room_id;
    public OpenCloseRoomApi setRoom_id(String p_room_id) {
        room_id = p_room_id;
        return this;
    }
    public final static class Bean {


    }
}
