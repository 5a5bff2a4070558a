/*
 * Fetches from common/get_articles, filtered by a type string that the chained setter stores
 * unchecked.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public class ArticlesApi implements IRequestApi {
    @Override
    public String getApi() {
        return "common/get_articles";
    }
    private String type;

    public ArticlesApi setType(String type) {
        this.type = type;
        return this;
    }
}
