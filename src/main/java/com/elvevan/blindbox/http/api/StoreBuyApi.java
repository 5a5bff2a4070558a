/*
 * Sends a purchase request to "Propstore/buy_prop" with the four fields declared below, all as
 * strings. A numeric count of days, for example 7, is therefore passed as "7".
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 购买道具
 */
public final class StoreBuyApi implements IRequestApi {

    //    商品id
    private String prop_id;
    //    天数
    private String days;
    //    支付币类型
    private String type;
    //    赠送好友id
    private String receive_userid;


    @Override
    public String getApi() {
        return "Propstore/buy_prop";
    }

    /**
     * Each setter stores its value and returns this, so the four setters can be chained in any
     * order before the request is sent.
     */
    public StoreBuyApi setProp_id(String prop_id) {
        this.prop_id = prop_id;
        return this;
    }

    public StoreBuyApi setDays(String days) {
        this.days = days;
        return this;
    }

    public StoreBuyApi setType(String type) {
        this.type = type;
        return this;
    }

    public StoreBuyApi setReceive_userid(String receive_userid) {
        this.receive_userid = receive_userid;
        return this;
    }
}
