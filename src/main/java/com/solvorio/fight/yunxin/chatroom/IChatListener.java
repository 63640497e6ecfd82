/*
 * Callbacks through which RoomChatManager reports room activity: connection progress and result,
 * tips, exit and kick-out notices, incoming custom notifications and room messages, and the
 * outcome of each sent message.
 */
package com.solvorio.fight.yunxin.chatroom;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface IChatListener {
    void onConnectStart();

    void onConnectSuc(EnterChatRoomResultData data);

    void onConnectFailed(String reason);

    void onConnectComplete(boolean success);

    void onUpdateSuc(String roomId);

    void showTip(String reason);

    void onExit(String reason);

    void onKickOut(String reason);

    void onEvent(CustomNotification notification);

    void onEvent(ChatRoomMessage data);

    void onSendResult(boolean success, IMMessage message);

}
