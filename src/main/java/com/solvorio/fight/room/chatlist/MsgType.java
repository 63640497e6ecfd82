/*
 * String type codes that key the builder map in UIMsgContext.
 */
package com.solvorio.fight.room.chatlist;

/**
 * 消息类型， 目前只涉及文本，系统消息
 */
public class MsgType {
    public static final String Msg_Text = "1";
    public static final String Msg_System = "2";
}
