/*
 * Paged request for the post list at bbs/list, with a fixed page size of 20 and chained setters
 * for page, sort, type and gender, all sent as strings. Bean holds one page of DynamicData items,
 * and each item carries its author's nickname, avatar, age, gender and chat username directly.
 * likes, comments and is_like are the only fields with setters, so those are the only ones that
 * change after parsing.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 动态列表（精选 / 最新 / 视频），按 sort、type、gender 筛选，分页
 */
public final class DynamicListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "bbs/list";
    }

    private String list_rows;
    private String page;
    /**
     * sort, type and gender are forwarded as given; no value is checked here.
     */
    private String sort;
    private String type;
    private String gender;

    /** 每页固定 20 条 */
    public DynamicListApi setList_rows() {
        this.list_rows = "20";
        return this;
    }

    public DynamicListApi setPage(String page) {
        this.page = page;
        return this;
    }

    public DynamicListApi setSort(String sort) {
        this.sort = sort;
        return this;
    }

    public DynamicListApi setType(String type) {
        this.type = type;
        return this;
    }

    public DynamicListApi setGender(String gender) {
        this.gender = gender;
        return this;
    }

    public static final class Bean {

        private List<DynamicData> data;

        public List<DynamicData> getData() {
            return data;
        }

        public static final class DynamicData {
            /**
             * Boxed Integer: a missing id or user_id stays null, and unboxing it into an int
             * throws NullPointerException.
             */
            private Integer id;
            private Integer user_id;
            private String nickname;
            private String avatar;
            private int age;
            private int gender;
            private String content;
            /**
             * Null when the reply has no images_url key.
             */
            private List<String> images_url;
            private String address;
            private int openswitch;
            private long createtime;
            /**
             * Long, not long: null when absent. Example: with no likes key, getLikes() + 1 throws
             * NullPointerException, so check before doing arithmetic.
             */
            private Long likes;
            private Long comments;
            private int is_like;
            /**
             * Integer here while the same flag is an int in ActivityListApi, so this one can be
             * null.
             */
            private Integer is_open_box;
            private int is_verify_video;
            /**
             * The only field tying a post to a chat account; ActivityData has no such field.
             */
            private String easemob_username;

            public Integer getId() {
                return id;
            }

            public Integer getUser_id() {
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

            public String getContent() {
                return content;
            }

            public List<String> getImages_url() {
                return images_url;
            }

            public String getAddress() {
                return address;
            }

            public int getOpenswitch() {
                return openswitch;
            }

            public long getCreatetime() {
                return createtime;
            }

            public Long getLikes() {
                return likes;
            }

            /**
             * Stores the boxed value as given; passing null makes getLikes return null.
             */
            public void setLikes(Long likes) {
                this.likes = likes;
            }

            public Long getComments() {
                return comments;
            }

            /**
             * Same as setLikes: null is stored as is.
             */
            public void setComments(Long comments) {
                this.comments = comments;
            }

            public int getIs_like() {
                return is_like;
            }

            public void setIs_like(int is_like) {
                this.is_like = is_like;
            }

            public Integer getIs_open_box() {
                return is_open_box;
            }

            public int getIs_verify_video() {
                return is_verify_video;
            }

            public String getEasemob_username() {
                return easemob_username;
            }
        }
    }
}
