/*
 * Builds the request for the external face liveness check. setToken puts the access token into the
 * full URL that getApi returns, and the reply maps to Bean with an error code, a message and a
 * result holding the liveness score.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 百度人脸在线活体检测（请求体为图片列表的 JSON）
 */
public final class FaceDetectionApi implements IRequestApi {

    /**
     * Marked transient so the request library does not send it as a parameter. It is used only
     * inside the URL, and an unset token concatenates as the text null.
     */
    private transient String token;

    @Override
    public String getApi() {
        return "https://aip.baidubce.com/rest/2.0/face/v3/faceverify?access_token=" + token;
    }

    public FaceDetectionApi setToken(String token) {
        this.token = token;
        return this;
    }

    public static final class Bean {

        /** 0 表示成功 */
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

            /** 活体分数 0 ~ 1 */
            private double face_liveness;

            public double getFace_liveness() {
                return face_liveness;
            }
        }
    }
}
