/*
 * Describes the request for the emoji list. getApi supplies the relative path, and the three
 * String fields form a paged query that the caller fills through chained setters before sending.
 * The reply is parsed into Bean, whose data list holds one DataBean per emoji, each with its name
 * and image.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 表情列表
 */
public final class EmojiListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "common/get_emoji";
    }

    /**
     * All three fields are Strings, so the caller passes page numbers and row counts as text.
     */
    private String type;
    private String page;
    private String list_rows;

    public EmojiListApi setType(String type) {
        this.type = type;
        return this;
    }

    public EmojiListApi setPage(String page) {
        this.page = page;
        return this;
    }

    public EmojiListApi setList_rows(String list_rows) {
        this.list_rows = list_rows;
        return this;
    }

    public static final class Bean {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static final class DataBean {
            private String name;
            private String image;

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }
        }
    }
}
