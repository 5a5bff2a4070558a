/*
 * Deletes by id and type through bbs/del_con, the same parameter pair ActivityDelApi sends to its
 * own path, but this class has no Bean type.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public final class DelDynamicApi implements IRequestApi {
    @Override
    public String getApi() {
        return "bbs/del_con";
    }

    private String type;
    private String id;

    public DelDynamicApi setType(String type) {
        this.type = type;
        return this;
    }

    public DelDynamicApi setId(String id) {
        this.id = id;
        return this;
    }
}
