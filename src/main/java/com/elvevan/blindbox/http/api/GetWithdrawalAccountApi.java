/*
 * Fetches the user's bound withdrawal account. The request takes no parameters, and the reply maps
 * to Bean with an id, a name and the account string.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 获取已绑定的提现账户，未绑定时 data 为空
 */
public final class GetWithdrawalAccountApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/get_withdrawal_account";
    }

    public final static class Bean {

        /**
         * Integer rather than int, so a missing id stays null instead of reading as 0.
         */
        private Integer id;
        private String name;
        private String acctount;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAcctount() {
            return acctount;
        }
    }
}
