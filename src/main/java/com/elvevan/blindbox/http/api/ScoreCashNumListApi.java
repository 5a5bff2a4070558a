/*
 * Fetches the points-withdrawal description. The request has no parameters, and the reply is a
 * single text field read through Bean.getDescription.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 积分提现说明
 */
public final class ScoreCashNumListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/score_cash_num_list";
    }

    public final static class Bean {

        private String description;

        public String getDescription() {
            return description;
        }
    }
}
