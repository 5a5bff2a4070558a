/*
 * Describes a request to "userattr/get_user_price" for a user_id and a type, both strings stored
 * by chained setters. Bean models the reply with video_price and voice_price strings. In the Bean,
 * user_id is an Integer, unlike the String user_id sent in the request.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public class QueryPriceApi implements IRequestApi {

    @Override
    public String getApi() {
        return "userattr/get_user_price";
    }
    private String user_id;
    private String type;
    public QueryPriceApi setUser_id(String p_user_id) {
        user_id = p_user_id;
        return this;
    }
    public QueryPriceApi setType(String p_type) {
        type = p_type;
        return this;
    }
    public static class Bean {

        private String video_price;

        public String getVideo_price() {
            return video_price;
        }

        public void setVideo_price(String video_price) {
            this.video_price = video_price;
        }

        /**
         * A boxed Integer, so it stays null when absent. Unboxing a null value to int throws
         * NullPointerException.
         */
        private Integer user_id;

        public Integer getUser_id() {
            return user_id;
        }

        public void setUser_id(Integer user_id) {
            this.user_id = user_id;
        }

        public String getVoice_price() {
            return voice_price;
        }

        public void setVoice_price(String voice_price) {
            this.voice_price = voice_price;
        }

        private String voice_price;

    }
}
