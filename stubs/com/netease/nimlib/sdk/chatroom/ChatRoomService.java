// Stand-in for the NetEase IM SDK's ChatRoomService: entering and leaving the chat rooms of ChatRooms
// as the logged-in account, their online count, and messages that reach every other account in the
// room. Failures: 403 not logged in or not in the room, 404 no such room.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.LocalClient;
import com.netease.nimlib.sdk.LocalFuture;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMemberUpdate;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.ImAccounts;

public class ChatRoomService {
    private static final int NOT_ALLOWED = 403;
    private static final int NO_ROOM = 404;
    private final Map<String, Integer> enterErrors = new HashMap<>();

    /**
     * retryCount is ignored here, while the SDK uses it as the number of automatic retries when
     * entering fails.
     */
    public InvocationFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
        String account = LocalClient.account();
        String roomId = data.getRoomId();
        List<String> self = Collections.singletonList(account);
        ChatRoomServiceObserver.STATUS.emit(new ChatRoomStatusChangeData(roomId, StatusCode.LOGINING), self);
        int code;
        if (ImAccounts.isRoom(roomId)) {
            ChatRooms.open(roomId);
        }
        synchronized (ChatRooms.class) {
            Map<String, String> members = ChatRooms.ROOMS.get(roomId);
            code = members == null ? NO_ROOM : account == null ? NOT_ALLOWED : 0;
            if (code == 0) {
                String nick = data.getNick();
                members.put(account, nick == null || nick.isEmpty() ? ImAccounts.nick(account) : nick);
            }
        }
        synchronized (this) {
            enterErrors.put(roomId, code);
        }
        if (code != 0) {
            ChatRoomServiceObserver.STATUS.emit(new ChatRoomStatusChangeData(roomId, StatusCode.UNLOGIN), self);
            return LocalFuture.failed(code);
        }
        ChatRoomServiceObserver.STATUS.emit(new ChatRoomStatusChangeData(roomId, StatusCode.LOGINED), self);
        return LocalFuture.success(new EnterChatRoomResultData(roomId));
    }

    public synchronized int getEnterErrorCode(String roomId) {
        Integer code = enterErrors.get(roomId);
        return code == null ? 0 : code;
    }

    public void exitChatRoom(String roomId) {
        synchronized (ChatRooms.class) {
            Map<String, String> members = ChatRooms.ROOMS.get(roomId);
            if (members != null) {
                members.remove(LocalClient.account());
            }
        }
    }

    public InvocationFuture<ChatRoomInfo> fetchRoomInfo(String roomId) {
        if (ImAccounts.isRoom(roomId)) {
            ChatRooms.open(roomId);
        }
        synchronized (ChatRooms.class) {
            Map<String, String> members = ChatRooms.ROOMS.get(roomId);
            if (members == null) {
                return LocalFuture.failed(NO_ROOM);
            }
            return LocalFuture.success(new ChatRoomInfo(members.size()));
        }
    }

    /**
     * resend is ignored here, while the SDK uses it to mark the send as a repeat of a failed
     * message.
     */
    public InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
        String account = LocalClient.account();
        ChatRoomMessage received;
        List<String> others;
        synchronized (ChatRooms.class) {
            Map<String, String> members = ChatRooms.ROOMS.get(message.getSessionId());
            int code = memberCode(members, account);
            if (code != 0) {
                return LocalFuture.failed(code);
            }
            received = message.sent(members.get(account));
            others = new ArrayList<>(members.keySet());
            others.remove(account);
        }
        ChatRoomServiceObserver.MESSAGES.emit(Collections.singletonList(received), others);
        return LocalFuture.success(null);
    }

    /** The own member must be in the room; nothing reads a member's extension, so none is kept. */
    public InvocationFuture<Void> updateMyRoomRole(String roomId, ChatRoomMemberUpdate update, boolean needNotify,
                                                   Map<String, Object> notifyExtension) {
        // needNotify and notifyExtension are ignored here, while the SDK can tell the room about
        // the change with them.
        String account = LocalClient.account();
        int code;
        synchronized (ChatRooms.class) {
            code = memberCode(ChatRooms.ROOMS.get(roomId), account);
        }
        return code == 0 ? LocalFuture.<Void>success(null) : LocalFuture.<Void>failed(code);
    }

    /** 0 when the account is in the room, else the failure code. */
    private static int memberCode(Map<String, String> members, String account) {
        return members == null ? NO_ROOM : members.containsKey(account) ? 0 : NOT_ALLOWED;
    }
}
