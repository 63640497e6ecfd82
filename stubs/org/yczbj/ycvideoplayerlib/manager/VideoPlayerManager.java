// Stand-in for the YC video player's manager, org.yczbj.ycvideoplayerlib.manager.VideoPlayerManager:
// it knows the one player that was started last, so screens can pause, resume or release it.
package org.yczbj.ycvideoplayerlib.manager;

import org.yczbj.ycvideoplayerlib.constant.ConstantKeys;
import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

public class VideoPlayerManager {

    private static VideoPlayerManager sInstance;
    private VideoPlayer mVideoPlayer;

    private VideoPlayerManager() {
    }

    public static synchronized VideoPlayerManager instance() {
        if (sInstance == null) {
            sInstance = new VideoPlayerManager();
        }
        return sInstance;
    }

    public VideoPlayer getCurrentVideoPlayer() {
        return mVideoPlayer;
    }

    /** Called by VideoPlayer.start (after releasing the previous player) and release. */
    public void setCurrentVideoPlayer(VideoPlayer videoPlayer) {
        mVideoPlayer = videoPlayer;
    }

    public void releaseVideoPlayer() {
        if (mVideoPlayer != null) {
            VideoPlayer player = mVideoPlayer;
            mVideoPlayer = null;
            player.release();
        }
    }

    /** True when back was used to leave full screen. */
    public boolean onBackPressed() {
        return mVideoPlayer != null && mVideoPlayer.exitFullScreen();
    }

    /** VideoPlayer.pause acts only on a playing or preparing player. */
    public void suspendVideoPlayer() {
        if (mVideoPlayer != null) {
            mVideoPlayer.pause();
        }
    }

    public void resumeVideoPlayer() {
        if (mVideoPlayer != null && mVideoPlayer.getCurrentState() == ConstantKeys.CurrentState.STATE_PAUSED) {
            mVideoPlayer.restart();
        }
    }
}
