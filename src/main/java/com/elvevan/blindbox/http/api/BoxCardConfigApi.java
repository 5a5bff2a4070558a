/*
 * Reads the price list for the card types from blindbox/get_cardlist. It sends no parameters, and
 * Bean exposes only getters, so the JSON parser sets the values, not app code.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public final class BoxCardConfigApi implements IRequestApi {

    @Override
    public String getApi() {
        return "blindbox/get_cardlist";
    }

    /** 各道具卡价格（钻石），数字按文字读 */
    public static final class Bean {

        /**
         * Each card has a plain field and a matching _prime field; the pairs are returned as
         * separate Strings, and any comparison or arithmetic between them is left to the caller
         * after parsing.
         */
        private String magic_card;
        private String magic_card_prime;
        private String city_card;
        private String city_card_prime;
        private String location_card;
        private String location_card_prime;
        private String perspective_card;
        private String perspective_card_prime;
        /**
         * cue_card and advanced_card have no _prime partner.
         */
        private String cue_card;
        private String advanced_card;

        public String getMagic_card() {
            return magic_card;
        }

        public String getMagic_card_prime() {
            return magic_card_prime;
        }

        public String getCity_card() {
            return city_card;
        }

        public String getCity_card_prime() {
            return city_card_prime;
        }

        public String getLocation_card() {
            return location_card;
        }

        public String getLocation_card_prime() {
            return location_card_prime;
        }

        public String getPerspective_card() {
            return perspective_card;
        }

        public String getPerspective_card_prime() {
            return perspective_card_prime;
        }

        public String getCue_card() {
            return cue_card;
        }

        public String getAdvanced_card() {
            return advanced_card;
        }

    }
}
