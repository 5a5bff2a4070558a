/* Stand-in for EasyHttp (com.hjq.http), not served by any registry: a small working replacement written from this app's calls. */
package com.hjq.http.config;

import okhttp3.OkHttpClient;

/**
 * 由接口自己提供 OkHttpClient（例如单独设置超时）
 */
public interface IRequestClient {

    OkHttpClient getClient();
}
