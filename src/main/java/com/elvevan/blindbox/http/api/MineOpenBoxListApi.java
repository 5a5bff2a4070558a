/*
 * Describes a paged request to "blindbox/my_opened_box" with page and list_rows strings, both null
 * until set through their chained setters.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public final class MineOpenBoxListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "blindbox/my_opened_box";
    }
    private String page;
    public MineOpenBoxListApi setPage(String ppage) {
        page = ppage;
        return this;
    }
    private String list_rows;
    public MineOpenBoxListApi setList_rows(String plist_rows) {
        list_rows = plist_rows;
        return this;
    }
}
