// Stand-in for the YC video player view, org.yczbj.ycvideoplayerlib.player.VideoPlayer.
// These machines have no video decoder or renderer, so this view shows a black area under its
// controller and plays through the stand-in IjkMediaPlayer, which only keeps time (see there).
// States: idle -> preparing -> prepared -> playing <-> paused -> completed, or error; each change
// reaches the controller's onPlayStateChanged. Full screen moves the picture into the activity's
// content view. VideoPlayerManager holds the player started last.
package org.yczbj.ycvideoplayerlib.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import org.yczbj.ycvideoplayerlib.constant.ConstantKeys;
import org.yczbj.ycvideoplayerlib.controller.AbsVideoPlayerController;
import org.yczbj.ycvideoplayerlib.manager.VideoPlayerManager;
import org.yczbj.ycvideoplayerlib.utils.VideoPlayerUtils;

import java.io.IOException;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoPlayer extends FrameLayout implements IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener {

    private final FrameLayout mContainer;
    private AbsVideoPlayerController mController;
    private IMediaPlayer mMediaPlayer;
    private String mUrl;
    private int mCurrentState = ConstantKeys.CurrentState.STATE_IDLE;
    private int mCurrentMode = ConstantKeys.PlayMode.MODE_NORMAL;

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContainer = new FrameLayout(context);
        mContainer.setBackgroundColor(Color.BLACK);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** ConstantKeys.IjkPlayerType value; the stand-in engine serves both types alike. */
    public void setPlayerType(int playerType) {
    }

    /** The stand-in plays at one speed (callers pass 1). */
    public void setSpeed(float speed) {
    }

    /** The stand-in keeps no play positions (callers pass false). */
    public void continueFromLastPosition(boolean continueFromLastPosition) {
    }

    public void setController(AbsVideoPlayerController controller) {
        if (mController != null) {
            mContainer.removeView(mController);
        }
        mController = controller;
        mController.setVideoPlayer(this);
        mController.reset();
        mContainer.addView(mController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public AbsVideoPlayerController getController() {
        return mController;
    }

    /** The headers would go with the request; the stand-in engine fetches nothing. */
    public void setUp(String url, Map<String, String> headers) {
        mUrl = url;
    }

    /** Starts from idle; this becomes the manager's current player, the previous one is released. */
    public void start() {
        if (mCurrentState != ConstantKeys.CurrentState.STATE_IDLE) {
            return;
        }
        VideoPlayerManager manager = VideoPlayerManager.instance();
        if (manager.getCurrentVideoPlayer() != this) {
            manager.releaseVideoPlayer();
            manager.setCurrentVideoPlayer(this);
        }
        openMediaPlayer();
    }

    private void openMediaPlayer() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new IjkMediaPlayer();
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
        } else {
            mMediaPlayer.reset();
        }
        setState(ConstantKeys.CurrentState.STATE_PREPARING);
        try {
            mMediaPlayer.setDataSource(mUrl);
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            setState(ConstantKeys.CurrentState.STATE_ERROR);
        }
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // A pause while preparing leaves the player paused until restart().
        if (mCurrentState == ConstantKeys.CurrentState.STATE_PREPARING) {
            setState(ConstantKeys.CurrentState.STATE_PREPARED);
            mp.start();
            setState(ConstantKeys.CurrentState.STATE_PLAYING);
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        setState(ConstantKeys.CurrentState.STATE_COMPLETED);
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        setState(ConstantKeys.CurrentState.STATE_ERROR);
        return true;
    }

    public void pause() {
        if (mCurrentState == ConstantKeys.CurrentState.STATE_PLAYING) {
            mMediaPlayer.pause();
            setState(ConstantKeys.CurrentState.STATE_PAUSED);
        } else if (mCurrentState == ConstantKeys.CurrentState.STATE_PREPARING) {
            setState(ConstantKeys.CurrentState.STATE_PAUSED);
        }
    }

    /** Resumes a paused player; a completed or failed one plays again from the start. */
    public void restart() {
        if (mCurrentState == ConstantKeys.CurrentState.STATE_PAUSED) {
            // The engine starts only once prepared; until then onPrepared starts it.
            mMediaPlayer.start();
            setState(mMediaPlayer.isPlaying() ? ConstantKeys.CurrentState.STATE_PLAYING
                    : ConstantKeys.CurrentState.STATE_PREPARING);
        } else if (mCurrentState == ConstantKeys.CurrentState.STATE_COMPLETED
                || mCurrentState == ConstantKeys.CurrentState.STATE_ERROR) {
            openMediaPlayer();
        }
    }

    /** Drops the engine and goes back to idle; the url and controller stay. */
    public void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        setState(ConstantKeys.CurrentState.STATE_IDLE);
    }

    /** releasePlayer, leaving full screen first; the manager forgets this player. */
    public void release() {
        exitFullScreen();
        releasePlayer();
        if (VideoPlayerManager.instance().getCurrentVideoPlayer() == this) {
            VideoPlayerManager.instance().setCurrentVideoPlayer(null);
        }
    }

    private void setState(int state) {
        mCurrentState = state;
        if (mController != null) {
            mController.onPlayStateChanged(state);
        }
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public boolean isPlaying() {
        return mCurrentState == ConstantKeys.CurrentState.STATE_PLAYING;
    }

    public boolean isPreparing() {
        return mCurrentState == ConstantKeys.CurrentState.STATE_PREPARING;
    }

    public boolean isFullScreen() {
        return mCurrentMode == ConstantKeys.PlayMode.MODE_FULL_SCREEN;
    }

    /** Moves the picture and its controller over the whole activity. */
    public void enterFullScreen() {
        Activity activity = VideoPlayerUtils.scanForActivity(getContext());
        if (isFullScreen() || activity == null) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        removeView(mContainer);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setMode(ConstantKeys.PlayMode.MODE_FULL_SCREEN);
    }

    /** Puts the picture back into this view; false when it was not full screen. */
    public boolean exitFullScreen() {
        if (!isFullScreen()) {
            return false;
        }
        Activity activity = VideoPlayerUtils.scanForActivity(getContext());
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((ViewGroup) mContainer.getParent()).removeView(mContainer);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setMode(ConstantKeys.PlayMode.MODE_NORMAL);
        return true;
    }

    private void setMode(int mode) {
        mCurrentMode = mode;
        if (mController != null) {
            mController.onPlayModeChanged(mode);
        }
    }
}
