/*
 * Sends a request to "user/invisible" with a single id parameter, set through a chained setter.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 设置隐身
 */
public class SetInvibleApi implements IRequestApi {

    private String id;

    @Override
    public String getApi() {
        return "user/invisible";
    }

    public SetInvibleApi setId(String id) {
        this.id = id;
        return this;
    }
}
