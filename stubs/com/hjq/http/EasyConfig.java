/* Stand-in for EasyHttp (com.hjq.http), not served by any registry: a small working replacement written from this app's calls. */
package com.hjq.http;

import com.hjq.http.config.IRequestHandler;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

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
    private IRequestHandler mHandler;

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

    /**
     * Only the server address is checked here, so a null client or handler is accepted. The
     * library's into also rejects a missing client or handler.
     */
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
}
