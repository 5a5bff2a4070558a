/*
 * Describes a request to the "common/get_android_oppo_number" path that takes no parameters.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public final class OppoVersionApi implements IRequestApi {

    @Override
    public String getApi() {
        return "common/get_android_oppo_number";
    }
}
