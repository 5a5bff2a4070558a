/*
 * Describes a request to the "guild/my_guild_member" path that takes no parameters.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public final class MyTeamApi implements IRequestApi {

    @Override
    public String getApi() {
        return "guild/my_guild_member";
    }

}
