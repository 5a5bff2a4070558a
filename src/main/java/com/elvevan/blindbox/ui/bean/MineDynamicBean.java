/*
 * One page of the user's own posts; each DataBean holds text, an open count, a long creation time
 * in seconds (as MineVideoAdapter treats it), a list of image URLs and a video cover URL.
 */
package com.elvevan.blindbox.ui.bean;

import java.util.List;

/**
 * 我发布的动态 / 视频（分页）
 */
public class MineDynamicBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String content;
        private int open_nums;
        private long createtime;
        private List<String> images_url;
        private String video_cover;

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public int getOpen_nums() {
            return open_nums;
        }

        public long getCreatetime() {
            return createtime;
        }

        public List<String> getImages_url() {
            return images_url;
        }

        public String getVideo_cover() {
            return video_cover;
        }
    }
}
