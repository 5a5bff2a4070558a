/* Stand-in for EasyHttp (com.hjq.http), not served by any registry: a small working replacement written from this app's calls. */
package com.hjq.http.config;

import androidx.lifecycle.LifecycleOwner;

import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * 请求结果处理器
 */
public interface IRequestHandler {

    /** turns the OkHttp response into the object of the given type, or throws */
    Object requestSucceed(LifecycleOwner owner, IRequestApi api, Response response, Type type) throws Exception;

    /** maps a failure (IOException etc.) to the exception passed to onFail */
    Exception requestFail(LifecycleOwner owner, IRequestApi api, Exception e);
}
