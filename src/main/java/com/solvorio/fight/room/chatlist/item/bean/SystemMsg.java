package com.solvorio.fight.room.chatlist.item.bean;

/**
 * A system notice in the chat list.
 */
public class SystemMsg extends BaseMsg {

    private String msg;

    public String getMsg() {
        return msg;
    }
}
