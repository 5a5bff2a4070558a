/*
 * A paged request to "user/score_inout_details". page and list_rows are passed as strings, so a
 * caller converts a page number before calling the setters, for example String.valueOf(2) gives
 * "2".
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 获取积分信息
 */
public final class ScoreInfoApi implements IRequestApi {

    private String page;
    private String list_rows;

    public ScoreInfoApi setPage(String page) {
        this.page = page;
        return this;
    }

    public ScoreInfoApi setList_rows(String list_rows) {
        this.list_rows = list_rows;
        return this;
    }

    @Override
    public String getApi() {
        return "user/score_inout_details";
    }
}
