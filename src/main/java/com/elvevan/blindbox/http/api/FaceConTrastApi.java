/*
 * Builds the request that compares two face images on an external face service and reads back the
 * match result. The token set through setToken is spliced into the full URL that getApi returns.
 * The Bean carries the error code, the message and a result holding the similarity score.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 百度人脸对比（两张图片，请求体为图片列表的 JSON）
 */
public final class FaceConTrastApi implements IRequestApi {

    /**
     * Marked transient so the request library does not also send it as a parameter. It is read
     * only when getApi builds the URL, so setToken must come first; otherwise the URL ends in the
     * text null.
     */
    private transient String token;

    @Override
    public String getApi() {
        return "https://aip.baidubce.com/rest/2.0/face/v3/match?access_token=" + token;
    }

    public FaceConTrastApi setToken(String token) {
        this.token = token;
        return this;
    }

    public static final class Bean {

        /** 0 表示成功，222304 表示图片过大 */
        private int error_code;
        private String error_msg;
        private ResultBean result;

        public int getError_code() {
            return error_code;
        }

        public String getError_msg() {
            return error_msg;
        }

        public ResultBean getResult() {
            return result;
        }

        public static final class ResultBean {

            /** 相似度 0 ~ 100 */
            private double score;

            public double getScore() {
                return score;
            }
        }
    }
}
