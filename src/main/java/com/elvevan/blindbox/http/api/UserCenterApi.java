/*
 * Requests "user/usercenter"; it declares no parameters of its own.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 获取用户个人信息
 */
public final class UserCenterApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/usercenter";
    }
}
