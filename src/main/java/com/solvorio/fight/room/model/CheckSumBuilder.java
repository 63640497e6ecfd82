package com.solvorio.fight.room.model;

import okio.ByteString;

/**
 * The CheckSum header of the chat-room address request: the lowercase hex SHA-1 of
 * appSecret + nonce + curTime.
 */
public class CheckSumBuilder {

    public static String getCheckSum(String appSecret, String nonce, String curTime) {
        return ByteString.encodeUtf8(appSecret + nonce + curTime).sha1().hex();
    }
}
