/*
 * Describes a request to "user/get_level_rule" with one type string, stored by a setter that
 * returns this.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public final class LevelApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/get_level_rule";
    }
    private String type;
    public LevelApi setType(String type) {
        this.type = type;
        return this;
    }

}
