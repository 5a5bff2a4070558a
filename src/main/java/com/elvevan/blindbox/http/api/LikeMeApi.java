/*
 * Describes a paged request to "user/fans". page is an int that defaults to 0 when unset, while
 * list_rows is a string that stays null.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public final class LikeMeApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/fans";
    }
    private int page;
    //    每页数量
    private String list_rows;

    public LikeMeApi setList_rows(String p_list_rows) {
        list_rows = p_list_rows;
        return this;
    }
    public LikeMeApi setPage(int p_page) {
        page = p_page;
        return this;
    }
}
