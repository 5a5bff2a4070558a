/*
 * Requests one activity's detail from activity/detail by id; the nested Bean declares no fields,
 * so no reply data is mapped into it.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public class ActivityDetailApi implements IRequestApi {
    @Override
    public String getApi() {
        return "activity/detail";
    }
    private String id;

    public ActivityDetailApi setId(String id) {
        this.id = id;
        return this;
    }

    public static final class Bean {

    }

}
