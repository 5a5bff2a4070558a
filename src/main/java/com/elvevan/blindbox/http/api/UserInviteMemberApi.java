/*
 * Requests one page of the members the user has invited, with page and list_rows set by chained
 * setters. No user id is sent, so the server decides whose members come back. The reply's data
 * list holds one DataDTO per member, with identity, age, gender, verification, VIP level, online
 * state, invite count, registration time and two money amounts.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 我邀请的成员（红娘团队，分页）
 */
public final class UserInviteMemberApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/invite_member";
    }

    private String page;
    /**
     * Both paging values are Strings, so the caller passes numbers as text.
     */
    private String list_rows;

    public UserInviteMemberApi setPage(String page) {
        this.page = page;
        return this;
    }

    public UserInviteMemberApi setList_rows(String list_rows) {
        this.list_rows = list_rows;
        return this;
    }

    public static final class Bean {

        private List<DataDTO> data;

        public List<DataDTO> getData() {
            return data;
        }

        public static final class DataDTO {
            private int id;
            private String unique_id;
            private String nickname;
            private String avatar;
            /**
             * age and gender are primitives, so a value missing from the reply reads as 0.
             */
            private int age;
            private int gender;
            private int is_verify_video;
            /** 0 = 非会员 */
            private int vip_level;
            /** "1" = 在线 */
            private String is_online;
            /** 他邀请的人数 */
            private int invite_num;
            /** 注册时间（秒） */
            private Integer createtime;
            /**
             * The money values are Strings, so parse them before summing; "5.00" + "3.00"
             * concatenates to "5.003.00".
             */
            private String recharge_amount;
            private String money;

            public int getId() {
                return id;
            }

            public String getUnique_id() {
                return unique_id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getAge() {
                return age;
            }

            public int getGender() {
                return gender;
            }

            public int getIs_verify_video() {
                return is_verify_video;
            }

            public int getVip_level() {
                return vip_level;
            }

            /**
             * A String, unlike the int in UserInfoApi's room status, so test it with
             * "1".equals(...) rather than ==, which compares references.
             */
            public String getIs_online() {
                return is_online;
            }

            public int getInvite_num() {
                return invite_num;
            }

            /**
             * Integer and in seconds, so it can be null. When present, multiply it by 1000L, not
             * 1000, because an int product overflows above 2,147,483 seconds.
             */
            public Integer getCreatetime() {
                return createtime;
            }

            public String getRecharge_amount() {
                return recharge_amount;
            }

            public String getMoney() {
                return money;
            }
        }
    }
}
