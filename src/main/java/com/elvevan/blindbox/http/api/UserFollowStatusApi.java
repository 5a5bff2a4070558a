/*
 * Sends a request to "user/follow_status" carrying other_userid and type, both set through chained
 * setters. The nested Bean reads back is_follow and is_friend.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 获取用户关注状态
 */
public class UserFollowStatusApi implements IRequestApi {

    private String other_userid;

    public UserFollowStatusApi setOther_userid(String other_userid) {
        this.other_userid = other_userid;
        return this;
    }

    public UserFollowStatusApi setType(String type) {
        this.type = type;
        return this;
    }

    private String type;

    @Override
    public String getApi() {
        return "user/follow_status";
    }

    public static final class Bean {

        /**
         * These plain int fields default to 0, so a response that omits is_follow reads the same
         * as an explicit 0.
         */
        private int is_follow;
        private int is_friend;

        public int getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }
    }
}
