/*
 * Describes a request to "blindbox/open_blind_box" with seven string fields: blind_id,
 * is_open_box, user_id, type, prop, cityname and from. Each setter assigns one field and returns
 * this, so the setters can be chained in any order. Fields that are never set remain null.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public final class OpenBoxApi implements IRequestApi {

    @Override
    public String getApi() {
        return "blindbox/open_blind_box";
    }
    //盲盒id
    private String blind_id;
    /**
     * Held as a string rather than a boolean, so whatever string the caller passes is kept as is.
     */
    private String is_open_box;
    /**
     * Declared before the user_id field it writes. Java resolves the field regardless of
     * declaration order.
     */
    public OpenBoxApi setUser_id(String puser_id) {
        user_id = puser_id;
        return this;
    }
    private String user_id;
    public OpenBoxApi setType(String p_type) {
        type = p_type;
        return this;
    }
    private String type;
    public OpenBoxApi setProp(String prop) {
        this.prop = prop;
        return this;
    }
    private String prop;
    public OpenBoxApi setCityname(String cityname) {
        this.cityname = cityname;
        return this;
    }
    private String cityname;
    public OpenBoxApi setFrom(String from) {
        this.from = from;
        return this;
    }
    private String from;


    public OpenBoxApi setBlind_id(String pblind_id) {
        blind_id = pblind_id;
        return this;
    }

    public OpenBoxApi setIs_open_box(String is_open_box) {
        this.is_open_box = is_open_box;
        return this;
    }
}
