/*
 * Describes a paged request to "goldenegg/myrecord" with page and list_rows strings, each stored
 * by a setter that returns this for chaining.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public final class MineWinningApi implements IRequestApi {

    @Override
    public String getApi() {
        return "goldenegg/myrecord";
    }
    private String page;
    public MineWinningApi setPage(String ppage) {
        page = ppage;
        return this;
    }
    private String list_rows;
    public MineWinningApi setList_rows(String p) {
        list_rows = p;
        return this;
    }

}
