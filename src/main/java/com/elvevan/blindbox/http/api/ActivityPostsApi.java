/*
 * Pages through activity/list, optionally for one user_id, using a page number from the caller and
 * a page size the class sets itself.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public class ActivityPostsApi implements IRequestApi {
    @Override
    public String getApi() {
        return "activity/list";
    }

    private String list_rows;
    private String page;
    private String user_id;

    /**
     * Takes no argument and stores "20", so each page requested through this class asks for twenty
     * rows; list_rows stays null if this setter is never called.
     */
    public ActivityPostsApi setList_rows() {
        this.list_rows = "20";
        return this;
    }

    public ActivityPostsApi setPage(String page) {
        this.page = page;
        return this;
    }

    public ActivityPostsApi setUser_id(String user_id) {
        this.user_id = user_id;
        return this;
    }


    public static final class Bean {

    }

}
