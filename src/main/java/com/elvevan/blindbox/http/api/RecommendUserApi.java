/*
 * Requests recommended users with no parameters. The reply maps to Bean, which exposes only a
 * nickname and an avatar.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 推荐用户
 */
public final class RecommendUserApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/recommend_user";
    }

    public static final class Bean {

        private String nickname;
        private String avatar;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
