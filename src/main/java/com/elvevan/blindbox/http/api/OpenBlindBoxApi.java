/*
 * Describes a request to "goldenegg/smashegg" carrying one type string, stored through a chained
 * setter.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public final class OpenBlindBoxApi implements IRequestApi {

    @Override
    public String getApi() {
        return "goldenegg/smashegg";
    }
    private String type;
    public OpenBlindBoxApi setType(String p_type) {
        type = p_type;
        return this;
    }

}
