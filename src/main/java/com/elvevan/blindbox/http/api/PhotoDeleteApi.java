/*
 * Describes a request to "user/del_videoimg" carrying one id string, stored by a setter that
 * returns this.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public final class PhotoDeleteApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/del_videoimg";
    }

    private String id;

    public PhotoDeleteApi setId(String id) {
        this.id = id;
        return this;
    }
}
