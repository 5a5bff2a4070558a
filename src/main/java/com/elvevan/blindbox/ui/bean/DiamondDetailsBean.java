/*
 * One page of balance records; each DataBean holds a mode, an amount kept as a String, a creation
 * time as a long and an int record type.
 */
package com.elvevan.blindbox.ui.bean;

import java.util.List;

/**
 * 钻石 / 积分收支明细分页列表
 */
public class DiamondDetailsBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /** 1 收入，其他为支出 */
        private int record_mode;
        private String record_price;
        private long createtime;
        private int record_type;

        public int getRecord_mode() {
            return record_mode;
        }

        public String getRecord_price() {
            return record_price;
        }

        public long getCreatetime() {
            return createtime;
        }

        public int getRecord_type() {
            return record_type;
        }
    }
}
