// Stand-in for the NetEase IM SDK's MsgServiceObserve: observers of custom notifications. push is the
// stand-in's server side: a notification to an account reaches the observers while it is logged in.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.LocalClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

public class MsgServiceObserve {
    private static final LocalClient.Observers<CustomNotification> NOTIFICATIONS = new LocalClient.Observers<>();

    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        NOTIFICATIONS.register(observer, register);
    }

    public static void push(String account, String content) {
        if (LocalClient.loggedIn(account)) {
            NOTIFICATIONS.emit(new CustomNotification(content), null);
        }
    }
}
