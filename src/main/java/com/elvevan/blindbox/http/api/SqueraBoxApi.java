/*
 * Sends a request to "blindbox/blind_box_advanced" carrying one user_id string, set through a
 * chained setter.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 高级盲盒
 */
public final class SqueraBoxApi implements IRequestApi {

    private String user_id;

    @Override
    public String getApi() {
        return "blindbox/blind_box_advanced";
    }

    public SqueraBoxApi setUser_id(String user_id) {
        this.user_id = user_id;
        return this;
    }
}
