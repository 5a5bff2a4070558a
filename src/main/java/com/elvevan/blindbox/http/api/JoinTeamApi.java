/*
 * Describes a request to "guild/join" carrying a single id string, stored through a chained
 * setter.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public final class JoinTeamApi implements IRequestApi {

    @Override
    public String getApi() {
        return "guild/join";
    }
    private String id;
    public JoinTeamApi setId(String id) {
        this.id = id;
        return this;
    }
}
