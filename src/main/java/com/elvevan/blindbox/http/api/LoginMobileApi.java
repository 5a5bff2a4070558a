/*
 * Logs in with a phone number and SMS captcha. setPhone fills mobile and setCode fills captcha,
 * and the request library sends these under the field names, not the setter names. The nested Bean
 * is the shared login reply, which FlashLoginApi, ThirdLoginApi and UserInfoUpdateApi extend, so a
 * change to its fields reaches all four. Its Userinfo holds the session token, the messaging
 * credentials, the socket address and the basic profile.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 手机号验证码登录
 */
public final class LoginMobileApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/mobilelogin";
    }

    //手机号
    private String mobile;
    //验证码
    private String captcha;

    public LoginMobileApi setPhone(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public LoginMobileApi setCode(String captcha) {
        this.captcha = captcha;
        return this;
    }

    /**
     * 登录返回的用户信息；一键登录、微信登录、完善资料的返回也是这个结构
     */
    public static class Bean {

        private Userinfo userinfo;

        public Userinfo getUserinfo() {
            return userinfo;
        }

        /**
         * Filled by the response parser and exposed only through getters; nothing here can change
         * it after parsing.
         */
        public static final class Userinfo {

            /**
             * user_id and unique_id are ints here, while SearchUserApi and UserInviteMemberApi
             * carry unique_id as a String, so compare the two as text when mixing these types.
             */
            private int user_id;
            private int unique_id;
            /**
             * The app session token, separate from rtmtoken and from the easemob_username and
             * easemob_password pair returned beside it.
             */
            private String token;
            private String rtmtoken;
            private String easemob_username;
            private String easemob_password;
            private String socket_url;
            /**
             * The port arrives as a String, so parse it with Integer.parseInt before using it as a
             * number, for example "9000" to 9000.
             */
            private String socket_port;
            private String nickname;
            private String avatar;
            private String mobile;
            private int gender;

            public int getUser_id() {
                return user_id;
            }

            public int getUnique_id() {
                return unique_id;
            }

            public String getToken() {
                return token;
            }

            public String getRtmtoken() {
                return rtmtoken;
            }

            public String getEasemob_username() {
                return easemob_username;
            }

            public String getEasemob_password() {
                return easemob_password;
            }

            public String getSocket_url() {
                return socket_url;
            }

            public String getSocket_port() {
                return socket_port;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getMobile() {
                return mobile;
            }

            public int getGender() {
                return gender;
            }
        }
    }
}
