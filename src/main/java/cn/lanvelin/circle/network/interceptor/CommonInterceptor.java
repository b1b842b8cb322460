/*
 * An OkHttp interceptor that adds a token header, read from PreferenceCache, to every outgoing
 * request.
 */
package cn.lanvelin.circle.network.interceptor;

import cn.lanvelin.circle.util.PreferenceCache;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 公共参数拦截器：每个请求都带上登录时保存的token
 */
public class CommonInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The token is read on each call, so a token saved at login applies from the next request
        // on. header() replaces any token header already present instead of adding a second one.
        Request request = chain.request().newBuilder()
                .header("token", PreferenceCache.getString("token"))
                .build();
        return chain.proceed(request);
    }
}
