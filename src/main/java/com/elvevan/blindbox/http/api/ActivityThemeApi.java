/*
 * Paged request for activity themes at activity/theme, with a fixed page size and a chained page
 * setter. The reply Bean holds a list of ThemeData, each carrying only a content string.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 活动主题列表
 */
public final class ActivityThemeApi implements IRequestApi {

    @Override
    public String getApi() {
        return "activity/theme";
    }

    private String list_rows;
    private String page;

    /** 每页固定 20 条 */
    public ActivityThemeApi setList_rows() {
        this.list_rows = "20";
        return this;
    }

    /**
     * Page number as text, e.g. "2" for the second page.
     */
    public ActivityThemeApi setPage(String page) {
        this.page = page;
        return this;
    }

    public static final class Bean {

        private List<ThemeData> data;

        public List<ThemeData> getData() {
            return data;
        }

        public static final class ThemeData {
            private String content;

            public String getContent() {
                return content;
            }
        }
    }
}
