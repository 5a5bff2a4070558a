/*
 * Holds one page of notices, each with a title, content and creation time.
 */
package com.elvevan.blindbox.ui.bean;

import java.util.List;

/**
 * 系统 / 钱包消息列表（message/system_message）的一页
 */
public class SystemNoticeBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String content;
        /** 秒 */
        private long createtime;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        /**
         * Seconds, per the field comment, so multiply by 1000 before passing it to
         * millisecond-based date APIs.
         */
        public long getCreatetime() {
            return createtime;
        }
    }
}
