/*
 * Request that pays to unlock another user's album; its only parameter, buy_user_id, is set
 * through one chained setter.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 付费解锁他人相册
 */
public final class UserPhotoPayApi implements IRequestApi {

    @Override
    public String getApi() {
        return "userattr/photo_lock_pay";
    }

    /** 相册主人的用户 id */
    private String buy_user_id;

    public UserPhotoPayApi setBuy_user_id(String buy_user_id) {
        this.buy_user_id = buy_user_id;
        return this;
    }
}
