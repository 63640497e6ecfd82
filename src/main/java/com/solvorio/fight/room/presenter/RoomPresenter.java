/*
 * Runs the live room screen: it loads the room detail, joins the IM chat room and forwards its
 * messages to IRoomView, and drives one video player with a custom controller. getRoomDetail keeps
 * the detail for sharing and stores the chat room id in the model, which connectIM, sendMsg and
 * destroy read afterwards. initPlayer takes the player from the view and configures the
 * controller; it must come before setVideoUrl, setCover and start. Back presses first check the
 * controller lock, then let VideoPlayerManager consume them, and otherwise release the player;
 * destroy disconnects the chat room and releases the player.
 */
package com.solvorio.fight.room.presenter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.android.frame.third.library.share.IShareListener;
import com.solvorio.fight.R;
import com.solvorio.fight.base.http.observer.PObserver;
import com.solvorio.fight.base.mvp.BasePresenter;
import com.solvorio.fight.base.widgets.ShareDialog;
import com.solvorio.fight.base.widgets.ToastUtils;
import com.solvorio.fight.census.CensusProxy;
import com.solvorio.fight.home.dynamic.model.DynamicShareBean;
import com.solvorio.fight.login.model.LoginModel;
import com.solvorio.fight.room.chatlist.UIMsgContext;
import com.solvorio.fight.room.model.RoomDetail;
import com.solvorio.fight.room.model.RoomModel;
import com.solvorio.fight.room.view.IRoomView;
import com.solvorio.fight.user.model.UserModel;
import com.solvorio.fight.yunxin.chatroom.IChatListener;
import com.solvorio.fight.yunxin.chatroom.RoomChatManager;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.wj.base.imgloader.XImageLoader;
import com.wj.base.imgloader.XImageOptions;
import com.wj.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import org.yczbj.ycvideoplayerlib.constant.ConstantKeys;
import org.yczbj.ycvideoplayerlib.inter.listener.OnPlayerTypeListener;
import org.yczbj.ycvideoplayerlib.inter.listener.OnVideoBackListener;
import org.yczbj.ycvideoplayerlib.inter.listener.OnVideoControlListener;
import org.yczbj.ycvideoplayerlib.manager.VideoPlayerManager;
import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

public class RoomPresenter extends BasePresenter<IRoomView, RoomModel> {

    /**
     * Taken from the view on the first initPlayer call and reused after that.
     */
    private VideoPlayer videoPlayer;
    /**
     * Null until initPlayer runs, which is why both back handlers test it before reading the lock.
     */
    private VideoPlayerControllerSelf controller;

    /**
     * Null until getRoomDetail succeeds; while it is null, the share button does nothing.
     */
    private RoomDetail mRoomDetail;

    public RoomPresenter(IRoomView view) {
        super(view);
        UIMsgContext.init();
    }

    @Override
    public RoomModel getModel() {
        // Each call makes a new RoomModel and stores it in mModel.
        mModel = new RoomModel();
        return mModel;
    }

    /**
     * Null until connectIM runs; sendMsg and destroy skip all chat work while it is null.
     */
    private RoomChatManager chatManager;


    /**
     * 连接 IM 服务器
     */
    public void connectIM() {
        // A new manager and listener are created on every call.
        chatManager = new RoomChatManager();
        chatManager.setListener(new IChatListener() {
            @Override
            public void onConnectStart() {
                Log.e("IChatListener", "onConnectStart");
            }

            @Override
            public void onConnectComplete(boolean suc) {
                Log.e("onConnectComplete", "onConnectComplete , suc = " + suc);
            }

            @Override
            public void onConnectSuc(EnterChatRoomResultData enterChatRoomResultData) {
                // Successful entry is the only connection result passed to the view, as the room
                // id; the other connection callbacks just log.
                Log.e("onConnectSuc", "onConnectSuc , EnterChatRoomResultData data = " + enterChatRoomResultData.getRoomId());
                mView.onConnectSuc(enterChatRoomResultData.getRoomId());
            }

            @Override
            public void onConnectFailed(String msg) {
                Log.e("onConnectFailed", "onConnectFailed , msg = " + msg);
            }

            @Override
            public void onKickOut(String msg) {
                Log.e("onKickOut", "onKickOut , msg = " + msg);

            }

            @Override
            public void showTip(String msg) {
                Log.e("showTip", "showTip , msg = " + msg);

            }

            @Override
            public void onEvent(ChatRoomMessage msg) {
                Log.e("onEvent", "Presenter 里的回调 onEvent , ChatRoomMessage msg = " + msg);
                // Null messages are dropped; the two getter results below are not kept, and only
                // setMessage uses the message.
                if (msg != null) {
                    msg.getContent();
                    msg.getChatRoomMessageExtension().getSenderNick();
                    mView.setMessage(msg);
                }

            }

            @Override
            public void onEvent(CustomNotification customNotification) {
                Log.e("onEvent", "onEvent , customNotification = " + customNotification.getContent());

            }

            @Override
            public void onSendResult(boolean suc, IMMessage msg) {
                Log.e("onSendResult", "onSendResult , suc = " + suc + " , msg = " + msg);
                // Only messages that were sent successfully are echoed to the view. The current
                // user name is attached under the remote extension key "user". The cast requires a
                // ChatRoomMessage; any other IMMessage type would throw ClassCastException.
                if (suc) {
                    ChatRoomMessage msg1 = (ChatRoomMessage) msg;
                    Map<String, Object> remoteExtension = new HashMap<>();
                    remoteExtension.put("user", UserModel.getInstance().getUserName());
                    msg1.setRemoteExtension(remoteExtension);
                    mView.setMessage(msg1);
                }
            }

            @Override
            public void onExit(String msg) {
                Log.e("onExit", "onExit , msg = " + msg);

            }

            @Override
            public void onUpdateSuc(String msg) {
            }
        });
        String wyToken = LoginModel.getInstance().getWyToken();
        String wyCid = LoginModel.getInstance().getWyCid();
        // Logs only whether a token exists, never its value.
        Log.e("connectIM", "wyToken set = " + !TextUtils.isEmpty(wyToken));
        Log.e("connectIM", "cid = " + wyCid);
        // Uses the chat room id that getRoomDetail stored in the model, so the room detail has to
        // load before connecting.
        chatManager.connect(mModel.getYunXinRoomId(), getConnectMemberExt());
    }


