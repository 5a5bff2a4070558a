/*
 * Builds a paged request for "frontindex/room_list" and describes the page of rooms it returns.
 * The caller sets page size, page number and type navigation id through chained setters, each
 * stored as a String field that the request library reads as a parameter. The reply maps onto
 * Bean, which carries the paging counters and a list of VoiceRoomData entries, one per room.
 * VoiceRoomData mirrors most of VoiceRoomInfoApi.Bean but types room_notice and last_open_time as
 * Object and recommend_image as String, drops is_lianmai and adds on_people_num and userlist, so
 * the two cannot be swapped for each other.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * All request fields are Strings even when they hold numbers, so the caller formats them, for
 * example setPage(String.valueOf(page)).
 */
public class VoiceRoomListApi implements IRequestApi {

    @Override
    public String getApi() {
        // A relative path; the library prefixes its base address, so it carries no host.
        return "frontindex/room_list";
    }

    /** 每页显示条数 */
    private String list_rows;
    /**
     * Returns this, so the three setters can be chained in any order; a setter that is never
     * called leaves its field null.
     */
    public VoiceRoomListApi setList_rows(String list_rows) {
        this.list_rows = list_rows;
        return this;
    }
    /** 当前页数 */
    private String page;
    /**
     * Takes the page as text and stores it unchanged; nothing here checks that it is positive or
     * numeric.
     */
    public VoiceRoomListApi setPage(String page) {
        this.page = page;
        return this;
    }
    /** 类型导航id */
    private String type_nav;
    /**
     * Stored exactly as given, with no default, in the same way as the other two setters.
     */
    public VoiceRoomListApi setType_nav(String type_nav) {
        this.type_nav = type_nav;
        return this;
    }

    /**
     * Wraps one page of the reply; total, current_page and last_page are Integer while per_page is
     * a String, so the two kinds need different handling when compared.
     */
    public static final class Bean {

        private Integer total;
        /**
         * A String unlike its Integer neighbours, so comparing it with total or current_page needs
         * a parse first.
         */
        private String per_page;
        private Integer current_page;
        private Integer last_page;
        /**
         * Null when the reply has no such key, so test for null as well as for emptiness before
         * iterating.
         */
        private List<VoiceRoomData> data;

        public Integer getTotal() {
            return total;
        }

        public void setTotal(Integer total) {
            this.total = total;
        }

        public String getPer_page() {
            return per_page;
        }

        public void setPer_page(String per_page) {
            this.per_page = per_page;
        }

        /**
         * Integer, so unboxing for a page check, for example getCurrent_page() < getLast_page(),
         * throws NullPointerException if either value is null.
         */
        public Integer getCurrent_page() {
            return current_page;
        }

        public void setCurrent_page(Integer current_page) {
            this.current_page = current_page;
        }

        public Integer getLast_page() {
            return last_page;
        }

        public void setLast_page(Integer last_page) {
            this.last_page = last_page;
        }

        /**
         * Returns the list held, not a copy, so changes made through it alter this Bean.
         */
        public List<VoiceRoomData> getData() {
            return data;
        }

        public void setData(List<VoiceRoomData> data) {
            this.data = data;
        }

        /**
         * One room entry of the page; declared static, so it can be created without a Bean
         * instance and kept after the page object is dropped.
         */
        public static class VoiceRoomData {

            /**
             * Boxed like most fields here, so any of these reads as null when the entry lacks the
             * key.
             */
            private Integer id;
            private String room_background_url;
            private Integer user_id;
            private Integer room_unique_id;
            private Integer is_guild;
            private Integer guild_id;
            private String room_amount;
            private String room_name;
            private String room_tag;
            /**
             * Object here, whereas VoiceRoomInfoApi.Bean types the same key as String; cast only
             * after checking the runtime type.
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
            /**
             * Object here, unlike the Integer in VoiceRoomInfoApi.Bean, so a numeric value must be
             * read through an instanceof check, for example as a Number and then intValue().
             */
            private Object last_open_time;
            private Integer is_live;
            private Long room_hot;
            private Integer room_sort;
            /**
             * String here but Object in VoiceRoomInfoApi.Bean, so values cannot be copied between
             * the two without a conversion.
             */
            private String recommend_image;
            private Integer background_id;
            private String background_name;
            private String background_image;
            private String type_ico;
            //当前房间在线人数
            private int on_people_num;
            //上麦用户列表
            private List<String> userlist;

            public String getRoom_background_url() {
                return room_background_url;
            }

            public void setRoom_background_url(String room_background_url) {
                this.room_background_url = room_background_url;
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

            public String getRoom_tag() {
                return room_tag;
            }

            public void setRoom_tag(String room_tag) {
                this.room_tag = room_tag;
            }

            /**
             * Returns the raw Object; the caller must check its type before use.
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

            /**
             * Returns the raw Object, which may be null or any value type the parser built.
             */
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

            public Long getRoom_hot() {
                return room_hot;
            }

            public void setRoom_hot(Long room_hot) {
                this.room_hot = room_hot;
            }

            public Integer getRoom_sort() {
                return room_sort;
            }

            public void setRoom_sort(Integer room_sort) {
                this.room_sort = room_sort;
            }

            public String getRecommend_image() {
                return recommend_image;
            }

            public void setRecommend_image(String recommend_image) {
                this.recommend_image = recommend_image;
            }

            public Integer getBackground_id() {
                return background_id;
            }

            public void setBackground_id(Integer background_id) {
                this.background_id = background_id;
            }

            public String getBackground_name() {
                return background_name;
            }

            public void setBackground_name(String background_name) {
                this.background_name = background_name;
            }

            public String getBackground_image() {
                return background_image;
            }

            public void setBackground_image(String background_image) {
                this.background_image = background_image;
            }

            public String getType_ico() {
                return type_ico;
            }

            public void setType_ico(String type_ico) {
                this.type_ico = type_ico;
            }

            /**
             * Never null; returns 0 when the reply lacked the value.
             */
            public int getOn_people_num() {
                return on_people_num;
            }

            public void setOn_people_num(int on_people_num) {
                this.on_people_num = on_people_num;
            }

            /**
             * Returns the held list, which may be null; changes made through it reach this entry.
             */
            public List<String> getUserlist() {
                return userlist;
            }

            public void setUserlist(List<String> userlist) {
                this.userlist = userlist;
            }
        }
    }

}
