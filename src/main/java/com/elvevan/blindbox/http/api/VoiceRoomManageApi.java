/*
 * Sends setting changes for one room to "room/manage_room"; the reply body is not read into any
 * field. A caller sets room_id and any of the optional settings through chained setters, each
 * stored as a String that the request library reads as a parameter, while settings left unset stay
 * null. Bean declares no fields, so any reply data is discarded by the mapping.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public class VoiceRoomManageApi implements IRequestApi {

    @Override
    public String getApi() {
        return "room/manage_room";
    }

    /**
     * The one field with no optional note; every change below applies to the room it names.
     */
    private String room_id;
    public VoiceRoomManageApi setRoom_id(String room_id) {
        this.room_id = room_id;
        return this;
    }
    /** 房间心动值（选传） */
    private String room_heart_rate;
    /**
     * Numbers and flags are passed as Strings, for example setIs_lianmai("1"), so the caller does
     * any formatting and nothing here checks the range.
     */
    public VoiceRoomManageApi setRoom_heart_rate(String room_heart_rate) {
        this.room_heart_rate = room_heart_rate;
        return this;
    }
    /** 是否允许连麦（选传 0否 1是） */
    private String is_lianmai;
    public VoiceRoomManageApi setIs_lianmai(String is_lianmai) {
        this.is_lianmai = is_lianmai;
        return this;
    }
    /** 实时排名(选传) 0隐藏 1显示 */
    private String room_screen_information;
    public VoiceRoomManageApi setRoom_screen_information(String room_screen_information) {
        this.room_screen_information = room_screen_information;
        return this;
    }
    /** 房间密码（选填） */
    private String room_password;
    public VoiceRoomManageApi setRoom_password(String room_password) {
        this.room_password = room_password;
        return this;
    }
    /** 房间名称（选传） */
    private String room_name;
    public VoiceRoomManageApi setRoom_name(String room_name) {
        this.room_name = room_name;
        return this;
    }
    /** 房间类型标签id（选传） */
    private String room_type_id;
    public VoiceRoomManageApi setRoom_type_id(String room_type_id) {
        this.room_type_id = room_type_id;
        return this;
    }
    /** 房间封面图（选传） */
    private String room_image;
    public VoiceRoomManageApi setRoom_image(String room_image) {
        this.room_image = room_image;
        return this;
    }
    /** 房间背景 */
    private String room_background_url;
    /**
     * Stored exactly as given; no format check is made on the value.
     */
    public VoiceRoomManageApi setRoom_background_url(String room_background_url) {
        this.room_background_url = room_background_url;
        return this;
    }

    /** 房间公告（选传） */
    private String room_notice;
    public VoiceRoomManageApi setRoom_notice(String room_notice) {
        this.room_notice = room_notice;
        return this;
    }
    /**房间标签 */
    private String room_tag;
    public VoiceRoomManageApi setRoom_tag(String room_tag) {
        this.room_tag = room_tag;
        return this;
    }

    /**
     * Empty, so callers learn only whether the request succeeded or failed, never any returned
     * data.
     */
    public static final class Bean {

    }

}
