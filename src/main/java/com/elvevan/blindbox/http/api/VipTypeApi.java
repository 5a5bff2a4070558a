/*
 * Parameterless request for the VIP plan list at user/vip_type.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * VIP 套餐列表
 */
public final class VipTypeApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/vip_type";
    }
}
