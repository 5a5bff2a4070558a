/*
 * Exchanges a one-tap login token for a session. The reply reuses the LoginMobileApi.Bean shape,
 * so its user info is read the same way as after a code login.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 闪验一键登录：用闪验返回的 token 换取登录信息
 */
public final class FlashLoginApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/flashlogin";
    }

    //闪验 token
    private String token;

    public FlashLoginApi setToken(String token) {
        this.token = token;
        return this;
    }

    public static final class Bean extends LoginMobileApi.Bean {
    }
}
