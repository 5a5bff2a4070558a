/*
 * Describes a request to the "payment/paytype_list" path that takes no parameters.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public final class PayTypeApi implements IRequestApi {

    @Override
    public String getApi() {
        return "payment/paytype_list";
    }
}
