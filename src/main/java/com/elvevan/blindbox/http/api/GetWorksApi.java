/*
 * Describes a request to the "common/get_works" path that takes no parameters.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public class GetWorksApi implements IRequestApi {

    @Override
    public String getApi() {
        return "common/get_works";
    }

}
