// Stand-in for the NetEase IM SDK's MsgServiceObserve: observers of custom notifications. Nothing in
// the in-process client sends custom notifications, so the observers hear none.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

public class MsgServiceObserve {

    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
    }
}
