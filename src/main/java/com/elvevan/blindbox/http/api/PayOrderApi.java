/*
 * Describes a request to "payment/interface" with type, act, amount, vip_level and device_id, plus
 * a Bean for its reply. The value setters each return this for chaining. amount is a string, so
 * its formatting is left entirely to the caller.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public class PayOrderApi implements IRequestApi {
    /**
     * Models the reply: pay_url, status and data are all strings and stay null until filled. The
     * data field is declared after its accessors, which Java allows.
     */
    public final static class Bean {

        private String pay_url;
        private String status;

        public String getPay_url() {
            return pay_url;
        }

        public void setPay_url(String pay_url) {
            this.pay_url = pay_url;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        private String data;


    }

    @Override
    public String getApi() {
        return "payment/interface";
    }

    private String type;

    public PayOrderApi setType(String type) {
        this.type = type;
        return this;
    }

    private String act;

    public PayOrderApi setAct(String act) {
        this.act = act;
        return this;
    }

    private String amount;

    public PayOrderApi setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    private String vip_level;

    public PayOrderApi setVip_level(String vip_level) {
        this.vip_level = vip_level;
        return this;
    }
    private String device_id;

    /**
     * Takes no argument, so device_id is always set to the fixed string "1" and callers cannot
     * supply another value.
     */
    public PayOrderApi setDevice_id() {
        this.device_id = "1";
        return this;
    }
}
