/* Stand-in for EasyHttp (com.hjq.http), not served by any registry: a small working replacement written from this app's calls. */
package com.hjq.http;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.request.PostRequest;

/**
 * 网络请求入口，请求绑定到 LifecycleOwner 的生命周期
 */
public final class EasyHttp {

    private EasyHttp() {}

    public static PostRequest post(LifecycleOwner owner) {
        return new PostRequest(owner);
    }
}
