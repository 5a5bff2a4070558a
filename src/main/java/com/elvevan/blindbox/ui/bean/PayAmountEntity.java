/*
 * Carries the strings returned by the order call for starting WeChat App Pay: app id, partner id,
 * prepay id, nonce, timestamp, package value and signature.
 */
package com.elvevan.blindbox.ui.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 微信 App 支付下单返回：data 里是调起微信支付的参数
 */
public class PayAmountEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        /**
         * Kept as a string, so no number parsing happens in this class.
         */
        private String timestamp;
        /**
         * Maps the JSON key "package" onto packageX, because package is a reserved word in Java
         * and cannot name a field.
         */
        @SerializedName("package")
        private String packageX;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getSign() {
            return sign;
        }
    }
}
