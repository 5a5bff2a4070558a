/*
 * Holds a list of rooms matching a search, each with its id, owner user id, room unique id, name,
 * cover image, category name and icon, heat value and password field, all read-only.
 */
package com.elvevan.blindbox.ui.bean;

import java.util.List;

/**
 * 房间搜索结果（frontindex/search_room）
 */
public class SearchRoomBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One search hit; id and room_unique_id are separate fields, so check which one a request
     * needs before passing it on.
     */
    public static class DataBean {
        private int id;
        private int user_id;
        private int room_unique_id;
        private String room_name;
        private String room_image;
        private String room_type_name;
        private String type_ico;
        /**
         * Heat is a long, so counts above Integer.MAX_VALUE still fit.
         */
        private long room_hot;
        private int room_password;

        public int getId() {
            return id;
        }

        public int getUser_id() {
            return user_id;
        }

        public int getRoom_unique_id() {
            return room_unique_id;
        }

        public String getRoom_name() {
            return room_name;
        }

        public String getRoom_image() {
            return room_image;
        }

        public String getRoom_type_name() {
            return room_type_name;
        }

        public String getType_ico() {
            return type_ico;
        }

        public long getRoom_hot() {
            return room_hot;
        }

        public int getRoom_password() {
            return room_password;
        }
    }
}
