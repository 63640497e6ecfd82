/*
 * Central, chainable HTTP configuration meant to sit under RxHttp: each setter casts `this` to
 * RxHttp and either stores a value in a field here or forwards it to one of three builders on that
 * object (okHttpClientBuilder, retrofitBuilder, rxCacheBuilder). Settings stored here are only
 * read back through the matching getters. Every setter returns `this` cast to T, so calls chain on
 * the concrete subclass type. If the instance is not an RxHttp, any builder-forwarding method
 * fails with ClassCastException at the cast. clearCache, removeCache and debug act at once: the
 * first two start asynchronous work on RxHttp's cache, and debug changes HttpLog's static flags.
 */
package com.http;

import android.text.TextUtils;

import com.http.cache.converter.IDiskConverter;
import com.http.cache.model.CacheMode;
import com.http.cookie.CookieManger;
import com.http.https.HttpsUtils;
import com.http.interceptor.HttpLoggingInterceptor;
import com.http.model.HttpHeaders;
import com.http.model.HttpParams;
import com.http.utils.HttpLog;
import com.http.utils.RxUtil;
import com.http.utils.Utils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.InputStream;
import java.net.Proxy;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;

public class Config<T extends RxHttp> {

    /**
     * 60000 ms, that is 60 seconds.
     */
    public static final int DEFAULT_MILLISECONDS = 60000;
    /**
     * Sentinel for a cache time with no expiry; setCacheTime folds every value at or below it onto
     * it.
     */
    public static final int DEFAULT_CACHE_NEVER_EXPIRE = -1;

    /**
     * By default a failed request is retried 3 times, 500 ms apart, with the gap not growing
     * between attempts.
     */
    private final static int DEFAULT_RETRY_COUNT = 3;
    private final static int DEFAULT_RETRY_INCREASEDELAY = 0;
    private final static int DEFAULT_RETRY_DELAY = 500;

    private File mCacheDirectory;
    private long mCacheMaxSize;
    private HttpHeaders mCommonHeaders;
    private HttpParams mCommonParams;
    private Cache mCache = null;
    /**
     * No caching and never-expiring entries until setCacheMode and setCacheTime are called.
     */
    private CacheMode mCacheMode = CacheMode.NO_CACHE;
    private long mCacheTime = DEFAULT_CACHE_NEVER_EXPIRE;
    private int mRetryCount = DEFAULT_RETRY_COUNT;
    private int mRetryDelay = DEFAULT_RETRY_DELAY;
    private int mRetryIncreaseDelay = DEFAULT_RETRY_INCREASEDELAY;
    private String mBaseUrl;

