package com.solvorio.fight.room.playback.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solvorio.fight.R;
import com.solvorio.fight.base.widgets.ToastUtils;
import com.solvorio.fight.room.playback.model.PlayBackBean;
import com.solvorio.fight.room.presenter.VideoPlayerControllerSelf;
import com.wj.base.imgloader.XImageLoader;
import com.wj.base.imgloader.XImageOptions;

import org.yczbj.ycvideoplayerlib.constant.ConstantKeys;
import org.yczbj.ycvideoplayerlib.inter.listener.OnPlayerTypeListener;
import org.yczbj.ycvideoplayerlib.inter.listener.OnVideoBackListener;
import org.yczbj.ycvideoplayerlib.manager.VideoPlayerManager;
import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

/**
 * Binds each PlayBackBean to an item_play_back row, giving every row its own VideoPlayer with a
 * fresh VideoPlayerControllerSelf.
 */
public class PlayBackAdapter extends BaseQuickAdapter<PlayBackBean, BaseViewHolder> {

    public PlayBackAdapter() {
        super(R.layout.item_play_back);
    }

    /**
     * Reassigned on every convert call, so it always refers to the controller of the most recently
     * bound row, not necessarily the one on screen, so back checks its own row's controller.
     */
    VideoPlayerControllerSelf controller;


    @Override
    protected void convert(BaseViewHolder helper, PlayBackBean item) {

        VideoPlayer player = helper.getView(R.id.video_player);
        // Player type 222 is used for list rows; the room player in RoomPresenter uses 111.
        player.setPlayerType(ConstantKeys.IjkPlayerType.TYPE_NATIVE);
        controller = new VideoPlayerControllerSelf(mContext);
        player.setController(controller);

        XImageLoader.getInstance().display(player.getController().imageView(), item.getImg(),
                new XImageOptions.Builder()
                        .error(R.drawable.default_img)      //错误占位图
                        .placeholder(R.drawable.default_img) //加载占位图
                        .skipMemoryCache(false)               //是否跳过内存缓存
                        .build());
        player.setUp(item.getUrl(), null);
        controller.setTopVisibility(false);
        controller.setTitle("");
        controller.setLoadingType(1);
        controller.setLength("");
        //视频顶部的监听
        controller.setOnVideoBackListener(new OnVideoBackListener() {
            @Override
            public void onBackClick() {
                onBackPressedWithFinish((VideoPlayerControllerSelf) player.getController());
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
        player.setController(controller);
        //默认不开启记录视频播放位置功能
        player.continueFromLastPosition(false);
        player.setSpeed(1);

    }

    /**
     * Back from a row's controller: when it is locked, only a toast shows; otherwise the manager
     * may consume back itself, and if it does not, the current player is released. Unlike
     * RoomPresenter, the activity is never finished here.
     */
    public void onBackPressedWithFinish(VideoPlayerControllerSelf controller) {
        //视频锁定的时候，不能直接退出
        if (controller != null && controller.getLock()) {
            ToastUtils.showToast("解锁后返回");
            return;
        }
        if (VideoPlayerManager.instance().onBackPressed()) return;
        VideoPlayerManager.instance().releaseVideoPlayer();
    }
}
