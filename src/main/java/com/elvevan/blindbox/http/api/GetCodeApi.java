/*
 * Describes a request to the "sms/send" path carrying a phone number, an event type and a device
 * value.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public final class GetCodeApi implements IRequestApi {

    @Override
    public String getApi() {
        return "sms/send";
    }

    //手机号
    private String mobile;
    //设备号
    private String device;
    //类型
    private String event;

    /**
     * Writes the mobile field, so the method name and the field name differ.
     */
    public GetCodeApi setPhone(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public GetCodeApi setEvent(String event) {
        this.event = event;
        return this;
    }
    /**
     * Takes no argument, so device is always set to the fixed string "1" and callers cannot pass
     * their own value.
     */
    public GetCodeApi setDevice() {
        this.device = "1";
        return this;
    }
}
