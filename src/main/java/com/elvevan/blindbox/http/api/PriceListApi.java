/*
 * Describes a request to "userattr/get_price_range" with one type string, stored by a chained
 * setter. Bean models a reply carrying a single diamonds value.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public class PriceListApi implements IRequestApi {
    @Override
    public String getApi() {
        return "userattr/get_price_range";
    }
    private String type;
    public PriceListApi setType(String p_type) {
        type = p_type;
        return this;
    }

    public static class Bean {

        /**
         * Kept as a string, so any numeric use needs parsing first, and the value is null until
         * set.
         */
        private String diamonds;

        public String getDiamonds() {
            return diamonds;
        }

        public void setDiamonds(String diamonds) {
            this.diamonds = diamonds;
        }
    }

    private Integer code;
    private String msg;
    private String time;

}
