/*
 * Describes a request to "Propstore/use_prop", with a capital P in the path, carrying one
 * mypurchased_id string stored through a chained setter.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public final class PropstoreUserApi implements IRequestApi {

    @Override
    public String getApi() {
        return "Propstore/use_prop";
    }
    private String mypurchased_id;

    public PropstoreUserApi setMypurchased_id(String mypurchased_id) {
        this.mypurchased_id = mypurchased_id;
        return this;
    }

}
