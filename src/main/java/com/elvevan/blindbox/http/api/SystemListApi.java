/*
 * A paged request to "message/system_message" with page, list_rows and type strings set through
 * chained setters. Each setter returns this, so a caller can build and send the request in one
 * expression.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 系统消息列表
 */
public final class SystemListApi implements IRequestApi {

    private String page;
    private String list_rows;
    private String type;

    @Override
    public String getApi() {
        return "message/system_message";
    }

    public SystemListApi setPage(String page) {
        this.page = page;
        return this;
    }

    public SystemListApi setList_rows(String list_rows) {
        this.list_rows = list_rows;
        return this;
    }

    public SystemListApi setType(String type) {
        this.type = type;
        return this;
    }
}
