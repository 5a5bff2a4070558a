/*
 * Holds a list of prize records across users, each with the winner's nickname and avatar plus
 * prize name, thumbnail, price as text and creation time.
 */
package com.elvevan.blindbox.ui.bean;

import java.util.List;

/**
 * 幸运星球中奖记录
 */
public class WinningDataBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Compared with MineWinningRecordBean, these two winner fields are added; the prize fields
         * are the same.
         */
        private String nickname;
        private String avatar;
        private String name;
        private String thumbimage;
        private String gift_price;
        private long createtime;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getThumbimage() {
            return thumbimage;
        }

        public String getGift_price() {
            return gift_price;
        }

        public long getCreatetime() {
            return createtime;
        }
    }
}
