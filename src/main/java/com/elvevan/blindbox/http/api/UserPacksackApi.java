/*
 * Request for the user's packsack list at user/packsack, paged by page and list_rows, with type
 * choosing which kind of item is listed; no response type is declared in this class.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 我的背包（type=gift 为背包礼物，回复同礼物列表）
 */
public final class UserPacksackApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/packsack";
    }

    private String list_rows;
    private String page;
    private String type;

    public UserPacksackApi setList_rows(String list_rows) {
        this.list_rows = list_rows;
        return this;
    }

    public UserPacksackApi setPage(String page) {
        this.page = page;
        return this;
    }

    public UserPacksackApi setType(String type) {
        this.type = type;
        return this;
    }
}
