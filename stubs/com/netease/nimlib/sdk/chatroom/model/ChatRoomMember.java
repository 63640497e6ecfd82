// Stand-in for the NetEase IM SDK's ChatRoomMember: a member of a chat room as the app describes it.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.chatroom.constant.MemberType;

public class ChatRoomMember {
    private String roomId;
    private String account;
    private String nick;
    private String avatar;
    private boolean online;
    private MemberType memberType;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getNick() {
        return nick;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public MemberType getMemberType() {
        return memberType;
    }
}
