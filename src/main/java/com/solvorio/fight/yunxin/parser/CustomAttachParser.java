package com.solvorio.fight.yunxin.parser;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * Parser of custom IM message attachments. The app defines no custom attachment types, so an
 * attachment keeps the JSON it came with.
 */
public class CustomAttachParser implements MsgAttachmentParser {

    @Override
    public MsgAttachment parse(final String json) {
        return new MsgAttachment() {
            @Override
            public String toJson(boolean send) {
                return json;
            }
        };
    }
}
