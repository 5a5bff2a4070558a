/*
 * One page of activity posts; each DataBean carries the author's profile, the activity's theme,
 * time and other text, a list of image URLs, counters and int flags. Only likes and is_like have
 * setters, which lets a like toggle be applied to the loaded item in place while every other field
 * stays as received.
 */
package com.elvevan.blindbox.ui.bean;

import java.util.List;

/**
 * 活动（约会）分页列表：activity/list 与 activity/posts 的返回
 */
public class MineActivesBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private int user_id;
        private String nickname;
        private String avatar;
        private int age;
        private int gender;
        private String act_theme;
        /**
         * act_time is a String, unlike createtime which is a long, so it is shown as given rather
         * than formatted.
         */
        private String act_time;
        private String act_other;
        private List<String> images_url;
        private long createtime;
        private int likes;
        private int is_like;
        private int is_open_box;
        private int is_verify_video;
        private int open_nums;
        private String easemob_username;

        public int getId() {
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

        public void setLikes(int likes) {
            this.likes = likes;
        }

        public int getIs_like() {
            return is_like;
        }

        /**
         * is_like is an int flag that pairs with setLikes; updating only one of the two leaves the
         * count and the state out of step.
         */
        public void setIs_like(int is_like) {
            this.is_like = is_like;
        }

        public int getIs_open_box() {
            return is_open_box;
        }

        public int getIs_verify_video() {
            return is_verify_video;
        }

        public int getOpen_nums() {
            return open_nums;
        }

        public String getEasemob_username() {
            return easemob_username;
        }
    }
}
