/*
 * Request for the paged activity list. getApi gives the path, and the private fields list_rows,
 * page and gender hold the parameters sent with it. Setters chain, and setList_rows takes no
 * argument because it fixes the page size. Bean and ActivityData mirror the reply, with snake_case
 * names matching its keys; likes and is_like are the only fields with setters, so those are the
 * only ones that change after parsing.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 活动（约会）列表，按性别筛选，分页
 */
public final class ActivityListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "activity/list";
    }

    private String list_rows;
    private String page;
    private String gender;

    /** 每页固定 20 条 */
    public ActivityListApi setList_rows() {
        this.list_rows = "20";
        return this;
    }

    /**
     * Page number as text, e.g. "1" for the first page.
     */
    public ActivityListApi setPage(String page) {
        this.page = page;
        return this;
    }

    /**
     * Gender filter as text; no value is checked here.
     */
    public ActivityListApi setGender(String gender) {
        this.gender = gender;
        return this;
    }

    public static final class Bean {

        private List<ActivityData> data;

        public List<ActivityData> getData() {
            return data;
        }

        public static final class ActivityData {
            /**
             * Boxed Integer, so a missing id stays null instead of 0, and unboxing that null
             * throws NullPointerException.
             */
            private Integer id;
            private int user_id;
            private String nickname;
            private String avatar;
            private int age;
            private int gender;
            private String act_theme;
            private String act_time;
            private String act_other;
            /**
             * Stays null when the reply has no images_url key, so check before iterating.
             */
            private List<String> images_url;
            private long createtime;
            /**
             * An int here, while the same key is a boxed Long in DynamicListApi and a long in
             * DynamicDetailApi.
             */
            private int likes;
            /**
             * Like the other int flags below, reads 0 when the key is absent.
             */
            private int is_like;
            private int is_open_box;
            private int is_verify_video;

            public Integer getId() {
                return id;
            }

            public int getUser_id() {
                return user_id;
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

            public String getAct_theme() {
                return act_theme;
            }

            public String getAct_time() {
                return act_time;
            }

            public String getAct_other() {
                return act_other;
            }

            public List<String> getImages_url() {
                return images_url;
            }

            public long getCreatetime() {
                return createtime;
            }

            public int getLikes() {
                return likes;
            }

            /**
             * Changes only this parsed item; nothing is sent to the server.
             */
            public void setLikes(int likes) {
                this.likes = likes;
            }

            public int getIs_like() {
                return is_like;
            }

            public void setIs_like(int is_like) {
                this.is_like = is_like;
            }

            public int getIs_open_box() {
                return is_open_box;
            }

            public int getIs_verify_video() {
                return is_verify_video;
            }
        }
    }
}
