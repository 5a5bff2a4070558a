/*
 * Describes a request to the "bbs/like" path, carrying an id and a type that are set through
 * chained setters, each returning this.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public class DynamicLikeApi implements IRequestApi {
    private String type;

    public DynamicLikeApi setId(String id) {
        this.id = id;
        return this;
    }

    private String id;
    @Override
    public String getApi() {
        return "bbs/like";
    }
    public DynamicLikeApi setType(String p_type) {
        type = p_type;
        return this;
    }

    public final static class Bean {

    }
}
