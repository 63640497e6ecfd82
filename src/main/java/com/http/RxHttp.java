/*
 * Holds the process-wide HTTP setup: the application context and a lazily made singleton. The
 * singleton's Config settings feed an OkHttp client builder, a Retrofit builder with the RxJava2
 * call adapter, and a disk cache builder. Requests made by get, post, delete and downLoad later
 * obtain an ApiService through createApi. init must run before getRxCache.
 */
package com.http;

import android.app.Application;
import android.content.Context;

import com.http.api.ApiService;
import com.http.cache.RxCache;
import com.http.request.DeleteRequest;
import com.http.request.DownloadRequest;
import com.http.request.GetRequest;
import com.http.request.PostRequest;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 网络请求入口：init 后由 getInstance() 配置（见 Config），再用 get/post/delete/downLoad 发请求
 */
public final class RxHttp extends Config<RxHttp> {

    private static Application sContext;
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile RxHttp sInstance;

    OkHttpClient.Builder okHttpClientBuilder;
    Retrofit.Builder retrofitBuilder;
    RxCache.Builder rxCacheBuilder;
    private RxCache rxCache;

    private RxHttp() {
        okHttpClientBuilder = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                .writeTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);
        retrofitBuilder = new Retrofit.Builder().addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        rxCacheBuilder = new RxCache.Builder();
    }

    public static void init(Application app) {
        sContext = app;
    }

    public static Context getContext() {
        return sContext;
    }

    public static RxHttp getInstance() {
        if (sInstance == null) {
            synchronized (RxHttp.class) {
                if (sInstance == null) {
                    sInstance = new RxHttp();
                }
            }
        }
        return sInstance;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static DeleteRequest delete(String url) {
        return new DeleteRequest(url);
    }

    public static DownloadRequest downLoad(String url) {
        return new DownloadRequest(url);
    }

    public synchronized RxCache getRxCache() {
        if (rxCache == null) {
            // With no cache directory configured, falls back to data-cache under the application's
            // cache dir, which needs init to have run.
            if (getCacheDirectory() == null) {
                rxCacheBuilder.diskDir(new File(sContext.getCacheDir(), "data-cache"));
            }
            rxCache = rxCacheBuilder.build();
        }
        return rxCache;
    }

    /**
     * 以当前配置建出的接口；url 为绝对地址时不用 baseUrl
     */
    public synchronized ApiService createApi(String url) {
        // Without a configured base url, uses the request url's scheme, host and port with path
        // "/", since Retrofit cannot build without one. HttpUrl.get throws
        // IllegalArgumentException if the url is not http or https.
        String baseUrl = getBaseUrl() != null ? getBaseUrl() : HttpUrl.get(url).resolve("/").toString();
        // Each call builds a new OkHttpClient from the current builder. The method is synchronized
        // because it overwrites the shared Retrofit builder's base url on every call.
        return retrofitBuilder.baseUrl(baseUrl)
                .client(okHttpClientBuilder.build())
                .build()
                .create(ApiService.class);
    }
}
