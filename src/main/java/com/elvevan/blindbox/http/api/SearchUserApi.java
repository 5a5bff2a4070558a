/*
 * Searches users by a keyword set with setKeyword. The reply's data list holds one DataDTO per
 * match, with id, unique_id, nickname, avatar, gender and age.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 按昵称或 ID 搜索用户
 */
public final class SearchUserApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/search_user";
    }

    private String keyword;

    public SearchUserApi setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    /**
     * Unlike most reply types here, Bean and DataDTO are not final, so other classes can extend
     * them.
     */
    public static class Bean {

        private List<DataDTO> data;

        public List<DataDTO> getData() {
            return data;
        }

        public static class DataDTO {

            private int id;
            /**
             * A String here but an int in LoginMobileApi.Userinfo, so convert one side before
             * comparing.
             */
            private String unique_id;
            private String nickname;
            private String avatar;
            /**
             * gender and age are primitives, so a value missing from the reply reads as 0 rather
             * than null.
             */
            private int gender;
            private int age;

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

            public int getGender() {
                return gender;
            }

            public int getAge() {
                return age;
            }

        }
    }
}
