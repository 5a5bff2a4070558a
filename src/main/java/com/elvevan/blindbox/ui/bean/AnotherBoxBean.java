/*
 * Read-only holder for the blind-box home data: one InfoBean for the current box owner, a box
 * count and an open-box flag. Without setters or constructors its fields can only be set
 * reflectively, and any field left unset keeps the Java default of null for info and 0 for the
 * ints.
 */
package com.elvevan.blindbox.ui.bean;

import java.util.List;

/**
 * 盲盒首页：当前可开的星球、星球数、是否开过盒
 */
public class AnotherBoxBean {

    private InfoBean info;
    private int blindboxnum;
    /**
     * The flag is stored as an int rather than a boolean, so callers test it against a number.
     */
    private int is_open_box;

    public InfoBean getInfo() {
        return info;
    }

    public int getBlindboxnum() {
        return blindboxnum;
    }

    public int getIs_open_box() {
        return is_open_box;
    }

    /**
     * Profile of the box owner; gender and is_verify_video are int codes, and the two tag fields
     * are single strings rather than lists.
     */
    public static class InfoBean {

        private int id;
        private int user_id;
        private String nickname;
        private String avatar;
        private int gender;
        private int age;
        private String work;
        private String position_city;
        private String my_tag;
        private String dream_tag;
        private int is_verify_video;

        public int getId() {
            return id;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getGender() {
            return gender;
        }

        public int getAge() {
            return age;
        }

        public String getWork() {
            return work;
        }

        public String getPosition_city() {
            return position_city;
        }

        public String getMy_tag() {
            return my_tag;
        }

        public String getDream_tag() {
            return dream_tag;
        }

        public int getIs_verify_video() {
            return is_verify_video;
        }
    }
}
