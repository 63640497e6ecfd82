// Stand-in for the NetEase IM SDK's LocalAntiSpamResult: the verdict of MsgService.checkLocalAntiSpam
// (operator 0 no hit, 1 hit words replaced in getContent(), 2 drop the message).
package com.netease.nimlib.sdk.msg.model;

public class LocalAntiSpamResult {
    private final int operator;
    private final String content;

    public LocalAntiSpamResult(int operator, String content) {
        this.operator = operator;
        this.content = content;
    }

    public int getOperator() {
        return operator;
    }

    public String getContent() {
        return content;
    }
}
