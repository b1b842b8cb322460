/*
 * An OkHttp interceptor that wraps each request body in a ProgressRequestBody, so the listener
 * hears about upload progress.
 */
package cn.lanvelin.circle.network.interceptor;

import cn.lanvelin.circle.network.progress.ProgressRequestBody;
import cn.lanvelin.circle.progress.ProgressListener;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 上传进度拦截器
 */
public class RequestProgressInterceptor implements Interceptor {

    private final ProgressListener listener;

    public RequestProgressInterceptor(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Requests with no body, such as plain GETs, pass through unchanged because there is
        // nothing to measure.
        if (request.body() == null) {
            return chain.proceed(request);
        }
        // The method is kept as it was and only the body is swapped, so the wrapped body is what
        // the rest of the chain writes out.
        return chain.proceed(request.newBuilder()
                .method(request.method(), new ProgressRequestBody(request.body(), listener))
                .build());
    }
}
