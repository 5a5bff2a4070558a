/*
 * Builds one request for the "room/get_roominfo" endpoint and describes the shape of its reply. A
 * caller creates the object, sets the room id through the chained setter, and hands it to the
 * request library, which takes the path from getApi and the parameters from the instance's fields.
 * The reply is mapped onto the nested Bean. The request object and the Bean share no state. Nearly
 * every Bean field is a boxed type, so any value missing from the reply stays null.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * Implementing IRequestApi is what lets the request library accept this object; getApi supplies
 * the path, which the library joins to its configured base address.
 */
public class VoiceRoomInfoApi implements IRequestApi {

    @Override
    public String getApi() {
        // A relative path with no leading slash; changing it points every caller of this class at
        // a different endpoint.
        return "room/get_roominfo";
    }

    /**
     * Stays null until setRoom_id is called, so that call must come before the request is sent.
     */
    private String room_id;
    /**
     * Returns this so the call can be chained straight into the request, for example new
     * VoiceRoomInfoApi().setRoom_id("5").
     */
    public VoiceRoomInfoApi setRoom_id(String room_id) {
        this.room_id = room_id;
        return this;
    }

    /**
     * Holds the reply's room record; its fields carry no mapping annotations, so each one is
     * matched to the reply by its own name, and renaming a field would leave it unfilled.
     */
    public static final class Bean {

        private String room_background_url;
        /**
         * Every Integer or Long field here is boxed, so a key missing from the reply leaves it
         * null; unboxing it, as in if (bean.getIs_ban() == 1), would then throw
         * NullPointerException.
         */
        private Integer id;
        private Integer user_id;
        private Integer room_unique_id;
        private Integer is_guild;
        private Integer guild_id;
        /**
         * Kept as a String rather than a number, so any arithmetic on it needs an explicit parse
         * that can fail.
         */
        private String room_amount;
        private String room_name;
        private String room_notice;
        private String room_image;
        private String room_type_name;
        private Integer room_type_id;
        /**
         * Typed as Integer, so the reply must give a whole number here for the field to be filled.
         */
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
        private Integer last_open_time;
        private Integer is_live;
        /**
         * The only Long in the Bean, giving it room beyond the int range that the other counters
         * have.
         */
        private Long room_hot;
        private Integer room_sort;
        /**
         * Declared as Object, so it takes whatever value type the parser builds for this key;
         * check the runtime type before casting.
         */
        private Object recommend_image;
        private Integer is_lianmai;
        private Integer background_id;
        private String background_name;
        private String background_image;
        private String type_ico;
        private String room_tag;

        public String getRoom_background_url() {
            return room_background_url;
        }

        /**
         * Setters store values as given, with no checks, and return void, unlike the request's
         * chained setter, so they cannot be chained.
         */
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

        /**
         * Returned as stored; no getter here converts or validates a value, so any range check
         * belongs to the caller.
         */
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

        public String getRoom_notice() {
            return room_notice;
        }

        public void setRoom_notice(String room_notice) {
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

        public Integer getLast_open_time() {
            return last_open_time;
        }

        public void setLast_open_time(Integer last_open_time) {
            this.last_open_time = last_open_time;
        }

        public Integer getIs_live() {
            return is_live;
        }

        public void setIs_live(Integer is_live) {
            this.is_live = is_live;
        }

        /**
         * May return null; unbox it or compare it with a primitive only after a null check.
         */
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

        /**
         * Returns the Object unchanged, so the cast rule noted on the field applies here.
         */
        public Object getRecommend_image() {
            return recommend_image;
        }

        public void setRecommend_image(Object recommend_image) {
            this.recommend_image = recommend_image;
        }

        public Integer getIs_lianmai() {
            return is_lianmai;
        }

        public void setIs_lianmai(Integer is_lianmai) {
            this.is_lianmai = is_lianmai;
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

        public String getRoom_tag() {
            return room_tag;
        }

        public void setRoom_tag(String room_tag) {
            this.room_tag = room_tag;
        }
    }

}
