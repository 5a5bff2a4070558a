/*
 * Sends a request to "frontindex/popularity_list" with three string parameters: type, time and
 * room_id. Each is set through a chained setter, and one that is never set stays null.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 获取人气排行榜
 */
public final class StarRankApi implements IRequestApi {

    private String type;
    private String time;
    private String room_id;

    @Override
    public String getApi() {
        return "frontindex/popularity_list";
    }

    public StarRankApi setType(String type) {
        this.type = type;
        return this;
    }

    public StarRankApi setTime(String time) {
        this.time = time;
        return this;
    }

    public StarRankApi setRoom_id(String room_id) {
        this.room_id = room_id;
        return this;
    }
}
