/*
 * Paged request for the visitor list. Only page is sent, with no page size. Bean mirrors a reply
 * whose data array holds one DataBean per visitor, all read-only after parsing.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 访客列表（分页）
 */
public final class VisitorListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/guests";
    }

    private String page;

    public VisitorListApi setPage(String page) {
        this.page = page;
        return this;
    }

    /**
     * Filled by Gson, so data is null when the reply has no data key and may need a check before
     * iterating.
     */
    public static final class Bean {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static final class DataBean {
            /** 访客的用户 id */
            private int guest_id;
            private String nickname;
            private String avatar;
            /**
             * age is a string while gender is an int, so age is kept as sent and must be parsed
             * for any numeric use.
             */
            private String age;
            private String city;
            private int gender;

            public int getGuest_id() {
                return guest_id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getAge() {
                return age;
            }

            public String getCity() {
                return city;
            }

            public int getGender() {
                return gender;
            }
        }
    }
}
