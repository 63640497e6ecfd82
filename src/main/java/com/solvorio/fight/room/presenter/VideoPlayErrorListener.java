package com.solvorio.fight.room.presenter;

/**
 * 视频播放回调
 */
public interface VideoPlayErrorListener {
    /**
     * 播放错误
     */
    void onPlayError();
}
