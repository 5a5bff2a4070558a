/* Stand-in for EasyHttp (com.hjq.http), not served by any registry: a small working replacement written from this app's calls. */
package com.hjq.http.listener;

import okhttp3.Call;

/**
 * 请求回调，全部在主线程调用：onStart，然后 onSucceed 或 onFail，最后 onEnd
 */
public interface OnHttpListener<T> {

    default void onStart(Call call) {}

    void onSucceed(T result);

    void onFail(Exception e);

    default void onEnd(Call call) {}
}
