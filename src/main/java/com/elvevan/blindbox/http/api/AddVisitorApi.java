/*
 * Posts a single id to user/saveguests and declares no response type of its own.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public class AddVisitorApi implements IRequestApi {
    @Override
    public String getApi() {
        return "user/saveguests";
    }
    private String id;

    public AddVisitorApi setId(String id) {
        this.id = id;
        return this;
    }
}
