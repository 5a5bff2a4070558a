/*
 * Asks room/before_enter_room about a given room for a given user, and reads the reply into Bean.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public class BeForeEnterRoomApi implements IRequestApi {
    @Override
    public String getApi() {
        return "room/before_enter_room";
    }
    private String room_id;
    private String user_id;

    public BeForeEnterRoomApi setRoom_id(String room_id) {
        this.room_id = room_id;
        return this;
    }

    public BeForeEnterRoomApi setUser_id(String user_id) {
        this.user_id = user_id;
        return this;
    }

    /**
     * The fields are primitive ints, so any key missing from the reply reads back as 0 rather than
     * null, and callers cannot tell a missing value from a real zero.
     */
    public static final class Bean {

        private int room_online;
        private int room_password;
        private int room_userid;

        public int getRoom_password() {
            return room_password;
        }

        public void setRoom_password(int room_password) {
            this.room_password = room_password;
        }

        public int getRoom_userid() {
            return room_userid;
        }

        public void setRoom_userid(int room_userid) {
            this.room_userid = room_userid;
        }

        public int getRoom_online() {
            return room_online;
        }

        public void setRoom_online(int room_online) {
            this.room_online = room_online;
        }
    }
}
