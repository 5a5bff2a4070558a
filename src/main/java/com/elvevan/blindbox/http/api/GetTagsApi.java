/*
 * Requests one page of tags, returned as TagDataBean items. Callers chain setListRows and setPage.
 * Each item's select flag is toggled locally through setSelect to track the user's picks.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 标签列表（期望对象 / 个人标签）
 */
public final class GetTagsApi implements IRequestApi {

    @Override
    public String getApi() {
        return "userattr/get_tags";
    }

    private String list_rows;
    private String page;

    /** 一次取 100 个标签 */
    public GetTagsApi setListRows() {
        // Hard-coded to "100" as text. A list longer than that needs more requests with a higher
        // page.
        this.list_rows = "100";
        return this;
    }

    public GetTagsApi setPage(String page) {
        this.page = page;
        return this;
    }

    public static final class Bean {

        private List<TagDataBean> data;

        public List<TagDataBean> getData() {
            return data;
        }

        public static final class TagDataBean {
            private String content;
            /** 本地选中状态，服务器不返回 */
            private boolean select;

            public String getContent() {
                return content;
            }

            public boolean getSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
