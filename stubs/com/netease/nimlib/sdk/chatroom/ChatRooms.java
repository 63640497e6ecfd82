// Part of the NetEase IM stand-in (no counterpart in the SDK): the chat rooms that exist and the
// accounts in them. A room opens when the stand-in API server has opened it in server.ImAccounts
// (the yx_chatroom_id of each match) or through open(String); entering any other room fails with 404.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ChatRooms {
    /** Room id to its members: account to the nick it shows. */
    static final Map<String, Map<String, String>> ROOMS = new HashMap<>();

    private ChatRooms() {
    }

    public static synchronized void open(String roomId) {
        if (!ROOMS.containsKey(roomId)) {
            ROOMS.put(roomId, new LinkedHashMap<String, String>());
        }
    }

    /** An account that logs out leaves its rooms, and its room observers hear that it is put out. */
    public static synchronized void leaveAll(String account) {
        for (Map<String, String> members : ROOMS.values()) {
            if (members.containsKey(account)) {
                members.remove(account);
                ChatRoomServiceObserver.KICK_OUT.emit(new ChatRoomKickOutEvent("logout"), Collections.singletonList(account));
            }
        }
    }
}
