/*
 * Base of the fluent request builders. Subclasses choose the ApiService method in call. This class
 * collects headers and query params, merges them over RxHttp's common ones and runs the call.
 * execute retries transport failures, decodes the server envelope into the requested type and
 * turns every failure into an ApiException; nothing runs until the result is subscribed.
 */
package com.http.request;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.http.RxHttp;
import com.http.api.ApiService;
import com.http.execption.ApiException;
import com.http.model.HttpHeaders;
import com.http.model.HttpParams;
import com.http.utils.RxUtil;
import com.solvorio.fight.base.http.constants.ServerCode;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * 请求基类：公共请求头与参数由 RxHttp 的配置加入；io 线程执行，主线程回调；
 * 服务器返回 {"code":200,"msg":"...","data":...}，data 按所求类型解析，其它 code 以 ApiException 发出
 */
@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest<R>> {

    private static final Gson GSON = new Gson();

    protected final String url;
    private final HttpHeaders headers = new HttpHeaders();
    private final HttpParams params = new HttpParams();

    BaseRequest(String url) {
        this.url = url;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R headers(HttpHeaders headers) {
        this.headers.put(headers);
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    protected abstract Observable<Response<ResponseBody>> call(ApiService api, Map<String, String> headers, Map<String, String> params);

    /**
     * 加上公共请求头和参数后发出请求（未切换线程）
     */
    Observable<Response<ResponseBody>> send() {
        RxHttp http = RxHttp.getInstance();
        return call(http.createApi(url), merge(http.getCommonHeaders(), headers), merge(http.getCommonParams(), params));
    }

    private static Map<String, String> merge(Map<String, String> common, Map<String, String> own) {
        Map<String, String> merged = new LinkedHashMap<>();
        if (common != null) {
            merged.putAll(common);
        }
        // Own values are added last, so they override common ones with the same key.
        merged.putAll(own);
        // Entries with null values are dropped because Retrofit rejects nulls in header and query
        // maps; e.g. common token=a, v=1 and own v=2, x=null give token=a, v=2.
        merged.values().removeAll(Collections.singleton(null));
        return merged;
    }

    public <T> Observable<T> execute(Class<T> clazz) {
        return execute((Type) clazz);
    }

    public <T> Observable<T> execute(final Type type) {
        final RxHttp http = RxHttp.getInstance();
        // Every failure, from the transport or from parse, is mapped by handleException; e.g.
        // parse's JsonParseException becomes PARSE_ERROR.
        Function<Throwable, Observable<T>> toApiException = e -> Observable.error(ApiException.handleException(e));
        // The n-th IOException waits retryDelay + (n-1) * retryIncreaseDelay ms before a retry;
        // e.g. count 3, delay 1000 and increase 500 wait 1000, 1500 and 2000 ms, and the fourth
        // failure is passed on. Other errors pass on at once. HTTP error statuses are responses,
        // not errors, and parse runs after this step, so server codes are never retried.
        return send()
                // 网络错误按配置重试
                .retryWhen(errors -> errors.zipWith(Observable.range(1, http.getRetryCount() + 1), (e, attempt) ->
                        e instanceof IOException && attempt <= http.getRetryCount()
                                ? Observable.timer(http.getRetryDelay() + (attempt - 1) * (long) http.getRetryIncreaseDelay(), TimeUnit.MILLISECONDS, Schedulers.io())
                                : Observable.<Long>error(e))
                        .flatMap(retry -> retry))
                .map(response -> (T) parse(response, type))
                .onErrorResumeNext(toApiException)
                .compose(RxUtil.<T>io2ui());
    }

    private static Object parse(Response<ResponseBody> response, Type type) throws IOException, ApiException {
        // For a non-2xx status the error body is read, so an envelope sent with an error status is
        // still decoded.
        ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody();
        String text = body == null ? "" : body.string();
        JsonObject envelope = null;
        try {
            JsonElement root = new JsonParser().parse(text);
            // Only a JSON object with a code member counts as the envelope; text that does not
            // parse leaves it null.
            envelope = root.isJsonObject() && root.getAsJsonObject().has("code") ? root.getAsJsonObject() : null;
        } catch (JsonParseException ignored) {
        }
        // Without an envelope, a failed status becomes an ApiException with the HTTP code and
        // reason, a String request gets the raw text, and any other type fails as a parse error.
        if (envelope == null) {
            if (!response.isSuccessful()) {
                throw new ApiException(response.code(), response.message());
            }
            if (type == String.class) {
                return text;
            }
            throw new JsonParseException("not a {code,msg,data} response: " + text);
        }
        int code = envelope.get("code").getAsInt();
        if (code != ServerCode.SUCCESS_CODE) {
            JsonElement msg = envelope.get("msg");
            throw new ApiException(code, msg == null || msg.isJsonNull() ? "" : msg.getAsString());
        }
        JsonElement data = envelope.get("data");
        // For String, null data gives "", a primitive gives its plain value (5 gives "5",
        // unquoted), and an object or array gives its JSON text.
        if (type == String.class) {
            // 没有 data 的响应（第三方接口）原样返回
            return data == null ? text : data.isJsonNull() ? "" : data.isJsonPrimitive() ? data.getAsString() : data.toString();
        }
        // Empty string data counts as missing too; a list type then yields an empty list, and a
        // bean type yields an object with default fields.
        if (data == null || data.isJsonNull() || data.isJsonPrimitive() && data.getAsString().isEmpty()) {
            // 无数据时给出空对象或空列表，Rx 不能发出 null
            data = Collection.class.isAssignableFrom(TypeToken.get(type).getRawType()) ? new JsonArray() : new JsonObject();
        }
        return GSON.fromJson(data, type);
    }
}
