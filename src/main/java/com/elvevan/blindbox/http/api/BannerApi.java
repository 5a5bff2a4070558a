/*
 * Banner request to common/get_banner. type chooses the banner set, while setPage and setList_rows
 * take no argument and fix the request to page 1 with 10 rows, so at most the first ten banners
 * come back. The reply Bean lists BannerData items, each with a title, image and link as strings.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 轮播图：type "1" 动态列表，"2" 房间列表
 */
public final class BannerApi implements IRequestApi {

    @Override
    public String getApi() {
        return "common/get_banner";
    }

    /**
     * type is free text; values other than the two in the class comment are not rejected here.
     */
    private String type;
    private String page;
    private String list_rows;

    public BannerApi setType(String type) {
        this.type = type;
        return this;
    }

    /** 只取第一页 */
    public BannerApi setPage() {
        this.page = "1";
        return this;
    }

    /** 每页固定 10 条 */
    public BannerApi setList_rows() {
        this.list_rows = "10";
        return this;
    }

    public static final class Bean {

        private List<BannerData> data;

        public List<BannerData> getData() {
            return data;
        }

        public static final class BannerData {
            private String banner_title;
            private String banner_image;
            private String banner_url;

            public String getBanner_title() {
                return banner_title;
            }

            /**
             * Image and link are plain strings; no URL format is checked.
             */
            public String getBanner_image() {
                return banner_image;
            }

            public String getBanner_url() {
                return banner_url;
            }
        }
    }
}
