/*
 * Queries the "room/room_exists" endpoint; the request declares no fields of its own. The nested
 * Bean receives the response: its private fields mirror the response keys and are reached only
 * through getters and setters. Its roombackground field nests a RoombackgroundDTO for the
 * background record. Nothing here checks or converts values, so each field keeps what the response
 * supplied. A field that is never set stays at its null default.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 查询房间是否存在
 */
public class RoomExistsApi implements IRequestApi {


    /**
     * Returns the path relative to the base URL configured for the HTTP library; with no declared
     * fields, the class adds no request parameters of its own.
     */
    @Override
    public String getApi() {
        return "room/room_exists";
    }


    /**
     * Holds the response. Every numeric field is a boxed Integer rather than an int, so a key left
     * out of the response reads as null. Unboxing it, as in bean.getIs_exists() == 1, then throws
     * a NullPointerException.
     */
    public static final class Bean {

        public String etRoom_background_url() {
            return room_background_url;
        }

        public void setRoom_background_url(String room_background_url) {
            this.room_background_url = room_background_url;
        }

        /**
         * The background URL is kept in this field with the accessor pair above. It is separate
         * from roombackground, which carries its own background_image.
         */
        private String room_background_url;
        private Integer id;
        private Integer user_id;
        private Integer room_unique_id;
        private Integer is_guild;
        private Integer guild_id;
        /**
         * The amount is kept as a String, so any arithmetic needs an explicit parse, which fails
         * on empty or non-numeric text.
         */
        private String room_amount;
        private String room_name;
        /**
         * room_notice, last_open_time and recommend_image are declared as Object, so their runtime
         * type follows whatever the response held. Callers must check the type before casting.
         */
        private Object room_notice;
        private String room_image;
        private String room_type_name;
        private Integer room_type_id;
        private Integer room_password;
        private Integer room_background_id;
        private Integer room_heart_rate;
        private Integer room_boss_wheat;
        private Integer room_screen_information;
        private Integer is_ban;
        private Integer is_recommend;
        private Integer state;
        private Integer createtime;
        private Integer open_time;
        private Object last_open_time;
        private Integer is_live;
        private Integer room_hot;
        private Integer room_sort;
        private Object recommend_image;
        /**
         * The nested background record; it is null when the response supplies none.
         */
        private RoombackgroundDTO roombackground;
        /**
         * is_allow and is_exists are read through the first getters below. Like the other flags
         * they are Integer, so test them with a null check or Integer.valueOf(1).equals(value)
         * rather than by unboxing.
         */
        private Integer is_allow;
        private Integer is_exists;

        public Integer getIs_allow() {
            return is_allow;
        }

        public void setIs_allow(Integer is_allow) {
            this.is_allow = is_allow;
        }

        /**
         * Returns the boxed value as stored. A caller deciding whether the room exists must treat
         * null as a case of its own, apart from any number.
         */
        public Integer getIs_exists() {
            return is_exists;
        }

