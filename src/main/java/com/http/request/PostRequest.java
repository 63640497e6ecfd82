/*
 * Sends a POST with an optional body. upJson and requestBody both set the same field, so whichever
 * ran last wins, and call hands that body, with url, headers and params, to ApiService.post.
 */
package com.http.request;

import com.http.api.ApiService;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;

public class PostRequest extends BaseRequest<PostRequest> {

    private RequestBody requestBody;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest upJson(String json) {
        // The JSON string is sent as given, labelled application/json with UTF-8.
        requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return this;
    }

    public PostRequest requestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    @Override
    protected Observable<Response<ResponseBody>> call(ApiService api, Map<String, String> headers, Map<String, String> params) {
        // With no body set, a zero-length body with no content type is sent, so the post still
        // carries a body.
        return api.post(url, headers, params, requestBody != null ? requestBody : RequestBody.create(null, new byte[0]));
    }
}
