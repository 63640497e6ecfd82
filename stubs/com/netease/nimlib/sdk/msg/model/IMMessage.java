// Stand-in for the NetEase IM SDK's IMMessage: the common type of the messages (here only chat room
// messages, see ChatRoomMessage).
package com.netease.nimlib.sdk.msg.model;

public interface IMMessage {
}
