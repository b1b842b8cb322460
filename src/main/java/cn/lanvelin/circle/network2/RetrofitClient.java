/*
 * Builds one process-wide OkHttp client and Retrofit instance on first use and creates service
 * proxies from them. The base client carries proxy and DNS settings, a disk cache, timeouts, a
 * common application interceptor and an in-memory cookie jar. When a progress listener is
 * supplied, a derived client adds two progress network interceptors, and a fresh Retrofit built on
 * it keeps the base settings.
 */
package cn.lanvelin.circle.network2;

import android.annotation.SuppressLint;
import android.content.Context;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import cn.lanvelin.circle.network.config.ClientSettings;
import cn.lanvelin.circle.network.InMemoryCookieJar;
import cn.lanvelin.circle.network.JsonConverterFactory;
import cn.lanvelin.circle.network.ApiUrls;
import cn.lanvelin.circle.network.interceptor.CommonInterceptor;
import cn.lanvelin.circle.network.interceptor.RequestProgressInterceptor;
import cn.lanvelin.circle.network.interceptor.ResponseProgressInterceptor;
import cn.lanvelin.circle.progress.ProgressListener;

import java.io.File;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Retrofit二次封装
 */
public class RetrofitClient {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    @SuppressLint("StaticFieldLeak")
    private volatile static RetrofitClient instance = null;
    private static final int TIMEOUT_SECONDS = 10;
    private Retrofit retrofit;
    private OkHttpClient client;

    private RetrofitClient(Context context) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.proxy(ClientSettings.proxy());
        builder.dns(ClientSettings.dns());
        // Connect gives up after 10 seconds, while reads and writes below get 60 seconds each.
        builder.connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        // 100 * 1024 * 1024 = 104,857,600 bytes of cache in an http_cache folder under the
        // external cache directory. The context is used only here, so whichever context first
        // reaches getInstance fixes this location.
        builder.cache(new Cache(new File(context.getExternalCacheDir(), "http_cache"), 100 * 1024 * 1024));
        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        builder.addInterceptor(new CommonInterceptor());
        builder.cookieJar(new InMemoryCookieJar());
        client = builder.build();
        retrofit = new Retrofit.Builder()
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(ApiUrls.getBaseUrl())
                .client(client)
                .build();
    }

    public static RetrofitClient getInstance(Context context) {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                // The second check under the lock stops two threads that both saw null from
                // building two clients.
                if (instance == null) {
                    instance = new RetrofitClient(context);
                }
            }
        }
        return instance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public Retrofit createRetrofit(ProgressListener listener) {
        // newBuilder starts from the base client's settings, interceptors and cache. Network
        // interceptors run after CommonInterceptor and only for requests that reach the network,
        // not for cache hits.
        OkHttpClient.Builder clientBuilder = client.newBuilder();
        clientBuilder.addNetworkInterceptor(new RequestProgressInterceptor(listener));
        clientBuilder.addNetworkInterceptor(new ResponseProgressInterceptor(listener));
        OkHttpClient progressClient = clientBuilder.build();
        // Each call builds a new client and Retrofit, so every listener gets its own, and the
        // shared instance is left unchanged.
        return retrofit.newBuilder().client(progressClient).build();
    }

    public <T> T create(final Class<T> service, ProgressListener listener) {
        // A null listener reuses the shared Retrofit instead of building a client for the call.
        return listener == null ? getRetrofit().create(service) : createRetrofit(listener).create(service);
    }
}
