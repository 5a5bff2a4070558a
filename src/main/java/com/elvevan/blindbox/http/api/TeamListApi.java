/*
 * A paged request to "guild/lists" carrying page, list_rows and a searchvalue string, all set
 * through chained setters. A field that is never set stays null.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 公会列表
 */
public final class TeamListApi implements IRequestApi {

    private String page;
    private String list_rows;
    private String searchvalue;

    @Override
    public String getApi() {
        return "guild/lists";
    }

    public TeamListApi setPage(String page) {
        this.page = page;
        return this;
    }

    public TeamListApi setList_rows(String list_rows) {
        this.list_rows = list_rows;
        return this;
    }

    public TeamListApi setSearchvalue(String searchvalue) {
        this.searchvalue = searchvalue;
        return this;
    }
}
