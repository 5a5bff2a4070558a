/* Stand-in for EasyHttp (com.hjq.http), not served by any registry: a small working replacement written from this app's calls. */
package com.hjq.http;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.exception.HttpException;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * 网络请求配置：EasyConfig.with(client).setServer(url).setHandler(handler).into()
 */
public final class EasyConfig {

    private static volatile EasyConfig sConfig;

    public static EasyConfig getInstance() {
        if (sConfig == null) {
            throw new IllegalStateException("EasyConfig has not been set up: call EasyConfig.with(client)...into() first");
        }
        return sConfig;
    }

    public static EasyConfig with(OkHttpClient client) {
        return new EasyConfig(client);
    }

    private final OkHttpClient mClient;
    private final Map<String, String> mHeaders = new LinkedHashMap<>();
    private String mServer;
    private IRequestHandler mHandler = new DefaultHandler();

    private EasyConfig(OkHttpClient client) {
        mClient = client;
    }

    public EasyConfig setServer(String server) {
        mServer = server;
        return this;
    }

    public EasyConfig setHandler(IRequestHandler handler) {
        mHandler = handler;
        return this;
    }

    public void into() {
        if (mServer == null) {
            throw new IllegalArgumentException("The server address must be set");
        }
        sConfig = this;
    }

    public EasyConfig addHeader(String key, String value) {
        synchronized (mHeaders) {
            mHeaders.put(key, value);
        }
        return this;
    }

    public EasyConfig removeHeader(String key) {
        synchronized (mHeaders) {
            mHeaders.remove(key);
        }
        return this;
    }

    /** 当前请求头的副本 */
    public Map<String, String> getHeaders() {
        synchronized (mHeaders) {
            return new LinkedHashMap<>(mHeaders);
        }
    }

    public OkHttpClient getClient() {
        return mClient;
    }

    public String getServer() {
        return mServer;
    }

    public IRequestHandler getHandler() {
        return mHandler;
    }

    /**
     * 没有设置处理器时：HTTP 状态码非 2xx 算失败，否则用 Gson 把内容解析成回调的泛型类型
     */
    private static final class DefaultHandler implements IRequestHandler {

        private final Gson mGson = new Gson();

        @Override
        public Object requestSucceed(LifecycleOwner owner, IRequestApi api, Response response, Type type) throws Exception {
            if (!response.isSuccessful()) {
                throw new HttpException("HTTP " + response.code() + " " + response.message());
            }
            return mGson.fromJson(response.body().string(), type);
        }

        @Override
        public Exception requestFail(LifecycleOwner owner, IRequestApi api, Exception e) {
            return e;
        }
    }
}
