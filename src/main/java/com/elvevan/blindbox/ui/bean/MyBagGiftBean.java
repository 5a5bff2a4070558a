/*
 * Holds one page of the user's bag items, each with an id, a name, thumbnail and full image
 * references, a count and an in-use flag; getData stays null until the list field is filled.
 */
package com.elvevan.blindbox.ui.bean;

import java.util.List;

/**
 * 背包分页列表（头饰、坐骑、礼物）
 */
public class MyBagGiftBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String prop_name;
        private String prop_thumbimage;
        private String prop_image;
        private int num;
        /** 1 为正在使用 */
        private int is_use;

        public int getId() {
            return id;
        }

        public String getProp_name() {
            return prop_name;
        }

        public String getProp_thumbimage() {
            return prop_thumbimage;
        }

        public String getProp_image() {
            return prop_image;
        }

        public int getNum() {
            return num;
        }

        /**
         * Returns the raw int; by the field's own comment only 1 means in use, so any other value
         * means not in use.
         */
        public int getIs_use() {
            return is_use;
        }
    }
}
