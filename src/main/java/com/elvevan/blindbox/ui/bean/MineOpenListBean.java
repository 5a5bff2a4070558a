/*
 * One page of box owners the user has opened, read by MineOpenBoxAdapter, which shows each
 * DataBean's nickname, age, height with work, gender icon and avatar. The fields have getters only
 * and keep Java defaults when absent.
 */
package com.elvevan.blindbox.ui.bean;

import java.util.List;

/**
 * 我开过的盲盒（盒子主人）分页列表
 */
public class MineOpenListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int user_id;
        private String nickname;
        private String avatar;
        private int age;
        private int height;
        private String work;
        /**
         * MineOpenBoxAdapter shows the male icon for gender 0 and the female icon for any other
         * value.
         */
        private int gender;
        private String easemob_username;
        /** 开盒来源，进个人中心时带上 */
        private String from;

        public int getUser_id() {
            return user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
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

        public int getGender() {
            return gender;
        }

        public String getEasemob_username() {
            return easemob_username;
        }

        public String getFrom() {
            return from;
        }
    }
}
