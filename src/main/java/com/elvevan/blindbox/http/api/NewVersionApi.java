/*
 * Describes a request to the "common/get_android_number" path that takes no parameters.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public final class NewVersionApi implements IRequestApi {

    @Override
    public String getApi() {
        return "common/get_android_number";
    }
}
