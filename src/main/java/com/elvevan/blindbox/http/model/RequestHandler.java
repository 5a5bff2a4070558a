/*
 * Turns each HTTP reply into a result for the request library. It rejects non-2xx statuses, parses
 * the body with Gson into the requested type, and passes on an HttpData result only when it
 * reports success. A failed HttpData becomes an HttpException carrying the server message, and a
 * token failure also posts backToLogin to the main thread. requestFail rewraps IO errors as a
 * network-hint exception and passes all others through unchanged.
 */
package com.elvevan.blindbox.http.model;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.google.gson.Gson;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.exception.HttpException;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 *    desc   : 请求处理类：解析返回的数据，code 为 1 才算成功
 */
public final class RequestHandler implements IRequestHandler {

    /** 登录界面（Token 失效时返回到这里） */
    private static final String LOGIN_ACTIVITY = "com.elvevan.blindbox.ui.activity.LoginActivity";

    private final Application mApplication;
    private final Gson mGson = new Gson();

    public RequestHandler(Application application) {
        mApplication = application;
    }

    @Override
    public Object requestSucceed(LifecycleOwner owner, IRequestApi api, Response response, Type type) throws Exception {
        // isSuccessful covers status 200 to 299; for a 500 reply the message is the error text
        // followed by 500 in brackets.
        if (!response.isSuccessful()) {
            throw new HttpException(mApplication.getString(R.string.http_response_error) + "（" + response.code() + "）");
        }

        // A missing body is treated as empty text; Gson returns null for empty input, so the
        // result is null and skips the HttpData checks below.
        String text = response.body() == null ? "" : response.body().string();
        final Object result;
        try {
            result = mGson.fromJson(text, type);
        } catch (RuntimeException e) {
            // Gson parse errors are runtime exceptions; wrapping them shows a data-error message
            // and keeps the cause attached.
            throw new HttpException(mApplication.getString(R.string.http_data_explain_error), e);
        }

        if (result instanceof HttpData) {
            HttpData<?> model = (HttpData<?>) result;
            if (model.isRequestSucceed()) {
                // 代表执行成功
                return result;
            }
            if (model.isTokenFailure()) {
                // 代表登录失效，需要重新登录
                new Handler(Looper.getMainLooper()).post(this::backToLogin);
            }
            throw new HttpException(model.getMessage());
        }
        return result;
    }

    @Override
    public Exception requestFail(LifecycleOwner owner, IRequestApi api, Exception e) {
        if (e instanceof IOException) {
            // 网络连接失败、超时等
            return new HttpException(mApplication.getString(R.string.common_network_hint), e);
        }
        return e;
    }

    /**
     * 清除登录信息并回到登录界面
     */
    private void backToLogin() {
        SpConfigUtils.clearLoginInfo();
        Intent intent = new Intent()
                .setClassName(mApplication, LOGIN_ACTIVITY)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mApplication.startActivity(intent);
    }
}
