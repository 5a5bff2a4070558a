/*
 * Posts a comment on an item through bbs/comment, sending its id, a type, the text and an optional
 * location as Strings through chained setters.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public class DynamicCommentApi implements IRequestApi {
    @Override
    public String getApi() {
        return "bbs/comment";
    }
    private String id;
    private String type;
    private String content;
    /**
     * Named longitude and latitude as in DynamicAddApi, while ActivityAddApi uses lng and lat; the
     * field name is the parameter name, so the two spellings are not interchangeable.
     */
    private String longitude;
    private String latitude;
    private String address;

    public DynamicCommentApi setId(String id) {
        this.id = id;
        return this;
    }

    public DynamicCommentApi setContent(String content) {
        this.content = content;
        return this;
    }

    public DynamicCommentApi setLongitude(String longitude) {
        this.longitude = longitude;
        return this;
    }

    public DynamicCommentApi setLatitude(String latitude) {
        this.latitude = latitude;
        return this;
    }

    public DynamicCommentApi setAddress(String address) {
        this.address = address;
        return this;
    }

    public DynamicCommentApi setType(String type) {
        this.type = type;
        return this;
    }

    public static final class Bean {
        
    }

}
