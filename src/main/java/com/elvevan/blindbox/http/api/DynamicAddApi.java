/*
 * Publishes a post to bbs/add. The caller chains setters for the type, cover, content, images,
 * address, a switch and coordinates, and all values are Strings.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public class DynamicAddApi implements IRequestApi {
    @Override
    public String getApi() {
        return "bbs/add";
    }
    private String type;
    private String cover;
    private String content;
    /**
     * images is one String, so the caller must join several images into it; this class does no
     * joining.
     */
    private String images;
    private String address;
    /**
     * openswitch is text, so the switch state is whatever string the caller passes, and nothing
     * here limits it.
     */
    private String openswitch;
    private String longitude;
    private String latitude;
    public DynamicAddApi setType(String type) {
        this.type = type;
        return this;
    }

    public DynamicAddApi setCover(String cover) {
        this.cover = cover;
        return this;
    }

    public DynamicAddApi setContent(String content) {
        this.content = content;
        return this;
    }

    public DynamicAddApi setImages(String images) {
        this.images = images;
        return this;
    }

    public DynamicAddApi setAddress(String address) {
        this.address = address;
        return this;
    }

    public DynamicAddApi setOpenswitch(String openswitch) {
        this.openswitch = openswitch;
        return this;
    }

    public DynamicAddApi setLongitude(String longitude) {
        this.longitude = longitude;
        return this;
    }

    public DynamicAddApi setLatitude(String latitude) {
        this.latitude = latitude;
        return this;
    }
    public static final class Bean {
      
    }

}
