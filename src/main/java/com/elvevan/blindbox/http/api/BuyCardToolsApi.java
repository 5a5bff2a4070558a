/*
 * Sends a purchase request to blindbox/buy_tool_card carrying only the buy_key string the caller
 * chooses.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public final class BuyCardToolsApi implements IRequestApi {


    @Override
    public String getApi() {
        return "blindbox/buy_tool_card";
    }

    private String buy_key;

    public BuyCardToolsApi setBuy_key(String buy_key) {
        this.buy_key = buy_key;
        return this;
    }
}
