/*
 * An OkHttp interceptor that wraps each response body in a ProgressResponseBody, so the listener
 * hears about download progress.
 */
package cn.lanvelin.circle.network.interceptor;

import cn.lanvelin.circle.network.progress.ProgressResponseBody;
import cn.lanvelin.circle.progress.ProgressListener;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 下载进度拦截器
 */
public class ResponseProgressInterceptor implements Interceptor {

    private final ProgressListener listener;

    public ResponseProgressInterceptor(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The request has to run first, because only a received response has a body that can be
        // wrapped. Progress is then reported while the caller reads that body.
        Response response = chain.proceed(chain.request());
        return response.newBuilder()
                .body(new ProgressResponseBody(response.body(), listener))
                .build();
    }
}
