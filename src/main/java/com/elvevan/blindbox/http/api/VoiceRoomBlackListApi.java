/*
 * Request for a room's member list, keyed by room_id and narrowed by event, with list_rows and
 * page for paging. Bean mirrors the reply: data is one page of VoiceRoomBlackData rows holding
 * each member's id, nickname, avatar and city. All of these are read-only once Gson fills them.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 房间成员列表（event=blacklist 为黑名单）
 */
public final class VoiceRoomBlackListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "room/room_member_list";
    }

    private String room_id;
    private String event;
    private String list_rows;
    private String page;

    public VoiceRoomBlackListApi setRoom_id(String room_id) {
        this.room_id = room_id;
        return this;
    }

    public VoiceRoomBlackListApi setEvent(String event) {
        this.event = event;
        return this;
    }

    public VoiceRoomBlackListApi setList_rows(String list_rows) {
        this.list_rows = list_rows;
        return this;
    }

    public VoiceRoomBlackListApi setPage(String page) {
        this.page = page;
        return this;
    }

    public static final class Bean {
        private List<VoiceRoomBlackData> data;

        public List<VoiceRoomBlackData> getData() {
            return data;
        }

        public static final class VoiceRoomBlackData {
            /**
             * user_id is a boxed Integer, so a row without it yields null, and unboxing that into
             * an int would throw a NullPointerException.
             */
            private Integer user_id;
            private String nickname;
            private String avatar;
            private String city;

            public Integer getUser_id() {
                return user_id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getCity() {
                return city;
            }
        }
    }
}
