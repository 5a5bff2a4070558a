/*
 * Describes the paged user-list request. getApi gives the relative path, and the two chained
 * setters fill the page and list_rows parameters. The nested Bean mirrors the reply, so Gson can
 * fill it when a response is parsed. Each DataDTO is one user row, and every field except
 * is_accost is read-only after parsing. room_online_status reuses the type nested in UserInfoApi
 * instead of declaring its own.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 用户列表（分页）
 */
public final class UserListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/user_list";
    }

    /**
     * Page number and page size are kept as strings, so callers pass them already formatted; a
     * parameter whose setter is never called stays null.
     */
    private String page;
    private String list_rows;

    public UserListApi setPage(String page) {
        this.page = page;
        return this;
    }

    public UserListApi setList_rows(String list_rows) {
        this.list_rows = list_rows;
        return this;
    }

    public static class Bean {

        private List<DataDTO> data;

        public List<DataDTO> getData() {
            return data;
        }

        public static class DataDTO {

            /**
             * id is a boxed Integer, so it is null when the reply omits it, while the int fields
             * fall back to 0.
             */
            private Integer id;
            private String nickname;
            private String avatar;
            private int gender;
            private int age;
            private String bio;
            private String easemob_username;
            private int is_verify_video;
            private int is_accost;
            private UserInfoApi.Bean.RoomOnlineStatusBean room_online_status;

            public Integer getId() {
                return id;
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

            public String getBio() {
                return bio;
            }

            public String getEasemob_username() {
                return easemob_username;
            }

            public int getIs_verify_video() {
                return is_verify_video;
            }

            public int getIs_accost() {
                return is_accost;
            }

            /**
             * The only setter on a row; it lets the is_accost flag be changed in place after
             * parsing without fetching the list again.
             */
            public void setIs_accost(int is_accost) {
                this.is_accost = is_accost;
            }

            public UserInfoApi.Bean.RoomOnlineStatusBean getRoom_online_status() {
                return room_online_status;
            }

        }
    }
}
