// Stand-in for the NetEase IM SDK's MsgAttachmentParser: turns a custom message's attachment JSON into
// an attachment.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachmentParser {
    MsgAttachment parse(String json);
}
