/*
 * Requests frontindex/get_member_blacklist with no parameters and reads the reply into Bean, which
 * holds an id, a nickname and a time string.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public final class BlackListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "frontindex/get_member_blacklist";
    }


    public final static class Bean {

        /**
         * A boxed Integer, so it stays null when the reply leaves it out; unboxing it into an int
         * then throws NullPointerException.
         */
        private Integer unique_id;
        private String  nickname;
        /**
         * Kept as text; nothing here parses it into a date or a number.
         */
        private String  forbidtime;

        public Integer getUnique_id() {
            return unique_id;
        }

        public void setUnique_id(Integer unique_id) {
            this.unique_id = unique_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getForbidtime() {
            return forbidtime;
        }

        public void setForbidtime(String forbidtime) {
            this.forbidtime = forbidtime;
        }
    }
}
