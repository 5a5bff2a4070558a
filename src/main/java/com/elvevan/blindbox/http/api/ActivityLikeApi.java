/*
 * Sends an id and a type to activity/like; each setter returns this, so both can be set in one
 * chained expression before the request is sent.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public class ActivityLikeApi implements IRequestApi {
    @Override
    public String getApi() {
        return "activity/like";
    }
    private String id;
    private String type;

    public ActivityLikeApi setId(String id) {
        this.id = id;
        return this;
    }

    public ActivityLikeApi setType(String type) {
        this.type = type;
        return this;
    }

    public static final class Bean {
        
    }

}
