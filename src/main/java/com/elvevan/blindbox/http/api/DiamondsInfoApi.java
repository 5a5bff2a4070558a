/*
 * Pages through payment/diamonds_inout_details; unlike ActivityPostsApi, the caller chooses
 * list_rows, and both values are sent as text.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public final class DiamondsInfoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "payment/diamonds_inout_details";
    }

    private String page;

    private String list_rows;

    public DiamondsInfoApi setPage(String page) {
        this.page = page;
        return this;
    }
    public DiamondsInfoApi setList_rows(String list_rows) {
        this.list_rows = list_rows;
        return this;
    }
}
