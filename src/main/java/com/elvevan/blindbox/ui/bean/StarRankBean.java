/*
 * Holds a popularity ranking as a list of users, each with nickname, avatar, age, gender code and
 * a total kept as text.
 */
package com.elvevan.blindbox.ui.bean;

import java.util.List;

/**
 * 人气排行榜
 */
public class StarRankBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String nickname;
        private String avatar;
        private int age;
        private int gender;
        /**
         * Text, not a number, so any numeric comparison needs parsing first.
         */
        private String total;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getAge() {
            return age;
        }

        public int getGender() {
            return gender;
        }

        public String getTotal() {
            return total;
        }
    }
}
