/*
 * Request for one user's VIP details, keyed by user_id; no response type is declared in this
 * class.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 用户的 VIP 信息
 */
public final class VipInfoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/vip_info";
    }

    private String user_id;

    public VipInfoApi setUser_id(String user_id) {
        this.user_id = user_id;
        return this;
    }
}
