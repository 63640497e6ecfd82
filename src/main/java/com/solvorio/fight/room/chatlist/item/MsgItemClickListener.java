/*
 * Callback that receives the account and nick of a clicked message.
 */
package com.solvorio.fight.room.chatlist.item;

public interface MsgItemClickListener {

    void onClick(ClickInfo info);

    interface ClickInfo {

        String getAccount();

        String getNick();
    }
}
