package com.solvorio.fight.room.chatlist.item.bean;

import com.solvorio.fight.base.bean.BaseBean;

/**
 * Common part of a chat list message: the colour (ARGB) of the sender's nickname.
 */
public class BaseMsg extends BaseBean {

    private int nickColor;

    public int getNickColor() {
        return nickColor;
    }
}
