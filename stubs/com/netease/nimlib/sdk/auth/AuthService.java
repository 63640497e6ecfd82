// Stand-in for the NetEase IM SDK's AuthService: an account logs in when the stand-in API server
// issued it with this token (server.ImAccounts); a refused login fails with 302.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.LocalClient;
import com.netease.nimlib.sdk.LocalFuture;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.ChatRooms;

import server.ImAccounts;

public class AuthService {
    private static final int REFUSED = 302;

    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        AuthServiceObserver.STATUS.emit(StatusCode.LOGINING, null);
        if (!ImAccounts.valid(info.getAccount(), info.getToken())) {
            AuthServiceObserver.STATUS.emit(StatusCode.PWD_ERROR, null);
            return LocalFuture.failed(REFUSED);
        }
        LocalClient.login(info.getAccount());
        AuthServiceObserver.STATUS.emit(StatusCode.LOGINED, null);
        return LocalFuture.success(info);
    }

    /** Logs out the current account, which leaves the chat rooms it is in. */
    public void logout() {
        String account = LocalClient.logout();
        if (account != null) {
            ChatRooms.leaveAll(account);
            AuthServiceObserver.STATUS.emit(StatusCode.UNLOGIN, null);
        }
    }
}