    /**
     * okhttp自定义证书
     */
    public T setCertificates(InputStream... certificates) {
        // Null keystore and password mean only the server certificates are supplied, with no
        // client certificate.
        HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory(null, null, certificates);
        ((RxHttp) this).okHttpClientBuilder.sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager);
        return (T) this;
    }

    /**
     * okhttp自定义单向双向证书
     */
    public T setCertificates(InputStream bksFile, String password, InputStream... certificates) {
        // Adds a client keystore (bksFile unlocked by password) alongside the server certificates,
        // for two-way authentication.
        HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory(bksFile, password, certificates);
        ((RxHttp) this).okHttpClientBuilder.sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager);
        return (T) this;
    }

    /**
     * 对于方法中有关okhttp的请求、读取、写入、超时等方法，是用于控制okhttp的相关功能，
     * 如果不懂okhttp的请不要使用这些方法，使用默认值即可
     *
     * @param hostnameVerifier hostnameVerifier
     */
    public T setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        ((RxHttp) this).okHttpClientBuilder.hostnameVerifier(hostnameVerifier);
        return (T) this;
    }

    /**
     * Defers every check to the platform default HttpsURLConnection verifier. It is an inner,
     * non-static class, so creating one needs an existing Config instance.
     */
    public class DefaultHostnameVerifier implements HostnameVerifier {

        @Override
        public boolean verify(String s, SSLSession sslSession) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
        }

    }

    private CookieManger cookieJar;

    /**
     * The jar is kept in a field so getCookieJar can return it, and it is also installed on the
     * OkHttp builder.
     */
    public T setCookieStore(CookieManger cookieJar) {
        this.cookieJar = cookieJar;
        ((RxHttp) this).okHttpClientBuilder.cookieJar(this.cookieJar);
        return (T) this;
    }

    public CookieManger getCookieJar() {
        return cookieJar;
    }

    /**
     * Timeouts are taken as milliseconds; for example 15000 means 15 seconds.
     */
    public T setReadTimeOut(long readTimeout) {
        ((RxHttp) this).okHttpClientBuilder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
        return (T) this;
    }

    public T setWriteTimeOut(long writeTimeout) {
        ((RxHttp) this).okHttpClientBuilder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        return (T) this;
    }

    public T setConnectTimeout(long connectTimeout) {
        ((RxHttp) this).okHttpClientBuilder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        return (T) this;
    }

    public T setRetryCount(int retryCount) {
        // Zero is accepted despite the message and means no retries; only negative counts are
        // rejected.
        if (retryCount < 0)
            throw new IllegalArgumentException("retryCount must > 0");
        mRetryCount = retryCount;
        return (T) this;
    }

    /**
     * Zero is allowed and means an immediate retry.
     */
    public T setRetryDelay(int retryDelay) {
        if (retryDelay < 0)
            throw new IllegalArgumentException("retryDelay must > 0");
        mRetryDelay = retryDelay;
        return (T) this;
    }

    public T setRetryIncreaseDelay(int retryIncreaseDelay) {
        if (retryIncreaseDelay < 0)
            throw new IllegalArgumentException("retryIncreaseDelay must > 0");
        mRetryIncreaseDelay = retryIncreaseDelay;
        return (T) this;
    }

    public T setCacheMode(CacheMode cacheMode) {
        mCacheMode = cacheMode;
        return (T) this;
    }

    /**
     * Every value at or below -1 is stored as -1. For example -5 becomes -1 (never expire), while
     * 0 is kept as 0.
     */
    public T setCacheTime(long cacheTime) {
        if (cacheTime <= DEFAULT_CACHE_NEVER_EXPIRE) {
            cacheTime = DEFAULT_CACHE_NEVER_EXPIRE;
        }
        mCacheTime = cacheTime;
        return (T) this;
    }

    /**
     * Only stored for getCacheMaxSize; no builder is touched here.
     */
    public T setCacheMaxSize(long maxSize) {
        mCacheMaxSize = maxSize;
        return (T) this;
    }

    /**
     * Negative versions throw; zero is accepted and passed to the disk cache builder.
     */
    public T setCacheVersion(int cacheVersion) {
        if (cacheVersion < 0)
            throw new IllegalArgumentException("cacheersion must > 0");
        ((RxHttp) this).rxCacheBuilder.appVersion(cacheVersion);
        return (T) this;
    }

    /**
     * The directory is both kept for getCacheDirectory and handed to the disk cache builder, so
     * the two stay in step.
     */
    public T setCacheDirectory(File directory) {
        mCacheDirectory = Utils.checkNotNull(directory, "directory == null");
        ((RxHttp) this).rxCacheBuilder.diskDir(directory);
        return (T) this;
    }

    public T setCacheDiskConverter(IDiskConverter converter) {
        ((RxHttp) this).rxCacheBuilder.diskConverter(Utils.checkNotNull(converter, "converter == null"));
        return (T) this;
    }

    /**
     * Stored only; a null cache is accepted and is returned as-is by getHttpCache.
     */
    public T setHttpCache(Cache cache) {
        mCache = cache;
        return (T) this;
    }

    /**
     * Creates the shared parameter set on first use and then merges into it, so getCommonParams
     * returns null until this has been called once.
     */
    public T addCommonParams(HttpParams params) {
        if (mCommonParams == null) mCommonParams = new HttpParams();
        mCommonParams.put(params);
        return (T) this;
    }

    public HttpParams getCommonParams() {
        return mCommonParams;
    }

    public HttpHeaders getCommonHeaders() {
        return mCommonHeaders;
    }

    /**
     * Same lazy creation and merge as the common parameters; getCommonHeaders is null before the
     * first call.
     */
    public T addCommonHeaders(HttpHeaders headers) {
        if (mCommonHeaders == null) mCommonHeaders = new HttpHeaders();
        mCommonHeaders.put(headers);
        return (T) this;
    }

    /**
     * Application interceptors are appended in call order; addNetworkInterceptor below adds to
     * OkHttp's separate network-level list.
     */
    public T addInterceptor(Interceptor interceptor) {
        ((RxHttp) this).okHttpClientBuilder.addInterceptor(Utils.checkNotNull(interceptor, "interceptor == null"));
        return (T) this;
    }

    public T addNetworkInterceptor(Interceptor interceptor) {
        ((RxHttp) this).okHttpClientBuilder.addNetworkInterceptor(Utils.checkNotNull(interceptor, "interceptor == null"));
        return (T) this;
    }

    public T setOkproxy(Proxy proxy) {
        ((RxHttp) this).okHttpClientBuilder.proxy(Utils.checkNotNull(proxy, "proxy == null"));
        return (T) this;
    }

    public T setOkconnectionPool(ConnectionPool connectionPool) {
        ((RxHttp) this).okHttpClientBuilder.connectionPool(Utils.checkNotNull(connectionPool, "connectionPool == null"));
        return (T) this;
    }

    /**
     * Goes to the Retrofit builder, not to okHttpClientBuilder, which the other Ok* setters
     * configure.
     */
    public T setOkclient(OkHttpClient okclient) {
        ((RxHttp) this).retrofitBuilder.client(Utils.checkNotNull(okclient, "client == null"));
        return (T) this;
    }

    public T addConverterFactory(Converter.Factory factory) {
        ((RxHttp) this).retrofitBuilder.addConverterFactory(Utils.checkNotNull(factory, "factory == null"));
        return (T) this;
    }

    public T addCallAdapterFactory(CallAdapter.Factory factory) {
        ((RxHttp) this).retrofitBuilder.addCallAdapterFactory(Utils.checkNotNull(factory, "factory == null"));
        return (T) this;
    }

    public T setCallbackExecutor(Executor executor) {
        ((RxHttp) this).retrofitBuilder.callbackExecutor(Utils.checkNotNull(executor, "executor == null"));
        return (T) this;
    }

    public T setCallFactory(Call.Factory factory) {
        ((RxHttp) this).retrofitBuilder.callFactory(Utils.checkNotNull(factory, "factory == null"));
        return (T) this;
    }

    public T setBaseUrl(String baseUrl) {
        mBaseUrl = Utils.checkNotNull(baseUrl, "baseUrl == null");
        return (T) this;
    }

    /**
     * Null-tolerant and idempotent: does nothing for null or already disposed handles.
     */
    public static void cancelSubscription(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public int getRetryCount() {
        return mRetryCount;
    }

    public int getRetryDelay() {
        return mRetryDelay;
    }

    public int getRetryIncreaseDelay() {
        return mRetryIncreaseDelay;
    }

    public CacheMode getCacheMode() {
        return mCacheMode;
    }

    public long getCacheTime() {
        return mCacheTime;
    }

    public long getCacheMaxSize() {
        return mCacheMaxSize;
    }

    public File getCacheDirectory() {
        return mCacheDirectory;
    }

    public Cache getHttpCache() {
        return mCache;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    /**
     * Runs asynchronously on RxHttp's cache. The outcome is only written to the log, and the
     * subscription is not kept, so callers get no completion signal.
     */
    public void clearCache() {
        ((RxHttp) this).getRxCache().clear()
               .compose(RxUtil.io2ui())
               .subscribe(new Consumer<Boolean>() {
                   @Override
                   public void accept(Boolean aBoolean) throws Exception {
                       HttpLog.i("clearCache success!!!");
                   }
               }, new Consumer<Throwable>() {
                   @Override
                   public void accept(Throwable throwable) throws Exception {
                       HttpLog.i("clearCache err!!!");
                   }
               });
    }

    /**
     * Same asynchronous, log-only pattern as clearCache, but removes the single entry stored under
     * the given key.
     */
    public void removeCache(String key) {
        ((RxHttp) this).getRxCache().remove(key).compose(RxUtil.io2ui()).subscribe(
                new Consumer<Boolean>() {
                    @Override public void accept(Boolean aBoolean) throws Exception {
                        HttpLog.i("removeCache success!!!");
                    }
                }, new Consumer<Throwable>() {
                    @Override public void accept(Throwable throwable) throws Exception {
                        HttpLog.i("removeCache err!!!");
                    }
                });
    }

    /**
     * 调试模式，开启时添加日志拦截器并打开日志开关
     *
     * @param tag 日志tag
     */
    public T debug(String tag, boolean isDebug) {
        // A null or empty tag falls back to "RxHttp_".
        if (TextUtils.isEmpty(tag)) tag = "RxHttp_";
        // The body-level logging interceptor is added only when debugging. Each call with true
        // appends another one to the OkHttp builder.
        if (isDebug) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(tag, isDebug);
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            ((RxHttp) this).okHttpClientBuilder.addInterceptor(loggingInterceptor);
        }
        // The HttpLog switches are static, so they change logging globally, and a call with false
        // turns all four levels off.
        HttpLog.customTagPrefix = tag;
        HttpLog.allowD = isDebug;
        HttpLog.allowE = isDebug;
        HttpLog.allowI = isDebug;
        HttpLog.allowV = isDebug;
        return (T) this;
    }

}
