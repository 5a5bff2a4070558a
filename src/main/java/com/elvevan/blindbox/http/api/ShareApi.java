/*
 * Fetches the user's invite link with no parameters. Bean holds the single invite_url string used
 * for sharing.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 我的邀请（推广链接）
 */
public final class ShareApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/invite";
    }

    public static final class Bean {

        /** 邀请地址，二维码也由它生成 */
        private String invite_url;

        public String getInvite_url() {
            return invite_url;
        }
    }
}
