/*
 * Sends one room membership action to "room/manage_room_member", naming the action, the room and
 * the member as String parameters set through chained setters. The empty Bean keeps no reply data.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public class VoiceRoomMemberRoomApi implements IRequestApi {

    @Override
    public String getApi() {
        return "room/manage_room_member";
    }

    /** 操作类型 */
    private String event;
    /**
     * No value is checked here; the string goes out as given.
     */
    public VoiceRoomMemberRoomApi setEvent(String event) {
        this.event = event;
        return this;
    }
    /** 房间id */
    private String room_id;
    public VoiceRoomMemberRoomApi setRoom_id(String room_id) {
        this.room_id = room_id;
        return this;
    }
    /** 用户id */
    private String member_id;
    public VoiceRoomMemberRoomApi setMember_id(String member_id) {
        this.member_id = member_id;
        return this;
    }

    public static final class Bean {

    }

}
