package com.solvorio.fight.room.model;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The CheckSum header of the chat-room address request: the lowercase hex SHA-1 of
 * appSecret + nonce + curTime.
 */
public class CheckSumBuilder {

    public static String getCheckSum(String appSecret, String nonce, String curTime) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest((appSecret + nonce + curTime).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
