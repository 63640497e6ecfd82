// Stand-in for the NetEase IM SDK's MsgAttachment: the attachment of a custom message.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
    String toJson(boolean send);
}
