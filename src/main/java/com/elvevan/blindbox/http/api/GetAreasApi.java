/*
 * Describes a request to "common/get_areas" with a level and a pid, both strings stored by setters
 * that return this so calls chain.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public class GetAreasApi implements IRequestApi {


    @Override
    public String getApi() {
        return "common/get_areas";
    }
    private String level;
    private String pid;

    public GetAreasApi setLevel(String p_level) {
        level = p_level;
        return this;
    }
    public GetAreasApi setPid(String p_pid) {
        pid = p_pid;
        return this;
    }

}
