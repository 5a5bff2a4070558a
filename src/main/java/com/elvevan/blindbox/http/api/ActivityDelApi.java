/*
 * Builds a delete request for activity/del_con that carries an id and a type, each set through a
 * chained setter.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public class ActivityDelApi implements IRequestApi {
    @Override
    public String getApi() {
        return "activity/del_con";
    }
    private String id;
    private String type;

    public ActivityDelApi setId(String id) {
        this.id = id;
        return this;
    }

    public ActivityDelApi setType(String type) {
        this.type = type;
        return this;
    }

    /**
     * Declares no fields, so nothing from the reply is kept.
     */
    public static final class Bean {
        
    }

}
