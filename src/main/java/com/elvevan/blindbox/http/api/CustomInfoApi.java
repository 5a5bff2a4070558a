/*
 * Reads contact settings from common/get_custom_info with no parameters. The reply maps to Bean,
 * whose custom_app field nests a second object holding a username and password pair.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public class CustomInfoApi implements IRequestApi {
    @Override
    public String getApi() {
        return "common/get_custom_info";
    }

    public static final class Bean {

        private String custom_email;
        private String custom_wechat;
        /**
         * Null when the reply leaves out custom_app, so check getCustom_app() before reading the
         * pair inside it.
         */
        private CustomApp custom_app;

        public String getCustom_email() {
            return custom_email;
        }

        public void setCustom_email(String custom_email) {
            this.custom_email = custom_email;
        }

        public String getCustom_wechat() {
            return custom_wechat;
        }

        public void setCustom_wechat(String custom_wechat) {
            this.custom_wechat = custom_wechat;
        }

        public CustomApp getCustom_app() {
            return custom_app;
        }

        public void setCustom_app(CustomApp custom_app) {
            this.custom_app = custom_app;
        }

        /**
         * A static nested type, so the parser can build it without a Bean instance; both strings
         * are kept exactly as received, with no decoding.
         */
        public static class CustomApp {

            private String easemob_username;
            private String easemob_password;

            public String getEasemob_username() {
                return easemob_username;
            }

            public void setEasemob_username(String easemob_username) {
                this.easemob_username = easemob_username;
            }

            public String getEasemob_password() {
                return easemob_password;
            }

            public void setEasemob_password(String easemob_password) {
                this.easemob_password = easemob_password;
            }
        }
    }

}
