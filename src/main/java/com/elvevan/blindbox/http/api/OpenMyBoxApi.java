/*
 * Describes a paged request to "blindbox/opened_my_box" with page and list_rows strings, both null
 * until their chained setters are called.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public final class OpenMyBoxApi implements IRequestApi {

    @Override
    public String getApi() {
        return "blindbox/opened_my_box";
    }
    private String page;
    public OpenMyBoxApi setPage(String ppage) {
        page = ppage;
        return this;
    }
    private String list_rows;
    public OpenMyBoxApi setList_rows(String plist_rows) {
        list_rows = plist_rows;
        return this;
    }
}
