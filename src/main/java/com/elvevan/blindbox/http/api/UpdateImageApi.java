/*
 * Uploads to "common/qcloudUpload", carrying a File and an event string. The class also supplies
 * its own OkHttp client, so this one call can use different timeouts. The response is read into
 * the inner Bean, which holds fullurl and url.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestClient;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 上传图片
 */
public final class UpdateImageApi implements IRequestApi, IRequestClient {

    private File file;
    private String event;

    @Override
    public String getApi() {
        return "common/qcloudUpload";
    }

    public UpdateImageApi setImage(File file) {
        this.file = file;
        return this;
    }

    public UpdateImageApi setEvent(String event) {
        this.event = event;
        return this;
    }

    /**
     * Starts from the library's shared client through newBuilder, which keeps that client's
     * existing settings. It then sets the read, write and connect timeouts to 10 seconds each. A
     * new client is built on every call.
     */
    @Override
    public OkHttpClient getClient() {
        OkHttpClient.Builder builder = EasyConfig.getInstance().getClient().newBuilder();
        builder.readTimeout(10000L, TimeUnit.MILLISECONDS);
        builder.writeTimeout(10000L, TimeUnit.MILLISECONDS);
        builder.connectTimeout(10000L, TimeUnit.MILLISECONDS);
        return builder.build();
    }

    public final class Bean {

        private String fullurl;
        private String url;

        public String getFullurl() {
            return fullurl;
        }

        public void setFullurl(String fullurl) {
            this.fullurl = fullurl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
