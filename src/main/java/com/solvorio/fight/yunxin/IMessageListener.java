/*
 * Callback that receives each custom notification YunXinManager fans out to its registered
 * listeners.
 */
package com.solvorio.fight.yunxin;

import com.netease.nimlib.sdk.msg.model.CustomNotification;

public interface IMessageListener {
    void onMsg(CustomNotification message);
}
