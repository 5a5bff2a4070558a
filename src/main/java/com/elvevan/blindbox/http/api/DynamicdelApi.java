/*
 * Describes a request to the "bbs/del_con" path with a type and an id; each setter stores its
 * argument and returns this so calls can chain.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public class DynamicdelApi implements IRequestApi {
    private String type;
    private String id;
    @Override
    public String getApi() {
        return "bbs/del_con";
    }
    public DynamicdelApi setType(String p_type) {
        type = p_type;
        return this;
    }
    public DynamicdelApi setId(String p_id) {
        id = p_id;
        return this;
    }

    public final static class Bean {

    }
}
