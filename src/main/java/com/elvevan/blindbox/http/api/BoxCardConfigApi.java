package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * Request for "blindbox/get_cardlist". It declares no fields, so it sends no parameters.
 */
public final class BoxCardConfigApi implements IRequestApi {

    @Override
    public String getApi() {
        return "blindbox/get_cardlist";
    }

}
