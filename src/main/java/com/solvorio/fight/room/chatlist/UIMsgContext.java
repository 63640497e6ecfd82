/*
 * Turns incoming messages into UIMsg objects by type and posts them on the default EventBus.
 * init() registers a builder for each type in MsgType. onMsgIn looks up the builder for a
 * message's type and drops any message whose type has none.
 */
package com.solvorio.fight.room.chatlist;

import com.solvorio.fight.room.chatlist.item.UIMsg;
import com.solvorio.fight.room.chatlist.item.sub.UIChatMsg;
import com.solvorio.fight.room.chatlist.item.sub.UISystemMsg;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UIMsgContext {
    public Map<String, UIMsg.Builder> map = new HashMap<>();

    public static UIMsgContext getInstance() {
        // The holder class yields a single lazily created instance, built when getInstance first
        // runs.
        return SHolder.instance;
    }

    public void registerUIMsgBuilder(String type, UIMsg.Builder builder) {
        map.put(type, builder);
    }

    public void onMsgIn(String type, String msg) {
        UIMsg.Builder builder = map.get(type);
        if (builder == null) {
            return;
        }
        UIMsg uiMsg = builder.build(msg);
        EventBus.getDefault().post(uiMsg);
    }

    public static void init() {
        // 注册各消息类型对应的构建器
        getInstance().registerUIMsgBuilder(MsgType.Msg_Text, new UIChatMsg.Builder());
        getInstance().registerUIMsgBuilder(MsgType.Msg_System, new UISystemMsg.Builder());
    }

    private static class SHolder {
        private static UIMsgContext instance = new UIMsgContext();
    }
}
