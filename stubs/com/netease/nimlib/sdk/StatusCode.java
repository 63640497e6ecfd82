// Stand-in for the NetEase IM SDK's StatusCode: the login state of the client or of a chat room.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN(0), NET_BROKEN(1), CONNECTING(2), LOGINING(3), LOGINED(4),
    /** The account or token was refused: the client will not log in again by itself. */
    PWD_ERROR(5);

    private final int value;

    StatusCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public boolean wontAutoLogin() {
        return this == PWD_ERROR;
    }

    public static StatusCode typeOfValue(int value) {
        for (StatusCode code : values()) {
            if (code.value == value) {
                return code;
            }
        }
        return null;
    }
}
