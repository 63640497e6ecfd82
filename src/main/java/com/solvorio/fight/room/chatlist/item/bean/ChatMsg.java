/*
 * A user's chat line: nickname, account and text, alongside the nickname colour from BaseMsg.
 */
package com.solvorio.fight.room.chatlist.item.bean;

/**
 * A user's chat message.
 */
public class ChatMsg extends BaseMsg {

    private String nickName;
    private String msg;
    /**
     * The sender's account, kept apart from the nickname that is shown.
     */
    private String account;

    public String getNickName() {
        return nickName;
    }

    public String getMsg() {
        return msg;
    }

    public String getAccount() {
        return account;
    }
}
