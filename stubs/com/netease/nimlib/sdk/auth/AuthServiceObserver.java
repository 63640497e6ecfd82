// Stand-in for the NetEase IM SDK's AuthServiceObserver: observers of the client's login state.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.LocalClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

public class AuthServiceObserver {
    static final LocalClient.Observers<StatusCode> STATUS = new LocalClient.Observers<>();

    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        STATUS.register(observer, register);
    }
}
