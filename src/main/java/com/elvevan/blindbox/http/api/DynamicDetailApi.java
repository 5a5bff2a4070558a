/*
 * Detail request for one post at bbs/detail, keyed by the id from the chained setter. The reply
 * Bean wraps one InfoDTO holding the post text, image URLs, address, openswitch, creation time,
 * like and comment counts, and is_like, plus a nested UserDTO with the author's profile. None of
 * these classes has a setter, so the parsed object cannot be changed through them.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 动态详情
 */
public final class DynamicDetailApi implements IRequestApi {

    @Override
    public String getApi() {
        return "bbs/detail";
    }

    private String id;

    /**
     * id as text, e.g. "42".
     */
    public DynamicDetailApi setId(String id) {
        this.id = id;
        return this;
    }

    public static final class Bean {

        private InfoDTO info;

        public InfoDTO getInfo() {
            return info;
        }

        public static final class InfoDTO {
            private int id;
            private int user_id;
            private String content;
            /**
             * Null when the reply has no images_url key.
             */
            private List<String> images_url;
            private String address;
            private int openswitch;
            private long createtime;
            /**
             * Primitive longs, so absent counts read as 0; DynamicListApi uses boxed Long for the
             * same keys, where absence gives null.
             */
            private long likes;
            private long comments;
            private int is_like;
            /**
             * Null when the reply has no user object, so check it before reading the author.
             */
            private UserDTO user;

            public int getId() {
                return id;
            }

            public int getUser_id() {
                return user_id;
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

            public long getLikes() {
                return likes;
            }

            public long getComments() {
                return comments;
            }

            public int getIs_like() {
                return is_like;
            }

            public UserDTO getUser() {
                return user;
            }

            /**
             * Author fields nest here, while DynamicListApi items flatten nickname, avatar, age
             * and gender into the post itself.
             */
            public static final class UserDTO {
                private int id;
                private String nickname;
                private String avatar;
                /**
                 * Gender and age are ints that read 0 when absent.
                 */
                private int gender;
                private int age;

                public int getId() {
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
            }
        }
    }
}
