// Stand-in for the NetEase IM SDK's ChatRoomServiceObserver: observers of chat room messages, chat
// room states and kick-outs. Each observer hears what concerns the account it was registered for.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.LocalClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;

import java.util.List;

public class ChatRoomServiceObserver {
    static final LocalClient.Observers<List<ChatRoomMessage>> MESSAGES = new LocalClient.Observers<>();
    static final LocalClient.Observers<ChatRoomStatusChangeData> STATUS = new LocalClient.Observers<>();
    static final LocalClient.Observers<ChatRoomKickOutEvent> KICK_OUT = new LocalClient.Observers<>();

    public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
        MESSAGES.register(observer, register);
    }

    public void observeOnlineStatus(Observer<ChatRoomStatusChangeData> observer, boolean register) {
        STATUS.register(observer, register);
    }

    public void observeKickOutEvent(Observer<ChatRoomKickOutEvent> observer, boolean register) {
        KICK_OUT.register(observer, register);
    }
}
