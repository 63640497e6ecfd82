/*
 * Sends a DELETE request: the call override passes the url, headers and params it is given
 * straight to ApiService.delete and returns that Observable unchanged.
 */
package com.http.request;

import com.http.api.ApiService;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Response;

public class DeleteRequest extends BaseRequest<DeleteRequest> {

    public DeleteRequest(String url) {
        super(url);
    }

    @Override
    protected Observable<Response<ResponseBody>> call(ApiService api, Map<String, String> headers, Map<String, String> params) {
        return api.delete(url, headers, params);
    }
}
