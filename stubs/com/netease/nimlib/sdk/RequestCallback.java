// Stand-in for the NetEase IM SDK's RequestCallback: the answer to one asynchronous call, given on
// the main looper (see LocalFuture).
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
