/*
 * Sends a request to "message/sayhello_to_users_huanxin" carrying one string, easemob_usernames,
 * set by a chained setter.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 给多个人打招呼
 */
public final class SayhelloToUsersApi implements IRequestApi {

    private String easemob_usernames;

    public SayhelloToUsersApi setEasemob_usernames(String easemob_usernames) {
        this.easemob_usernames = easemob_usernames;
        return this;
    }

    @Override
    public String getApi() {
        return "message/sayhello_to_users_huanxin";
    }

    /**
     * An empty response holder with no fields.
     */
    public static final class Bean {

    }
}