    /**
     * Member extension sent when entering the room: isLogin is always true, plus nick, avatar and
     * cid of the current user. The IM login token stays out of it, as other members can read it.
     */
    private Map<String, Object> getConnectMemberExt() {
        Map<String, Object> ext = new HashMap<>();
        ext.put("isLogin", true);
        UserModel.getInstance().getUer();
        ext.put("nick", UserModel.getInstance().getUserName());
        ext.put("avatar", UserModel.getInstance().getUserIcon());
        ext.put("cid", LoginModel.getInstance().getWyCid());
        return ext;
    }


    /**
     * Must run before setVideoUrl, setCover and start, which use videoPlayer and controller
     * directly. The player and its controller are made only once, so the listeners the view sets on
     * the controller stay when the next playback URL is set up.
     */
    public void initPlayer() {
        if (videoPlayer == null) {
            // Only the first call asks the view for the player; later calls reconfigure the same
            // instance.
            videoPlayer = mView.getPlayer();
        }
        // Selects the IJK backend here, while the playback list rows use the native type.
        videoPlayer.setPlayerType(ConstantKeys.IjkPlayerType.TYPE_IJK);

        // Built once with the activity context, so the image view and lock state survive later
        // calls.
        if (controller == null) controller = new VideoPlayerControllerSelf(mView.getActivity());
        controller.setTitle("");
        controller.setLoadingType(1);
        controller.setLength("");
        //视频顶部的监听
        controller.setOnVideoBackListener(new OnVideoBackListener() {
            @Override
            public void onBackClick() {
                onBackPressedWithFinish();
            }
        });

        controller.setOnPlayerTypeListener(new OnPlayerTypeListener() {
            @Override
            public void onFullScreen() {
            }

            @Override
            public void onTinyWindow() {
            }

            @Override
            public void onNormal() {
            }
        });

        controller.setOnVideoControlListener(new OnVideoControlListener() {
            @Override
            public void onVideoControlClick(int code) {
                // Only SHARE is handled; any other code is ignored.
                switch (code) {
                    // 分享按钮
                    case ConstantKeys.VideoControl.SHARE:
                        // A share tap before the room detail has loaded is ignored without
                        // feedback.
                        if (mRoomDetail != null) {
                            showShare(mRoomDetail.getShare_info());
                        }
                        break;
                }
            }
        });

        videoPlayer.setController(controller);
        //默认不开启记录视频播放位置功能
        videoPlayer.continueFromLastPosition(false);
        videoPlayer.setSpeed(1);
    }


    private String mVideoUrl;//视频链接

    /**
     * 设置视频链接
     *
     * @param videoUrl
     */
    public void setVideoUrl(String videoUrl) {
        mVideoUrl = videoUrl;
        // setUp runs even for an empty or null URL; only start checks for null later.
        videoPlayer.setUp(mVideoUrl, null);
        // Counts every call, empty URLs included; e.g. two calls leave count at 2.
        count++;
        // An empty or null URL hides the start button, so no playback can be started from the
        // controller.
        if (TextUtils.isEmpty(videoUrl)) {
            controller.setStartVisibility(View.GONE);
        } else {
            controller.setStartVisibility(View.VISIBLE);
        }
    }

