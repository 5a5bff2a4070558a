/*
 * Describes a parameterless request to "common/getcharname" and a Bean for its reply holding three
 * strings: nickname, show_header and send_header. The Bean has only plain getters and setters, and
 * each value is null until set.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public class RandomNameIconApi implements IRequestApi {

    @Override
    public String getApi() {
        return "common/getcharname";
    }

    public final static class Bean {

        private String nickname;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getShow_header() {
            return show_header;
        }

        public void setShow_header(String show_header) {
            this.show_header = show_header;
        }

        public String getSend_header() {
            return send_header;
        }

        public void setSend_header(String send_header) {
            this.send_header = send_header;
        }

        /**
         * These fields are declared after their accessors, which Java permits, and both start
         * null.
         */
        private String show_header;
        private String send_header;
    }

}
