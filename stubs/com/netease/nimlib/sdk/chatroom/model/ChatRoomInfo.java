// Stand-in for the NetEase IM SDK's ChatRoomInfo: a chat room's state.
package com.netease.nimlib.sdk.chatroom.model;

public class ChatRoomInfo {
    private final int onlineUserCount;

    public ChatRoomInfo(int onlineUserCount) {
        this.onlineUserCount = onlineUserCount;
    }

    public int getOnlineUserCount() {
        return onlineUserCount;
    }
}
