/*
 * OkHttp interceptor that logs requests and responses only when it was enabled at construction and
 * the level is BODY; otherwise it just passes the call on. It logs the request line and headers,
 * any text request body, then the status, the time taken, the headers and any text response body.
 * The level is volatile, so a setLevel call from another thread applies to the next call.
 */
package com.http.interceptor;

import com.http.utils.HttpLog;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * 用 HttpLog 打印请求与响应（BODY：连同文本类的请求体和响应体）
 */
public class HttpLoggingInterceptor implements Interceptor {

    private static final long MAX_BODY_LOG = 64 * 1024;

    public enum Level {
        NONE, BODY
    }

    private final boolean isLogEnable;
    private volatile Level level = Level.NONE;

    public HttpLoggingInterceptor(String tag, boolean isLogEnable) {
        this.isLogEnable = isLogEnable;
    }

    public HttpLoggingInterceptor setLevel(Level level) {
        this.level = level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!isLogEnable || level == Level.NONE) {
            return chain.proceed(request);
        }
        HttpLog.i("--> " + request.method() + " " + request.url() + "\n" + request.headers());
        RequestBody requestBody = request.body();
        if (requestBody != null && isText(requestBody.contentType())) {
            Buffer buffer = new Buffer();
            // The body is copied into a separate buffer for the log.
            requestBody.writeTo(buffer);
            HttpLog.i(buffer.readUtf8());
        }
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            HttpLog.i("<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        HttpLog.i("<-- " + response.code() + " " + response.message() + " " + request.url() + " (" + tookMs + "ms)\n" + response.headers());
        ResponseBody responseBody = response.body();
        if (responseBody != null && isText(responseBody.contentType())) {
            // peekBody copies at most 64 KiB without consuming the body, so the caller still reads
            // all of it; longer bodies are logged cut off.
            HttpLog.i(response.peekBody(MAX_BODY_LOG).string());
        }
        return response;
    }

    private static boolean isText(MediaType type) {
        // A null type is not logged.
        return type != null && ("text".equals(type.type()) || type.subtype().contains("json")
                || type.subtype().contains("xml") || type.subtype().contains("form"));
    }
}
