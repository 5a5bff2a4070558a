/*
 * Requests "common/user_agreement"; no parameters are declared here.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 用户协议
 */
public class UserAgreementApi implements IRequestApi {

    @Override
    public String getApi() {
        return "common/user_agreement";
    }
}
