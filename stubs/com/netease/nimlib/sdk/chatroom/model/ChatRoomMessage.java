// Stand-in for the NetEase IM SDK's ChatRoomMessage: a text message in a chat room (the session id is
// the room id).
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A class in this stub, while in the SDK ChatRoomMessage is an interface whose instances come from
 * ChatRoomMessageBuilder.
 */
public class ChatRoomMessage implements IMMessage {
    private final String uuid;
    private final String sessionId;
    private final MsgDirectionEnum direct;
    private String content;
    private Map<String, Object> remoteExtension;
    private CustomMessageConfig config;
    private boolean clientAntiSpam;
    private ChatRoomMessageExtension chatRoomMessageExtension;

    public ChatRoomMessage(String sessionId, String content) {
        this(UUID.randomUUID().toString(), sessionId, content, MsgDirectionEnum.Out);
    }

    private ChatRoomMessage(String uuid, String sessionId, String content, MsgDirectionEnum direct) {
        this.uuid = uuid;
        this.sessionId = sessionId;
        this.content = content;
        this.direct = direct;
    }

    /** Stand-in: marks the sent message with its sender's nick and gives the copy the room receives. */
    public ChatRoomMessage sent(String senderNick) {
        chatRoomMessageExtension = new ChatRoomMessageExtension(senderNick);
        ChatRoomMessage received = new ChatRoomMessage(uuid, sessionId, content, MsgDirectionEnum.In);
        received.remoteExtension = remoteExtension == null ? null : new HashMap<>(remoteExtension);
        received.config = config;
        received.clientAntiSpam = clientAntiSpam;
        received.chatRoomMessageExtension = chatRoomMessageExtension;
        return received;
    }

    public String getUuid() {
        return uuid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public MsgDirectionEnum getDirect() {
        return direct;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteExtension = remoteExtension;
    }

    public void setConfig(CustomMessageConfig config) {
        this.config = config;
    }

    public void setClientAntiSpam(boolean clientAntiSpam) {
        this.clientAntiSpam = clientAntiSpam;
    }

    public ChatRoomMessageExtension getChatRoomMessageExtension() {
        return chatRoomMessageExtension;
    }
}
