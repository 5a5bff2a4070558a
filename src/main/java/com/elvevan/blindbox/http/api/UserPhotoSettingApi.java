/*
 * Request that sets the album lock, with is_lock and price as separate string parameters set by
 * chained setters; the empty Bean gives a typed reply that carries no fields.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 相册锁设置：is_lock 1 加锁（带价格），2 解锁
 */
public final class UserPhotoSettingApi implements IRequestApi {

    @Override
    public String getApi() {
        return "userattr/photo_lock";
    }

    private String is_lock;
    private String price;

    public UserPhotoSettingApi setIs_lock(String is_lock) {
        this.is_lock = is_lock;
        return this;
    }

    public UserPhotoSettingApi setPrice(String price) {
        this.price = price;
        return this;
    }

    /** 回复只用到 msg */
    public static final class Bean {
    }
}
