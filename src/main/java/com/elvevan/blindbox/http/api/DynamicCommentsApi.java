/*
 * Paged comment request at bbs/comments. id names the parent, and type says whether that parent is
 * a post or a comment; unlike the other list requests, the caller supplies the page size. The
 * reply Bean carries total and one page of DataDTO items.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 动态评论列表：type "bbs" 为动态下的评论，"bbscomment" 为评论下的回复
 */
public final class DynamicCommentsApi implements IRequestApi {

    @Override
    public String getApi() {
        return "bbs/comments";
    }

    private String id;
    private String list_rows;
    private String page;
    private String type;

    public DynamicCommentsApi setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * Page size as text, e.g. "10"; no default is set here.
     */
    public DynamicCommentsApi setList_rows(String list_rows) {
        this.list_rows = list_rows;
        return this;
    }

    public DynamicCommentsApi setPage(String page) {
        this.page = page;
        return this;
    }

    public DynamicCommentsApi setType(String type) {
        this.type = type;
        return this;
    }

    public static final class Bean {

        /**
         * An int, so a reply without total reads as 0.
         */
        private int total;
        private List<DataDTO> data;

        public int getTotal() {
            return total;
        }

        public List<DataDTO> getData() {
            return data;
        }

        /**
         * Refers to itself: each reply has the same fields as its parent, including its own
         * comments list, so replies form a tree that can be walked recursively.
         */
        public static final class DataDTO {
            private int id;
            private String nickname;
            private String avatar;
            private String content;
            private long createtime;
            /** 回复列表，没有回复时为空 */
            private List<DataDTO> comments;

            public int getId() {
                return id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getContent() {
                return content;
            }

            public long getCreatetime() {
                return createtime;
            }

            public List<DataDTO> getComments() {
                return comments;
            }
        }
    }
}
