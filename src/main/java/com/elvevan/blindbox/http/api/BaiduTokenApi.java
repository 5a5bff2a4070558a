/*
 * Token request whose getApi returns a complete URL, not a path like the other requests. setCommon
 * fills in the client-credentials grant using the class's key constants, and Bean reads
 * access_token from the reply.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 百度 AI 开放平台的 access_token（人脸识别用），直接请求百度的授权地址
 */
public final class BaiduTokenApi implements IRequestApi {

    /** 百度 AI 应用的 API Key / Secret Key（在百度控制台创建应用后填写） */
    private static final String API_KEY = "YOUR_BAIDU_API_KEY";
    private static final String SECRET_KEY = "YOUR_BAIDU_SECRET_KEY";

    @Override
    public String getApi() {
        return "https://aip.baidubce.com/oauth/2.0/token";
    }

    private String grant_type;
    private String client_id;
    private String client_secret;

    /** 固定的授权参数 */
    public BaiduTokenApi setCommon() {
        // Until this runs, all three parameters are null, so it must be called before the request
        // is sent.
        this.grant_type = "client_credentials";
        this.client_id = API_KEY;
        this.client_secret = SECRET_KEY;
        return this;
    }

    public static final class Bean {

        private String access_token;

        /**
         * Null when the reply carries no access_token key.
         */
        public String getAccess_token() {
            return access_token;
        }
    }
}
