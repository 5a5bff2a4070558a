/*
 * Logs in through a third-party platform by sending an authorization code and a platform name. The
 * reply has the same Userinfo shape as LoginMobileApi.Bean.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 第三方登录（微信授权 code）
 */
public final class ThirdLoginApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/third";
    }

    //授权 code
    private String code;
    //平台，如 wechat
    private String platform;

    public ThirdLoginApi setCode(String code) {
        this.code = code;
        return this;
    }

    /**
     * platform is free text, and nothing here checks it against supported values.
     */
    public ThirdLoginApi setPlatform(String platform) {
        this.platform = platform;
        return this;
    }

    public static final class Bean extends LoginMobileApi.Bean {
    }
}
