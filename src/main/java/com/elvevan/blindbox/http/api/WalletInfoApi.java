/*
 * Parameterless wallet request whose Bean carries four balances as strings, so each value must be
 * parsed before any arithmetic or comparison.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 钱包信息：钻石余额、积分、累计积分和冻结积分
 */
public final class WalletInfoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/wallet_info";
    }

    public final static class Bean {

        private String money;
        private String score;
        private String total_score;
        private String frozen_score;

        public String getMoney() {
            return money;
        }

        public String getScore() {
            return score;
        }

        public String getTotal_score() {
            return total_score;
        }

        public String getFrozen_score() {
            return frozen_score;
        }
    }
}
