/*
 * Holds one page of store props, each with id, name, thumbnail and full image, price as text, how
 * it is obtained and a VIP-only flag.
 */
package com.elvevan.blindbox.ui.bean;

import java.util.List;

/**
 * 商城道具分页列表
 */
public class StoreItemBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String prop_name;
        private String prop_thumbimage;
        private String prop_image;
        /**
         * Price as a string; parse it before doing arithmetic.
         */
        private String prop_price;
        /** 0 可购买，其他为活动获得 */
        private int get_method;
        /**
         * Int flag for VIP-only items; its exact values are not defined in this class.
         */
        private int vip_only;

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

        public String getProp_price() {
            return prop_price;
        }

        /**
         * Returns the raw code; per the field comment only 0 marks an item that can be bought.
         */
        public int getGet_method() {
            return get_method;
        }

        public int getVip_only() {
            return vip_only;
        }
    }
}
