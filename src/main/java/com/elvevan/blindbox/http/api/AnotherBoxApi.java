/*
 * Queries blindbox/blind_box_num with one gender value, sent as a String exactly as the caller
 * formats it.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public final class AnotherBoxApi implements IRequestApi {
    @Override
    public String getApi() {
        return "blindbox/blind_box_num";
    }
    private String gender;

    public AnotherBoxApi setGender(String gender) {
        this.gender = gender;
        return this;
    }
}
