package com.solvorio.fight.room.chatlist.view;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Receives one incoming IMMessage per call.
 */
public interface IRoomChatContainer {
    void onInComingMessage(IMMessage message);
}
