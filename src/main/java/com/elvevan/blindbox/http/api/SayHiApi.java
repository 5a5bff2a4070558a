/*
 * Sends a request to "message/accost" with a single parameter, accost_userid, set through a
 * chained setter before sending.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 打招呼
 */
public class SayHiApi implements IRequestApi {

    private String accost_userid;

    @Override
    public String getApi() {
        return "message/accost";
    }

    public SayHiApi setAccost_userid(String accost_userid) {
        this.accost_userid = accost_userid;
        return this;
    }
}
