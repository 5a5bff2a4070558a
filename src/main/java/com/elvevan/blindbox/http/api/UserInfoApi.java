/*
 * Loads a user's profile. setUser_id picks whose profile is returned, and the reply maps onto
 * Bean, a flat record of identity, location, personal details, tags, levels, status flags and
 * photo-lock settings, plus nested objects for the avatar frame and room presence. Unlike the
 * other reply types, Bean has setters for its editable fields. Each setter matches a field that
 * UserInfoUpdateApi sends, so a loaded copy can be updated in place after a successful edit
 * without fetching again.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 用户资料（user_id 指定查看谁）
 */
public final class UserInfoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/userinfo";
    }

    /**
     * A String, while the reply's id is an int, so a loaded id must go through String.valueOf
     * before it is used here.
     */
    private String user_id;

    public UserInfoApi setUser_id(String user_id) {
        this.user_id = user_id;
        return this;
    }

    /**
     * Non-final, so other types may extend it. Its primitive fields read 0 when the server omits
     * them.
     */
    public static class Bean {

        private int id;
        private String unique_id;
        private String nickname;
        private String avatar;
        private int gender;
        /**
         * Integer, so a missing age stays null, and callers must null-check getAge before unboxing
         * it.
         */
        private Integer age;
        private String birthday;
        private String city;
        /**
         * Coordinates are Strings, matching what UserInfoUpdateApi sends, so parse them before
         * using them as numbers.
         */
        private String lng;
        private String lat;
        private String resident_city;
        private String position_city;
        private String truename;
        private String work;
        private String height;
        private String weight;
        /**
         * Each tag field is a single String rather than a list, so several selected tags must be
         * packed into one string and split out of it.
         */
        private String my_tag;
        private String dream_tag;
        private String wechat;
        private String wechat_code;
        private String bio;
        private String easemob_username;
        private int charm_level;
        private int wealth_level;
        private int vip_level;
        /**
         * The flags are ints, not booleans, so test them with an explicit comparison; Java will
         * not accept an int as a condition.
         */
        private int is_beauty;
        private int is_makeblind;
        private int is_verify_video;
        private int is_follow;
        private int is_invisible;
        private int is_open_box;
        /**
         * The only flag declared Integer, so unlike is_invisible beside it, it can be null and
         * needs a check before unboxing.
         */
        private Integer is_set_invisible;
        private int is_unlock_photo;
        private int photo_lock;
        private String photo_price;
        private int fans_num;
        private String blindbox_id;
        /**
         * Both nested objects are null when the reply lacks them, so check them before calling
         * getProp_image or getIs_online.
         */
        private HeaderPropBean header_prop;
        private RoomOnlineStatusBean room_online_status;

        public int getId() {
            return id;
        }

        public String getUnique_id() {
            return unique_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getGender() {
            return gender;
        }

        public Integer getAge() {
            return age;
        }

        /**
         * Takes a plain int that autoboxes into the Integer field, so this setter cannot reset age
         * back to null.
         */
        public void setAge(int age) {
            this.age = age;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getCity() {
            return city;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getResident_city() {
            return resident_city;
        }

        public String getPosition_city() {
            return position_city;
        }

        public String getTruename() {
            return truename;
        }

        public String getWork() {
            return work;
        }

        public String getHeight() {
            return height;
        }

        public String getWeight() {
            return weight;
        }

        public String getMy_tag() {
            return my_tag;
        }

        public String getDream_tag() {
            return dream_tag;
        }

        public String getWechat() {
            return wechat;
        }

        public String getWechat_code() {
            return wechat_code;
        }

        public String getBio() {
            return bio;
        }

        public String getEasemob_username() {
            return easemob_username;
        }

        public int getCharm_level() {
            return charm_level;
        }

        public int getWealth_level() {
            return wealth_level;
        }

        public int getVip_level() {
            return vip_level;
        }

        public int getIs_beauty() {
            return is_beauty;
        }

        public int getIs_makeblind() {
            return is_makeblind;
        }

        public int getIs_verify_video() {
            return is_verify_video;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public int getIs_invisible() {
            return is_invisible;
        }

        public int getIs_open_box() {
            return is_open_box;
        }

        public Integer getIs_set_invisible() {
            return is_set_invisible;
        }

        public int getIs_unlock_photo() {
            return is_unlock_photo;
        }

        public int getPhoto_lock() {
            return photo_lock;
        }

        public String getPhoto_price() {
            return photo_price;
        }

        public int getFans_num() {
            return fans_num;
        }

        public String getBlindbox_id() {
            return blindbox_id;
        }

        public HeaderPropBean getHeader_prop() {
            return header_prop;
        }

        public RoomOnlineStatusBean getRoom_online_status() {
            return room_online_status;
        }

        /**
         * These setters cover only the editable profile text. Identity, levels, flags and photo
         * settings have no setters and change only with a new fetch.
         */
        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setResident_city(String resident_city) {
            this.resident_city = resident_city;
        }

        public void setTruename(String truename) {
            this.truename = truename;
        }

        public void setWork(String work) {
            this.work = work;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public void setMy_tag(String my_tag) {
            this.my_tag = my_tag;
        }

        public void setDream_tag(String dream_tag) {
            this.dream_tag = dream_tag;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }

        public void setWechat_code(String wechat_code) {
            this.wechat_code = wechat_code;
        }

        public void setBio(String bio) {
            this.bio = bio;
        }

        public static class HeaderPropBean {
            /** 头像框动画（svga）地址 */
            private String prop_image;

            public String getProp_image() {
                return prop_image;
            }
        }

        public static class RoomOnlineStatusBean {
            /** 1 = 在房间里 */
            private int is_online;

            /**
             * An int here, while UserInviteMemberApi.DataDTO carries is_online as a String, so the
             * two cannot be compared directly.
             */
            public int getIs_online() {
                return is_online;
            }
        }
    }
}