    public int count=0;

    public void start() {
        // Needs initPlayer to have set videoPlayer and setVideoUrl to have given a non-null URL;
        // otherwise nothing happens.
        if (videoPlayer != null && mVideoUrl != null) {
            Logger.e("视频链接" + mVideoUrl);
            videoPlayer.start();
        }
    }


    /**
     * 设置视频封面
     *
     * @param coverImageUrl
     */
    public void setCover(String coverImageUrl) {
        // Reads controller.imageView(), so initPlayer must have run first.
        XImageLoader.getInstance().display(controller.imageView(), coverImageUrl,
                new XImageOptions.Builder()
                        .error(R.drawable.default_img)      //错误占位图
                        .placeholder(R.drawable.default_img) //加载占位图
                        .skipMemoryCache(false)               //是否跳过内存缓存
                        .build());
    }

    public void pause() {
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }


    @Override
    public void destroy() {
        super.destroy();
        if (chatManager != null) {
            // Disconnects using the room id still held by the model; the player is released even
            // if chat never connected.
            chatManager.disconnect(mModel.getYunXinRoomId());
        }
        VideoPlayerManager.instance().releaseVideoPlayer();
    }

    /**
     * Returns true when back is consumed, either because the controller is locked or because the
     * manager handled it. Otherwise it releases the player and returns false so the caller can
     * carry on with its default back.
     */
    public boolean onBackPressed() {
        //视频锁定的时候，不能直接退出
        if (controller != null && controller.getLock()) {
            ToastUtils.showToast("解锁后返回");
            return true;
        }
        if (VideoPlayerManager.instance().onBackPressed()) return true;
        VideoPlayerManager.instance().releaseVideoPlayer();
        return false;
    }

    /**
     * Same checks as onBackPressed, but when back is not consumed it also finishes the activity;
     * initPlayer wires it to the controller's back button.
     */
    public void onBackPressedWithFinish() {
        //视频锁定的时候，不能直接退出
        if (controller != null && controller.getLock()) {
            ToastUtils.showToast("解锁后返回");
            return;
        }
        if (VideoPlayerManager.instance().onBackPressed()) return;
        VideoPlayerManager.instance().releaseVideoPlayer();

        mView.getActivity().finish();
    }

    /**
     * 获取房间详情
     *
     * @param id
     */
    public void getRoomDetail(int id) {
        mModel.getRoomDetail(id)
                .subscribe(new PObserver<RoomDetail>(this) {

                    @Override
                    public void onSuccess(RoomDetail roomDetail) {
                        // Kept for the share button; the chat room id is turned into a string by
                        // concatenation before the model stores it.
                        mRoomDetail = roomDetail;
                        mModel.setYunXinRoomId("" + roomDetail.getYx_chatroom_id());
                        mView.setRoomDetail(roomDetail);
                    }
                });
    }

    private ShareDialog mShareDialog;

    /**
     * 分享
     *
     * @param shareBean
     */
    private void showShare(DynamicShareBean shareBean) {
        // The dialog and its listener are created on the first share and reused for later ones.
        if (mShareDialog == null) {
            mShareDialog = new ShareDialog(mView.getActivity());
            mShareDialog.setShareListener(mShareListener);
        }
        // Without share info, only a toast shows.
        if (shareBean != null) {
            if (shareBean != null) {
                mShareDialog.show(
                        shareBean.getTitle(),
                        shareBean.getDesc(),
                        shareBean.getImage(),
                        shareBean.getUrl());
            }
        } else {
            ToastUtils.showToast("没有获取到分享信息");
        }
    }

    public void sendMsg(String msg) {
        // Does nothing before connectIM. The sender member carries the current user's cid, avatar
        // and nick and the stored room id.
        if (chatManager != null) {

            ChatRoomMember member = new ChatRoomMember();
            member.setAccount(LoginModel.getInstance().getWyCid());
            member.setAvatar(UserModel.getInstance().getUserIcon());
            member.setNick(UserModel.getInstance().getUserName());
            member.setOnline(true);
            member.setRoomId(mModel.getYunXinRoomId());
            chatManager.sendMessage(mModel.getYunXinRoomId(), msg, member);
        }
    }

    /**
     * Share results only show toasts, and success also reports a census event with a fixed key and
     * value.
     */
    private IShareListener mShareListener = new IShareListener() {

        @Override
        public void onCancel() {
            ToastUtils.showToast("分享取消");
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            ToastUtils.showToast("分享失败");
        }

        @Override
        public void onSuccess() {
            ToastUtils.showToast("分享成功");
            Map<String, String> shareInfo = new HashMap<>();
            shareInfo.put("share_map_key", "share_value_match_detail");
            CensusProxy.onEvent(mView.getActivity(), "share_key", shareInfo);
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onEnd() {
        }
    };
}
