/*
 * Manages one chat-room session per instance. connect stores the room id, registers four SDK
 * observers and enters the room, reporting the result to the IChatListener. The observers forward
 * room messages (filtered to the current room), custom notifications, online-status changes and
 * kick-outs to that listener, and sendMessage runs local anti-spam before sending. disconnect
 * unregisters the observers and exits the room, dropping the listener only when the id matches the
 * current room. Every listener call is null-guarded, so events arriving after the listener is
 * cleared are ignored.
 */
package com.solvorio.fight.yunxin.chatroom;

import android.util.Log;

import com.solvorio.fight.base.widgets.ToastUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMemberUpdate;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.wj.base.util.TextUtils;
import com.wj.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天室
 */
public class RoomChatManager {
    private static final String TAG = RoomChatManager.class.getSimpleName();


    /**
     * Target of the callbacks; set by setListener and cleared by disconnect of the current room.
     */
    private IChatListener mRoomChatListener;
    /**
     * Room whose messages are forwarded and whose enter error code is read on UNLOGIN; null before
     * connect and after disconnect of that room.
     */
    private String mCurRoomId;

    public void setListener(IChatListener listener) {
        mRoomChatListener = listener;
    }

    public void connect(String roomId, Map<String, Object> extension) {
        // An empty id fails at once, before any observer is registered or any state changes.
        if (TextUtils.isEmpty(roomId)) {
            if (listenerEnable()) {
                mRoomChatListener.onConnectFailed("房间id不存在");
            }
            return;
        }
        this.mCurRoomId = roomId;
        // Observers are registered before the enter request, so status changes and messages during
        // entry reach the listener.
        registerObservers(true);
        // 进入聊天室
        EnterChatRoomData data = new EnterChatRoomData(mCurRoomId);
        // extension must be non-null, and its "nick" and "avatar" values must be Strings or
        // absent, else the cast throws ClassCastException.
        data.setNick((String) extension.get("nick"));
        data.setAvatar((String) extension.get("avatar"));
        NIMClient.getService(ChatRoomService.class).enterChatRoomEx(data, 1)
                .setCallback(new RequestCallback<EnterChatRoomResultData>() {
                    @Override
                    public void onSuccess(EnterChatRoomResultData result) {
                        Logger.t(TAG).i("enter Suc RoomId=" + result.getRoomId());
                        if (listenerEnable()) {
                            mRoomChatListener.onConnectSuc(result);
                        }
                    }

                    // 失败
                    @Override
                    public void onFailed(int code) {
                        Logger.t(TAG).e("connect failed, code=" + code);
                        if (listenerEnable()) {
                            // 13003 and 415 get their own text; any other code fails with its code.
                            if (code == 13003) {
                                mRoomChatListener.onConnectFailed("你已被拉入黑名单，不能再进入");
                            } else if (code == 415) {
                                // This code is shown only as a tip; onConnectFailed isn't called,
                                // so the caller isn't told that entering failed.
                                mRoomChatListener.showTip("网络异常");
                            } else {
                                mRoomChatListener.onConnectFailed("进入聊天室失败:" + code);
                            }
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Logger.t(TAG).e("connect exception, code=" + exception.getMessage());
                        if (listenerEnable()) {
                            mRoomChatListener.onConnectFailed("进入聊天室异常:" + exception.getMessage());
                        }
                    }
                });
    }

    /**
     * 更新聊天室用户信息
     */
    public void updateUserRoomRoleExt(String roomId, Map<String, Object> extension) {
        // Only logs the outcome; the listener is never told, unlike the ChatRoomMemberUpdate
        // overload.
        ChatRoomMemberUpdate update = new ChatRoomMemberUpdate();
        update.setExtension(extension);
        NIMClient.getService(ChatRoomService.class).updateMyRoomRole(roomId, update, false, null)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        Logger.t(TAG).i("更新用户聊天室信息成功");
                    }

                    @Override
                    public void onFailed(int code) {
                        Logger.t(TAG).e("更新用户聊天室信息失败:" + code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Logger.t(TAG).e("更新用户聊天室信息异常:" + exception.getMessage());
                    }
                });
    }

    /**
     * 更新聊天室用户信息
     */
    public void updateUserRoomRoleExt(String roomId, ChatRoomMemberUpdate update) {
        NIMClient.getService(ChatRoomService.class).updateMyRoomRole(roomId, update, false, null)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        // Success is the only outcome reported to the listener; failures and
                        // exceptions are just logged.
                        if (mRoomChatListener != null) {
                            mRoomChatListener.onUpdateSuc(roomId);
                        }
                        Logger.t(TAG).i("更新用户聊天室信息成功");
                    }

                    @Override
                    public void onFailed(int code) {
                        Logger.t(TAG).e("更新用户聊天室信息失败:" + code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Logger.t(TAG).e("更新用户聊天室信息异常:" + exception.getMessage());
                    }
                });
    }


    public void disconnect(String roomId) {
        // Observers are removed for any roomId, even one that isn't the current room.
        registerObservers(false);
        Logger.t(TAG).e("Disconnect=" + roomId);

        // The listener and current id are cleared only when roomId matches the current room; a
        // null or different id leaves both set.
        if (roomId != null && roomId.equals(mCurRoomId)) {
            this.mCurRoomId = null;
            mRoomChatListener = null;
        }
        // The exit is requested after the observers are removed, so events it produces no longer
        // reach the listener.
        NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
    }

    private void registerObservers(boolean register) {
        // The same observer instances are passed for register and unregister, which lets
        // registerObservers(false) undo registerObservers(true).
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingChatRoomMsg, register);
        NIMClient.getService(ChatRoomServiceObserver.class).observeOnlineStatus(onlineStatus, register);
        NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kickOutObserver, register);
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotification, register);
    }


    /**
     * 接收自定义通知
     */
    private Observer<CustomNotification> customNotification = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification notification) {
            // Not filtered by room: every custom notification goes to the listener while one is
            // set.
            if (notification == null || !listenerEnable()) {
                return;
            }
            mRoomChatListener.onEvent(notification);
        }
    };

    /**
     * 接收消息
     */
    private Observer<List<ChatRoomMessage>> incomingChatRoomMsg = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            if (messages == null || messages.isEmpty()) {
                return;
            }

            for (ChatRoomMessage message : messages) {
                // With no listener set, every message in the batch is skipped.
                if (!listenerEnable()) {
                    continue;
                }
                String roomId = message.getSessionId();
                Logger.t(TAG).i("RoomID=" + roomId + " MsgID=" + message.getUuid());
                // Example: with current room A, a batch from rooms A and B forwards only A's
                // message; with no current room, nothing is forwarded.
                if (!TextUtils.isEmpty(mCurRoomId) && mCurRoomId.equals(roomId)) {
                    mRoomChatListener.onEvent(message);
                }
            }
        }
    };

    private Observer<ChatRoomStatusChangeData> onlineStatus = new Observer<ChatRoomStatusChangeData>() {
        @Override
        public void onEvent(ChatRoomStatusChangeData statusCode) {
            Logger.t(TAG).i("Chat Room Online Status:" + statusCode.status.name());
            if (statusCode.status == StatusCode.CONNECTING) {
                if (listenerEnable()) {
                    mRoomChatListener.showTip("CONNECTING , 连接中...");
                }
            } else if (statusCode.status == StatusCode.UNLOGIN) {
                // Only the error codes listed below end the session through onExit; any other code
                // is only logged.
                int errorCode = NIMClient.getService(ChatRoomService.class).getEnterErrorCode(mCurRoomId);
                Log.e("getEnterErrorCode", " errorCode = " + errorCode);
                if (errorCode == 13001 || errorCode == 13002 || errorCode == 403
                        || errorCode == 404 || errorCode == 414) {
                    if (listenerEnable()) {
                        mRoomChatListener.onExit("IM连接失败");
                    }
                }
                Logger.t(TAG).i("Chat Room Online Status:" + errorCode + statusCode.status.name());

            } else if (statusCode.status == StatusCode.LOGINING) {
                if (listenerEnable()) {
                    mRoomChatListener.showTip("LOGINING, 连接中...");
                }
            } else if (statusCode.status == StatusCode.LOGINED) {
                if (listenerEnable()) {
                    mRoomChatListener.showTip("连接成功");
                }
            } else if (!statusCode.status.wontAutoLogin() && statusCode.status == StatusCode.NET_BROKEN) {
                if (listenerEnable()) {
                    mRoomChatListener.showTip("网络异常");
                }
            }
        }
    };

    private Observer<ChatRoomKickOutEvent> kickOutObserver = new Observer<ChatRoomKickOutEvent>() {
        @Override
        public void onEvent(ChatRoomKickOutEvent chatRoomKickOutEvent) {
            // A kick-out doesn't clear the room id or unregister observers; the listener decides
            // what happens next.
            if (mRoomChatListener != null) {
                mRoomChatListener.onKickOut("被踢出聊天室，原因:" + chatRoomKickOutEvent.getReason());
            }
        }
    };


    /**
     * Forwards a tip only while a listener is set.
     */
    private void showTip(String reason) {
        if (listenerEnable()) {
            mRoomChatListener.showTip(reason);
        }
    }

    /**
     * 发送聊天室消息
     */
    public void sendMessage(String roomId, String msg, ChatRoomMember member) {
        // 创建文本消息
        final ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, msg);
        // operator picks the action: 0 sends the text unchanged, 1 swaps in the filtered content,
        // 2 drops the message and reports failure, and 3 sends it marked as client anti-spam. Any
        // other value sends the text unchanged.
        LocalAntiSpamResult result = NIMClient.getService(MsgService.class).checkLocalAntiSpam(msg, "***");
        int operator = result.getOperator();
        Log.e("operator", "operator = " + operator);
        if (operator != 0) {
            if (operator == 1) {
                // 将当前命中反垃圾的消息进行替换
                message.setContent(result.getContent());
            } else if (operator == 2) {
                // 直接丢弃这条消息
                ToastUtils.showToast("严重违规");
                if (listenerEnable()) {
                    mRoomChatListener.onSendResult(false, message);
                }
                // Returning here means nothing is sent, and the onSendResult(false) above is the
                // only report.
                return;
            } else if (operator == 3) {
                message.setClientAntiSpam(true);
                // 设置为客户端反垃圾过滤的消息
            }
        }
        final Map<String, Object> map = new HashMap<>();
        // The remote extension with keys type and user is attached only when member and its member
        // type are both non-null; otherwise the message goes out without one.
        if (member != null && member.getMemberType() != null) {
            map.put("type", member.getMemberType().getValue());
            map.put("user", member.getNick());
            message.setRemoteExtension(map);
        }
        // 发送消息
        NIMClient.getService(ChatRoomService.class).sendMessage(message, false)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        if (listenerEnable()) {
                            mRoomChatListener.onSendResult(true, message);
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        // This code gets its own toast, and any other code shows its number; the
                        // listener hears failure either way.
                        if (code == 13004) {
                            ToastUtils.showToast("用户被禁言");
                        } else {
                            ToastUtils.showToast("消息发送失败：code:" + code);
                        }
                        if (listenerEnable()) {
                            mRoomChatListener.onSendResult(false, message);
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        ToastUtils.showToast("消息发送失败！");
                        if (listenerEnable()) {
                            mRoomChatListener.onSendResult(false, message);
                        }
                    }
                });
    }

    /**
     * Null check shared by the callbacks, since the listener may be unset before setListener or
     * after disconnect.
     */
    private boolean listenerEnable() {
        return mRoomChatListener != null;
    }

}
