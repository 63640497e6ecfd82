// Stand-in for the NetEase IM SDK's AbortableFuture: a call whose answer the caller can give up.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
    boolean abort();
}
