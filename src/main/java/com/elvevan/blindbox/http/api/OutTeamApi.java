/*
 * Describes a request to the "guild/logout" path that takes no parameters.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public final class OutTeamApi implements IRequestApi {

    @Override
    public String getApi() {
        return "guild/logout";
    }
}
