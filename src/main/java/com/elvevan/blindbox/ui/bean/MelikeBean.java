/*
 * One page of people who opened the user's box; each DataBean is a read-only profile with a long
 * createtime, and any field missing from the source keeps the Java default of 0 or null.
 */
package com.elvevan.blindbox.ui.bean;

import java.util.List;

/**
 * 开过我星球的人（分页）
 */
public class MelikeBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * gender, age and height are ints, so an absent value reads as 0 rather than as missing.
     */
    public static class DataBean {

        private int user_id;
        private String nickname;
        private String avatar;
        private int gender;
        private int age;
        private int height;
        private String work;
        private String city;
        private long createtime;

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

        public int getHeight() {
            return height;
        }

        public String getWork() {
            return work;
        }

        public String getCity() {
            return city;
        }

        public long getCreatetime() {
            return createtime;
        }
    }
}
