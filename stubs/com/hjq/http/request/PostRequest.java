/* Stand-in for EasyHttp (com.hjq.http), not served by any registry: a small working replacement written from this app's calls. */
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestClient;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.model.FileContentResolver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * POST 请求：接口对象的字段作为表单参数（有文件时为 multipart），或者用 body 指定的请求体
 */
public final class PostRequest {

    private final LifecycleOwner mOwner;
    private IRequestApi mApi;
    private RequestBody mBody;

    public PostRequest(LifecycleOwner owner) {
        mOwner = owner;
    }

    public PostRequest api(IRequestApi api) {
        mApi = api;
        return this;
    }

    /** 只有路径、没有参数的接口 */
    public PostRequest api(String api) {
        mApi = new PathApi(api);
        return this;
    }

    /** 只有路径的接口（transient：路径不作为参数） */
    private static final class PathApi implements IRequestApi {

        private final transient String path;

        PathApi(String path) {
            this.path = path;
        }

        @Override
        public String getApi() {
            return path;
        }
    }

    public PostRequest body(RequestBody body) {
        mBody = body;
        return this;
    }

    /**
     * 发起请求，回调都在主线程；生命周期销毁时取消请求，且不再回调
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void request(OnHttpListener listener) {
        Type type = getResultType(listener);
        runOnMain(() -> {
            if (isDestroyed()) {
                return;
            }
            EasyConfig config = EasyConfig.getInstance();
            IRequestHandler handler = config.getHandler();
            OkHttpClient client = mApi instanceof IRequestClient
                    ? ((IRequestClient) mApi).getClient() : config.getClient();
            Call call = client.newCall(createRequest(config));

            LifecycleEventObserver observer = (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    call.cancel();
                }
            };
            mOwner.getLifecycle().addObserver(observer);
            listener.onStart(call);

            // The call is sent once. The library's retry setting (EasyConfig.setRetryCount) has
            // nothing matching it in this stub.
            call.enqueue(new Callback() {

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        Object result = handler.requestSucceed(mOwner, mApi, response, type);
                        deliver(call, observer, () -> listener.onSucceed(result));
                    } catch (Exception e) {
                        onFail(call, e);
                    } finally {
                        response.close();
                    }
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    onFail(call, e);
                }

                private void onFail(Call call, Exception e) {
                    Exception exception = handler.requestFail(mOwner, mApi, e);
                    deliver(call, observer, () -> listener.onFail(exception));
                }

                private void deliver(Call call, LifecycleEventObserver observer, Runnable result) {
                    runOnMain(() -> {
                        mOwner.getLifecycle().removeObserver(observer);
                        if (call.isCanceled() || isDestroyed()) {
                            return;
                        }
                        result.run();
                        listener.onEnd(call);
                    });
                }
            });
        });
    }

    private Request createRequest(EasyConfig config) {
        String api = mApi.getApi();
        String url = api.startsWith("http://") || api.startsWith("https://") ? api : config.getServer() + api;
        Request.Builder builder = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : config.getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        Map<String, Object> params = getParams(mApi);
        // Without an explicit body, this stub always sends the fields as a form, or as multipart
        // when a File is present. The library can also send them as JSON when the request's body
        // type (IRequestType) asks for it.
        return builder.post(mBody != null ? mBody : createBody(params)).build();
    }

    /** 接口对象声明的字段（含父类），跳过静态、transient、编译器生成的和为 null 的 */
    private static Map<String, Object> getParams(IRequestApi api) {
        Map<String, Object> params = new LinkedHashMap<>();
        for (Class<?> clazz = api.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Fields are kept or skipped only by their modifiers here. The library also
                // honours its @HttpIgnore and @HttpRename annotations, which this stub does not
                // read.
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || params.containsKey(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    Object value = field.get(api);
                    if (value != null) {
                        params.put(field.getName(), value);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return params;
    }

    private static RequestBody createBody(Map<String, Object> params) {
        boolean multipart = false;
        for (Object value : params.values()) {
            multipart |= !getFiles(value).isEmpty();
        }
        if (!multipart) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> param : params.entrySet()) {
                form.add(param.getKey(), String.valueOf(param.getValue()));
            }
            return form.build();
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> param : params.entrySet()) {
            List<File> files = getFiles(param.getValue());
            if (files.isEmpty()) {
                body.addFormDataPart(param.getKey(), String.valueOf(param.getValue()));
            }
            for (File file : files) {
                body.addFormDataPart(param.getKey(), file.getName(), createFileBody(file));
            }
        }
        return body.build();
    }

    /** 参数里的文件：单个 File 或 File 列表 */
    private static List<File> getFiles(Object value) {
        List<File> files = new ArrayList<>();
        if (value instanceof File) {
            files.add((File) value);
        } else if (value instanceof List) {
            for (Object item : (List<?>) value) {
                if (item instanceof File) {
                    files.add((File) item);
                }
            }
        }
        return files;
    }

    private static RequestBody createFileBody(File file) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
        if (!(file instanceof FileContentResolver)) {
            return RequestBody.create(mediaType, file);
        }
        return new RequestBody() {

            @Override
            public MediaType contentType() {
                return mediaType;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                InputStream inputStream = ((FileContentResolver) file).openInputStream();
                if (inputStream == null) {
                    throw new IOException("Cannot open " + file.getName());
                }
                try (Source source = Okio.source(inputStream)) {
                    sink.writeAll(source);
                }
            }
        };
    }

    /** 回调的泛型参数，例如 HttpCallback<HttpData<Bean>> 中的 HttpData<Bean> */
    private static Type getResultType(Object listener) {
        for (Class<?> clazz = listener.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            List<Type> types = new ArrayList<>();
            types.add(clazz.getGenericSuperclass());
            for (Type type : clazz.getGenericInterfaces()) {
                types.add(type);
            }
            for (Type type : types) {
                if (type instanceof ParameterizedType
                        && OnHttpListener.class.isAssignableFrom((Class<?>) ((ParameterizedType) type).getRawType())) {
                    Type result = ((ParameterizedType) type).getActualTypeArguments()[0];
                    return result instanceof Class || result instanceof ParameterizedType ? result : Object.class;
                }
            }
        }
        return Object.class;
    }

    private boolean isDestroyed() {
        return mOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED;
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
