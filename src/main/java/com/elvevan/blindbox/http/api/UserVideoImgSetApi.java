/*
 * Request that adds an already uploaded image to the user's album. file_path and personal_photos
 * come from the caller. setFile_type and setSecurity pin their parameters to "image" and "0", the
 * same constants the album listing request filters on.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 上传到相册：file_path 为已上传图片的地址，personal_photos "1" 为真人认证照片
 */
public final class UserVideoImgSetApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/set_videoimg";
    }

    private String file_path;
    private String file_type;
    private String personal_photos;
    private String security;

    public UserVideoImgSetApi setFile_path(String file_path) {
        this.file_path = file_path;
        return this;
    }

    public UserVideoImgSetApi setFile_type() {
        this.file_type = "image";
        return this;
    }

    public UserVideoImgSetApi setPersonal_photos(String personal_photos) {
        this.personal_photos = personal_photos;
        return this;
    }

    public UserVideoImgSetApi setSecurity() {
        this.security = "0";
        return this;
    }
}
