// Stand-in for the NetEase IM SDK's CustomMessageConfig: per-message settings that travel with the
// message (the stand-in keeps no unread counts).
package com.netease.nimlib.sdk.msg.model;

public class CustomMessageConfig {
    public boolean enableUnreadCount = true;
}
