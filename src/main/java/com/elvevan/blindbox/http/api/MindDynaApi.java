/*
 * Describes a paged request to "bbs/posts" with type, list_rows, page and user_id strings, each
 * stored by a chained setter.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public final class MindDynaApi implements IRequestApi {
    /**
     * Starts as "bbs", so a request built without setType still carries that value. Calling
     * setType(null) clears it.
     */
    private String type = "bbs";

    public MindDynaApi setType(String p_type) {
        type = p_type;
        return this;
    }

    @Override
    public String getApi() {
        return "bbs/posts";
    }

    private String list_rows;
    public MindDynaApi setList_rows(String p_list_rows) {
        list_rows = p_list_rows;
        return this;
    }
    private String page;

    private String user_id;
    public MindDynaApi setUser_id(String user_id) {
        this.user_id = user_id;
        return this;
    }

    public MindDynaApi setPage(String p_page) {
        page = p_page;
        return this;
    }
}
