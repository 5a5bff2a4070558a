/*
 * Checks for an app update. setType fixes the client type to android, and the reply gives the
 * server's version number, release notes and download URL.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 检查版本更新
 */
public final class UpdataAppApi implements IRequestApi {

    @Override
    public String getApi() {
        return "common/updata_app";
    }

    /** 客户端类型 */
    private String type;

    public UpdataAppApi setType() {
        this.type = "android";
        return this;
    }

    public final static class Bean {

        /** 服务器上的版本号 */
        private int version;
        /** 升级内容 */
        private String content;
        /** 下载地址 */
        private String url;

        /**
         * An int, so it compares numerically: 10 > 9 holds, while as Strings "10" would sort
         * before "9".
         */
        public int getVersion() {
            return version;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }
    }
}
