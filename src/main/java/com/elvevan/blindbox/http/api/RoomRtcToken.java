/*
 * Requests an RTC token for a voice room channel. channelName, uid and role are set by chained
 * setters before sending, and the reply's Bean exposes a single uid string.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 语音房 RTC 令牌（role：publisher 上麦 / subscriber 听众）
 */
public final class RoomRtcToken implements IRequestApi {

    @Override
    public String getApi() {
        return "room/get_rtc_token";
    }

    private String channelName;
    private String uid;
    private String role;

    public RoomRtcToken setChannelName(String channelName) {
        this.channelName = channelName;
        return this;
    }

    public RoomRtcToken setUid(String uid) {
        this.uid = uid;
        return this;
    }

    /**
     * role is free text with no check here, so a misspelled value is sent unchanged.
     */
    public RoomRtcToken setRole(String role) {
        this.role = role;
        return this;
    }

    public static final class Bean {
        /** 令牌 */
        private String uid;

        public String getUid() {
            return uid;
        }
    }
}
