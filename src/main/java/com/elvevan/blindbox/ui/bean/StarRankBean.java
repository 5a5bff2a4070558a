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

        private int user_id;
        private String nickname;
        private String avatar;
        private int gender;
        private String total;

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

        public String getTotal() {
            return total;
        }
    }
}
