/*
 * Builds the album listing request for one user. be_user_id is the only parameter the caller
 * supplies, and the four no-argument setters fix the other filters to constants. Callers chain the
 * setters they need, and a filter whose setter is never called stays null. The reply Bean holds
 * one page of PhotoData, and each entry carries an is_selected flag that the UI toggles next to
 * the parsed fields.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 用户相册（照片）列表
 */
public final class UserVideoImgGetApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/get_videoimg";
    }

    private String be_user_id;
    private String file_type;
    private String security;
    private String list_rows;
    private String page;

    public UserVideoImgGetApi setBe_user_id(String be_user_id) {
        this.be_user_id = be_user_id;
        return this;
    }

    /** 只取图片 */
    public UserVideoImgGetApi setFile_type() {
        this.file_type = "image";
        return this;
    }

    /** 只取公开的 */
    public UserVideoImgGetApi setSecurity() {
        this.security = "0";
        return this;
    }

    /** 一次取 100 张 */
    public UserVideoImgGetApi setList_rows() {
        this.list_rows = "100";
        return this;
    }

    /**
     * Always asks for the first page, so together with setList_rows at most 100 images come back
     * and this class never requests a later page.
     */
    public UserVideoImgGetApi setPage() {
        this.page = "1";
        return this;
    }

    public static final class Bean {

        private List<PhotoData> data;

        public List<PhotoData> getData() {
            return data;
        }

        public static final class PhotoData {
            private int id;
            private String file_path_image;
            private int is_authentication;
            /** 本地删除选中状态 */
            private boolean is_selected;

            public int getId() {
                return id;
            }

            public String getFile_path_image() {
                return file_path_image;
            }

            /**
             * file_path_image is mutable, so a row's image address can be replaced after parsing.
             */
            public void setFile_path_image(String file_path_image) {
                this.file_path_image = file_path_image;
            }

            public int getIs_authentication() {
                return is_authentication;
            }

            public boolean isIs_selected() {
                return is_selected;
            }

            public void setIs_selected(boolean is_selected) {
                this.is_selected = is_selected;
            }
        }
    }
}
