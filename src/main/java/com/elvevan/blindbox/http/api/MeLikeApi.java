/*
 * Describes a paged request to "user/follows". page is an int that defaults to 0, and list_rows is
 * a string that defaults to null until its setter runs.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public final class MeLikeApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/follows";
    }
    private int page;
    //    每页数量
    private String list_rows;
    public MeLikeApi setPage(int ppage) {
        page = ppage;
        return this;
    }
    public MeLikeApi setList_rows(String p_list_rows) {
        list_rows = p_list_rows;
        return this;
    }
}
