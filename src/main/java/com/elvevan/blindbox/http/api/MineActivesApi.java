/*
 * Describes a paged request to "activity/posts" filtered by user_id, with page and list_rows held
 * as strings. All three fields stay null until their setters run, and each setter returns this.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public final class MineActivesApi implements IRequestApi {

    @Override
    public String getApi() {
        return "activity/posts";
    }
    private String page;
    public MineActivesApi setPage(String ppage) {
        page = ppage;
        return this;
    }
    private String list_rows;
    public MineActivesApi setList_rows(String plist_rows) {
        list_rows = plist_rows;
        return this;
    }
    private String user_id;
    public MineActivesApi setUser_id(String user_id) {
        this.user_id = user_id;
        return this;
    }
}
