// Stand-in for the NetEase IM SDK's Observer: an event pushed by the client, on the main looper.
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T event);
}