        public void setIs_exists(Integer is_exists) {
            this.is_exists = is_exists;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Integer getUser_id() {
            return user_id;
        }

        public void setUser_id(Integer user_id) {
            this.user_id = user_id;
        }

        public Integer getRoom_unique_id() {
            return room_unique_id;
        }

        public void setRoom_unique_id(Integer room_unique_id) {
            this.room_unique_id = room_unique_id;
        }

        public Integer getIs_guild() {
            return is_guild;
        }

        public void setIs_guild(Integer is_guild) {
            this.is_guild = is_guild;
        }

        public Integer getGuild_id() {
            return guild_id;
        }

        public void setGuild_id(Integer guild_id) {
            this.guild_id = guild_id;
        }

        public String getRoom_amount() {
            return room_amount;
        }

        public void setRoom_amount(String room_amount) {
            this.room_amount = room_amount;
        }

        public String getRoom_name() {
            return room_name;
        }

        public void setRoom_name(String room_name) {
            this.room_name = room_name;
        }

        /**
         * Returns the raw Object unchanged; cast it only after an instanceof check, and handle
         * null.
         */
        public Object getRoom_notice() {
            return room_notice;
        }

        public void setRoom_notice(Object room_notice) {
            this.room_notice = room_notice;
        }

        public String getRoom_image() {
            return room_image;
        }

        public void setRoom_image(String room_image) {
            this.room_image = room_image;
        }

        public String getRoom_type_name() {
            return room_type_name;
        }

        public void setRoom_type_name(String room_type_name) {
            this.room_type_name = room_type_name;
        }

        public Integer getRoom_type_id() {
            return room_type_id;
        }

        public void setRoom_type_id(Integer room_type_id) {
            this.room_type_id = room_type_id;
        }

        public Integer getRoom_password() {
            return room_password;
        }

        public void setRoom_password(Integer room_password) {
            this.room_password = room_password;
        }

        public Integer getRoom_background_id() {
            return room_background_id;
        }

        public void setRoom_background_id(Integer room_background_id) {
            this.room_background_id = room_background_id;
        }

        public Integer getRoom_heart_rate() {
            return room_heart_rate;
        }

        public void setRoom_heart_rate(Integer room_heart_rate) {
            this.room_heart_rate = room_heart_rate;
        }

        public Integer getRoom_boss_wheat() {
            return room_boss_wheat;
        }

        public void setRoom_boss_wheat(Integer room_boss_wheat) {
            this.room_boss_wheat = room_boss_wheat;
        }

        public Integer getRoom_screen_information() {
            return room_screen_information;
        }

        public void setRoom_screen_information(Integer room_screen_information) {
            this.room_screen_information = room_screen_information;
        }

        public Integer getIs_ban() {
            return is_ban;
        }

        public void setIs_ban(Integer is_ban) {
            this.is_ban = is_ban;
        }

        public Integer getIs_recommend() {
            return is_recommend;
        }

        public void setIs_recommend(Integer is_recommend) {
            this.is_recommend = is_recommend;
        }

        public Integer getState() {
            return state;
        }

        public void setState(Integer state) {
            this.state = state;
        }

        public Integer getCreatetime() {
            return createtime;
        }

        public void setCreatetime(Integer createtime) {
            this.createtime = createtime;
        }

        public Integer getOpen_time() {
            return open_time;
        }

        public void setOpen_time(Integer open_time) {
            this.open_time = open_time;
        }

        public Object getLast_open_time() {
            return last_open_time;
        }

        public void setLast_open_time(Object last_open_time) {
            this.last_open_time = last_open_time;
        }

        public Integer getIs_live() {
            return is_live;
        }

        public void setIs_live(Integer is_live) {
            this.is_live = is_live;
        }

        public Integer getRoom_hot() {
            return room_hot;
        }

        public void setRoom_hot(Integer room_hot) {
            this.room_hot = room_hot;
        }

        public Integer getRoom_sort() {
            return room_sort;
        }

        public void setRoom_sort(Integer room_sort) {
            this.room_sort = room_sort;
        }

        public Object getRecommend_image() {
            return recommend_image;
        }

        public void setRecommend_image(Object recommend_image) {
            this.recommend_image = recommend_image;
        }

        /**
         * Returns the nested background record, which may be null; check it before calling getters
         * such as getBackground_image.
         */
        public RoombackgroundDTO getRoombackground() {
            return roombackground;
        }

        public void setRoombackground(RoombackgroundDTO roombackground) {
            this.roombackground = roombackground;
        }

        /**
         * Static nested class, so it can be created on its own without a Bean or RoomExistsApi
         * instance. It mirrors the background record's id, name, image, switch and state.
         */
        public static class RoombackgroundDTO {

            /**
             * None of these fields has an initializer, so each reads null until it is set.
             */
            private Integer id;
            private String name;
            private String background_image;
            private Integer default_switch;
            private Integer state;

            public Integer getId() {
                return id;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getBackground_image() {
                return background_image;
            }

            public void setBackground_image(String background_image) {
                this.background_image = background_image;
            }

            /**
             * default_switch is an Integer, so handle null before comparing it with a number.
             */
            public Integer getDefault_switch() {
                return default_switch;
            }

            public void setDefault_switch(Integer default_switch) {
                this.default_switch = default_switch;
            }

            public Integer getState() {
                return state;
            }

            public void setState(Integer state) {
                this.state = state;
            }
        }
    }
}
