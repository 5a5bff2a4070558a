/*
 * Describes a request to "room/enter_exit_room" carrying status, room_id and user_id strings, each
 * stored by a setter that returns this. Bean models a reply with prop_image, prop_name and
 * prop_type.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public class IntoExitRoomApi implements IRequestApi {
    @Override
    public String getApi() {
        return "room/enter_exit_room";
    }
    private String status;
    public IntoExitRoomApi setStatus(String p_status) {
        status = p_status;
        return this;
    }
    private String room_id;
    public IntoExitRoomApi setRoom_id(String p_room_id) {
        room_id = p_room_id;
        return this;
    }
    private String user_id;
    public IntoExitRoomApi setUser_id(String p_user_id) {
        user_id = p_user_id;
        return this;
    }

    public final static class Bean {
        private String prop_image;

        public String getProp_image() {
            return prop_image;
        }

        public void setProp_image(String prop_image) {
            this.prop_image = prop_image;
        }

        private String prop_name;
        /**
         * This is a primitive int, so it reads 0 rather than null when never set. A caller
         * therefore cannot tell an absent value from a real 0.
         */
        private int prop_type;

        public String getProp_name() {
            return prop_name;
        }

        public void setProp_name(String prop_name) {
            this.prop_name = prop_name;
        }

        public int getProp_type() {
            return prop_type;
        }

        public void setProp_type(int prop_type) {
            this.prop_type = prop_type;
        }
    }
}
