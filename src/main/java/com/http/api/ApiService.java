/*
 * Generic Retrofit endpoints that take the full url on each call along with header and query maps;
 * POST also sends a raw body. Each returns Response<ResponseBody>, so HTTP error statuses arrive
 * as values rather than stream errors, and callers such as BaseRequest check the status and read
 * the body themselves.
 */
package com.http.api;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 通用接口，响应体由调用方读取（GET 不缓冲，下载也走它）
 */
public interface ApiService {

    @Streaming
    @GET
    Observable<Response<ResponseBody>> get(@Url String url, @HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @POST
    Observable<Response<ResponseBody>> post(@Url String url, @HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params, @Body RequestBody body);

    @DELETE
    Observable<Response<ResponseBody>> delete(@Url String url, @HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);
}
