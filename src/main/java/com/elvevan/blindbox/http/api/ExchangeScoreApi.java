/*
 * Describes a request to "user/score_to_diamonds" carrying one score_num value, passed as a string
 * and stored by a chained setter.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public final class ExchangeScoreApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/score_to_diamonds";
    }
    private String score_num;
    public ExchangeScoreApi setScore_num(String score_num) {
        this.score_num = score_num;
        return this;
    }

}
