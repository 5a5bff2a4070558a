/*
 * Holds today's prize ranking as a list of users, each with nickname, avatar and a total kept as a
 * string.
 */
package com.elvevan.blindbox.ui.bean;

import java.util.List;

/**
 * 今日中奖排行
 */
public class TodayWinningBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String nickname;
        private String avatar;
        /**
         * Text, not a number; parse it before comparing or summing.
         */
        private String total;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getTotal() {
            return total;
        }
    }
}
