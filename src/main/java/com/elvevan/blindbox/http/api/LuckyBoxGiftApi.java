/*
 * Describes a request to "goldenegg/get_gift_list" carrying one type string, stored through a
 * chained setter.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public final class LuckyBoxGiftApi implements IRequestApi {

    @Override
    public String getApi() {
        return "goldenegg/get_gift_list";
    }
    private String type;
    public LuckyBoxGiftApi setType(String p_type) {
        type = p_type;
        return this;
    }

}
