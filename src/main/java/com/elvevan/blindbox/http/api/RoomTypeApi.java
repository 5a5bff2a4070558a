/*
 * Requests the "frontindex/room_type_nav" endpoint; it carries no parameters of its own.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 获取房间类型导航
 */
public final class RoomTypeApi implements IRequestApi {
    @Override
    public String getApi() {
        return "frontindex/room_type_nav";
    }
}
