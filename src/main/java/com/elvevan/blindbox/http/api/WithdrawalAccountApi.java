/*
 * Submits a withdrawal account to "user/withdrawal_account", with a type, a name and an account as
 * String parameters; the reply maps onto an empty Bean.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public class WithdrawalAccountApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/withdrawal_account";
    }

    /** 账户类型，固定为支付宝 */
    private String type;
    /**
     * Takes no argument and always stores "alipay"; if it is not called, type stays null.
     */
    public WithdrawalAccountApi setType() {
        this.type = "alipay";
        return this;
    }
    private String name;
    public WithdrawalAccountApi setName(String name) {
        this.name = name;
        return this;
    }
    private String account;
    public WithdrawalAccountApi setAccount(String account) {
        this.account = account;
        return this;
    }


    public static final class Bean {

    }

}
