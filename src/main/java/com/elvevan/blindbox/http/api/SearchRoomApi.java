/*
 * A paged search request to "frontindex/search_room". key_words holds the search text, and page
 * with list_rows carry the paging values; all three are strings set through chained setters.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 获取房间搜索列表
 */
public final class SearchRoomApi implements IRequestApi {

    private String key_words;
    private String list_rows;
    private String page;

    @Override
    public String getApi() {
        return "frontindex/search_room";
    }

    public SearchRoomApi setKey_words(String key_words) {
        this.key_words = key_words;
        return this;
    }

    public SearchRoomApi setList_rows(String list_rows) {
        this.list_rows = list_rows;
        return this;
    }

    public SearchRoomApi setPage(String page) {
        this.page = page;
        return this;
    }
}
