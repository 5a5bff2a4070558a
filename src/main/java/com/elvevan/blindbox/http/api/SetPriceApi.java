/*
 * Sends a request to "userattr/person_set_attr" carrying a price and a type, both as strings, set
 * through chained setters before the request is sent.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 设置价格
 */
public class SetPriceApi implements IRequestApi {

    private String price;
    private String type;

    @Override
    public String getApi() {
        return "userattr/person_set_attr";
    }

    public SetPriceApi setPrice(String price) {
        this.price = price;
        return this;
    }

    public SetPriceApi setType(String type) {
        this.type = type;
        return this;
    }
}
