/*
 * Submits a score amount and a withdrawal account identifier to user/apply_score_cash; both are
 * Strings, so the caller must convert the amount to text before setting it.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public class ApplyScoreCashApi implements IRequestApi {
    @Override
    public String getApi() {
        return "user/apply_score_cash";
    }
    private String score_num;
    private String withdrawal_accountID;

    public ApplyScoreCashApi setScore_num(String score_num) {
        this.score_num = score_num;
        return this;
    }

    public ApplyScoreCashApi setWithdrawal_accountID(String withdrawal_accountID) {
        this.withdrawal_accountID = withdrawal_accountID;
        return this;
    }

    /**
     * Empty, so the reply body is not mapped.
     */
    public static final class Bean {
        
    }

}
