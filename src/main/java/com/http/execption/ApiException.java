/*
 * Failure type for requests, carrying either the server's code and message or a local code.
 * handleException maps any throwable to one of these. An ApiException passes through unchanged;
 * any other throwable gets a local code chosen by its class and is kept as the cause.
 */
package com.http.execption;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

/**
 * 请求失败：服务器返回的 code 与 msg，或 10000~10010 的本地错误码（网络、解析）
 */
public class ApiException extends Exception {

    public static final int UNKNOWN = 10000;
    public static final int PARSE_ERROR = 10001;
    public static final int TIMEOUT_ERROR = 10002;
    public static final int CONNECT_ERROR = 10003;
    public static final int SSL_ERROR = 10004;
    public static final int NETWORK_ERROR = 10005;

    private final int code;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public ApiException(Throwable throwable, int code) {
        // The message is the cause's own, which may be null.
        super(throwable.getMessage(), throwable);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static ApiException handleException(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        // MalformedJsonException is an IOException, so parse errors are checked first
        if (e instanceof JsonParseException || e instanceof IllegalStateException
                || e instanceof NumberFormatException) {
            return new ApiException(e, PARSE_ERROR);
        }
        // Also catches SocketTimeoutException, a subclass, so a timed-out read gives
        // TIMEOUT_ERROR.
        if (e instanceof InterruptedIOException) {
            return new ApiException(e, TIMEOUT_ERROR);
        }
        if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return new ApiException(e, CONNECT_ERROR);
        }
        // SSLException and ConnectException are IOExceptions, so they must be tested before the
        // IOException fallback below.
        if (e instanceof SSLException) {
            return new ApiException(e, SSL_ERROR);
        }
        // Any remaining IOException becomes NETWORK_ERROR; anything else, such as a
        // NullPointerException, becomes UNKNOWN.
        return new ApiException(e, e instanceof IOException ? NETWORK_ERROR : UNKNOWN);
    }
}
