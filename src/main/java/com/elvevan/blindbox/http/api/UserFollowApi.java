/*
 * Sends a request to "user/follow" carrying one id parameter, set by a chained setter. Its Bean is
 * empty.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 关注用户
 */
public class UserFollowApi implements IRequestApi {
    private String id;

    @Override
    public String getApi() {
        return "user/follow";
    }

    public UserFollowApi setId(String id) {
        this.id = id;
        return this;
    }

    public static final class Bean {

    }
}
