/*
 * Fetches today's earnings total with no parameters. total_score arrives as a String, so parse it
 * before any arithmetic.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 今日收益
 */
public final class TodayEarningsApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/today_earnings";
    }

    public final static class Bean {

        private String total_score;

        public String getTotal_score() {
            return total_score;
        }
    }
}
