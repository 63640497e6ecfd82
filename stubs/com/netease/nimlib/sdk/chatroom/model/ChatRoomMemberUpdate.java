// Stand-in for the NetEase IM SDK's ChatRoomMemberUpdate: what ChatRoomService.updateMyRoomRole
// changes about the own member.
package com.netease.nimlib.sdk.chatroom.model;

import java.util.Map;

public class ChatRoomMemberUpdate {
    private Map<String, Object> extension;

    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }
}
