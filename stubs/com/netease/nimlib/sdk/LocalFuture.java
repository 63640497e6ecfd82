// Part of the NetEase IM stand-in (no counterpart in the SDK): the future its calls return. The call
// has done its work when the future is made; the answer goes to the callback on the main looper.
package com.netease.nimlib.sdk;

public final class LocalFuture<T> implements InvocationFuture<T> {
    private static final int OK = 200;
    private final T value;
    private final int code;

    private LocalFuture(T value, int code) {
        this.value = value;
        this.code = code;
    }

    public static <T> LocalFuture<T> success(T value) {
        return new LocalFuture<>(value, OK);
    }

    public static <T> LocalFuture<T> failed(int code) {
        return new LocalFuture<>(null, code);
    }

    @Override
    public void setCallback(final RequestCallback<T> callback) {
        LocalClient.post(new Runnable() {
            @Override
            public void run() {
                if (code == OK) {
                    callback.onSuccess(value);
                } else {
                    callback.onFailed(code);
                }
            }
        });
    }
}
