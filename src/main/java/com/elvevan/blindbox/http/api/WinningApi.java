/*
 * Requests one page of "goldenegg/lucky_list", with page and list_rows as String parameters; no
 * reply type is declared here, and the class is final.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public final class WinningApi implements IRequestApi {

    @Override
    public String getApi() {
        return "goldenegg/lucky_list";
    }

    /** 当前页码 */
    private String page;

    /**
     * Returns this for chaining; a setter that is never called leaves its parameter null.
     */
    public WinningApi setPage(String page) {
        this.page = page;
        return this;
    }

    /** 每页条数 */
    private String list_rows;

    public WinningApi setList_rows(String list_rows) {
        this.list_rows = list_rows;
        return this;
    }

}
