/*
 * Describes the request that posts a new activity to the activity/add path. Callers chain the
 * setters to fill in the theme, extra text, images, time and coordinates, then pass the object to
 * the com.hjq.http client, which sends its field names as the request parameters. Every value is a
 * String, so the caller must format numbers such as lng and lat.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public class ActivityAddApi implements IRequestApi {
    @Override
    public String getApi() {
        return "activity/add";
    }
    private String act_theme;
    private String act_other;
    private String act_images;
    private String act_time;
    private String lng;
    private String lat;

    public ActivityAddApi setAct_theme(String act_theme) {
        this.act_theme = act_theme;
        return this;
    }

    public ActivityAddApi setAct_time(String act_time) {
        this.act_time = act_time;
        return this;
    }

    public ActivityAddApi setAct_other(String act_other) {
        this.act_other = act_other;
        return this;
    }

    public ActivityAddApi setAct_images(String act_images) {
        this.act_images = act_images;
        return this;
    }

    public ActivityAddApi setLng(String lng) {
        this.lng = lng;
        return this;
    }

    public ActivityAddApi setLat(String lat) {
        this.lat = lat;
        return this;
    }

    /**
     * Declares no fields, so no reply data is kept in it.
     */
    public static final class Bean {
      
    }

}
