/*
 * Describes a request to "match/check_match_info" for a given user_id, stored as a string by a
 * chained setter.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public final class MatchInfoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "match/check_match_info";
    }
    private String user_id;
    public MatchInfoApi setUser_id(String user_id) {
        this.user_id = user_id;
        return this;
    }
}
