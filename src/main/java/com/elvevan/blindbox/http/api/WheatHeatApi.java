/*
 * Requests "room/get_wheat_heart" for a room, with wheat_num fixed at "10" by its no-argument
 * setter, and maps the reply onto Bean with four Integer fields.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public class WheatHeatApi implements IRequestApi {

    @Override
    public String getApi() {
        return "room/get_wheat_heart";
    }

    private String room_id;

    public WheatHeatApi setRoom_id(String room_id) {
        this.room_id = room_id;
        return this;
    }

    private String wheat_num;

    /**
     * Takes no argument and always stores "10"; if it is not called, wheat_num stays null.
     */
    public WheatHeatApi setWheat_num() {
        this.wheat_num = "10";
        return this;
    }

    public static final class Bean {

        /**
         * Integer here, while the request side holds fields of the same names as Strings, so
         * comparing them needs Integer.parseInt or String.valueOf; each may be null when its key
         * is missing.
         */
        private Integer room_id;
        private Integer anchor_id;
        private Integer heart_num;
        private Integer wheat_num;

        public Integer getAnchor_id() {
            return anchor_id;
        }

        public void setAnchor_id(Integer anchor_id) {
            this.anchor_id = anchor_id;
        }

        public Integer getHeart_num() {
            return heart_num;
        }

        public void setHeart_num(Integer heart_num) {
            this.heart_num = heart_num;
        }

        public Integer getRoom_id() {
            return room_id;
        }

        public void setRoom_id(Integer room_id) {
            this.room_id = room_id;
        }

        public Integer getWheat_num() {
            return wheat_num;
        }

        public void setWheat_num(Integer wheat_num) {
            this.wheat_num = wheat_num;
        }
    }

}
