// Stand-in for the YC video player's controller base,
// org.yczbj.ycvideoplayerlib.controller.AbsVideoPlayerController: the view laid over the player that
// shows its state and drives it. VideoPlayer.setController hands it the player.
package org.yczbj.ycvideoplayerlib.controller;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

public abstract class AbsVideoPlayerController extends FrameLayout {

    protected VideoPlayer mVideoPlayer;

    public AbsVideoPlayerController(Context context) {
        super(context);
    }

    public void setVideoPlayer(VideoPlayer videoPlayer) {
        mVideoPlayer = videoPlayer;
    }

    /** The cover image shown while nothing plays. */
    public abstract ImageView imageView();

    /** Back to the look of a player that has not started. */
    public abstract void reset();

    /** A ConstantKeys.CurrentState value. */
    public abstract void onPlayStateChanged(int playState);

    /** A ConstantKeys.PlayMode value. */
    public abstract void onPlayModeChanged(int playMode);
}
