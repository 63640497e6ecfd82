/*
 * Draws the controls over a video player from its state and mode. The player calls
 * onPlayStateChanged, onPlayModeChanged and reset, and each of these, like every setter that
 * changes the layout, ends in updateViews. updateViews works out the visibility, labels and
 * backgrounds of the views from the state plus the lock, top, start and centre settings. Taps go
 * through onClick, which drives mVideoPlayer (start, pause, restart, full screen) or passes back
 * and share to the host's listeners, which also hear about playing, completion and mode changes.
 * The lock shows only in full screen and makes onClick ignore every view but itself.
 */
package com.solvorio.fight.room.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvorio.fight.R;

import org.yczbj.ycvideoplayerlib.constant.ConstantKeys;
import org.yczbj.ycvideoplayerlib.controller.AbsVideoPlayerController;
import org.yczbj.ycvideoplayerlib.inter.listener.OnCompletedListener;
import org.yczbj.ycvideoplayerlib.inter.listener.OnPlayerTypeListener;
import org.yczbj.ycvideoplayerlib.inter.listener.OnVideoBackListener;
import org.yczbj.ycvideoplayerlib.inter.listener.OnVideoControlListener;

/**
 * The room's controller over the video player: a top bar with back, title and share, the cover
 * image, a centre start/pause button, loading and error notices, the length, full screen, and in
 * full screen a lock that holds the controls. Tapping the picture plays or pauses.
 * ListVideoPlayerController builds on it.
 */
public class VideoPlayerControllerSelf extends AbsVideoPlayerController implements View.OnClickListener {

    private final ImageView mImage;
    private final View mTop;
    private final TextView mTitle;
    private final View mBack;
    protected final View mShare;
    protected final TextView mCenterStart;
    private final View mLoading;
    private final View mLoadingBar;
    private final View mError;
    private final TextView mLength;
    private final TextView mLock;
    private final TextView mFullScreen;

    /**
     * Set by setTopVisibility; the top bar shows only while this is true and the controls are
     * unlocked.
     */
    private boolean mTopVisible = true;
    /**
     * Applied as the centre button's visibility whenever updateViews decides to show it, and
     * checked again by onClick before starting from idle.
     */
    private int mStartVisibility = VISIBLE;
    /**
     * Only the lock button turns this on; onPlayModeChanged clears it on leaving full screen.
     */
    private boolean mLocked;
    /** Whether the centre button (as pause) stays up while playing. */
    protected boolean mCenterWhilePlaying;
    /** Background of the centre button; 0 keeps the start/pause colours. */
    protected int mCenterImage;
    /**
     * When false, the full-screen button stays hidden in every state.
     */
    protected boolean mFullScreenEnabled = true;

    private OnVideoBackListener mBackListener;
    private OnPlayerTypeListener mPlayerTypeListener;
    private OnVideoControlListener mControlListener;
    private OnCompletedListener mCompletedListener;
    private OnPlayIngListener mPlayIngListener;

    public VideoPlayerControllerSelf(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.video_player_controller, this, true);
        mImage = findViewById(R.id.controller_image);
        mTop = findViewById(R.id.controller_top);
        mTitle = findViewById(R.id.controller_title);
        mBack = findViewById(R.id.controller_back);
        mShare = findViewById(R.id.controller_share);
        mCenterStart = findViewById(R.id.controller_center_start);
        mLoading = findViewById(R.id.controller_loading);
        mLoadingBar = findViewById(R.id.controller_loading_pb);
        mError = findViewById(R.id.controller_error);
        mLength = findViewById(R.id.controller_length);
        mLock = findViewById(R.id.controller_lock);
        mFullScreen = findViewById(R.id.controller_full_screen);
        // The controller itself is in the list so that a tap anywhere on the picture lands in
        // onClick and plays or pauses like the centre button.
        for (View v : new View[]{this, mBack, mShare, mCenterStart, mError, mLock, mFullScreen}) {
            v.setOnClickListener(this);
        }
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setLength(String length) {
        mLength.setText(length);
        // The length shows only while idle and non-empty, so its visibility has to be worked out
        // again after the text changes.
        updateViews(currentState());
    }

    public void setTopVisibility(boolean visible) {
        mTopVisible = visible;
        updateViews(currentState());
    }

    /** 1: a spinning bar above the loading text; other types: the text alone. */
    public void setLoadingType(int type) {
        mLoadingBar.setVisibility(type == 1 ? VISIBLE : GONE);
    }

    /** View.VISIBLE or View.GONE: GONE keeps the centre button hidden, so nothing can be started. */
    public void setStartVisibility(int visibility) {
        mStartVisibility = visibility;
        updateViews(currentState());
    }

    public boolean getLock() {
        return mLocked;
    }

    public void setOnVideoBackListener(OnVideoBackListener listener) {
        mBackListener = listener;
    }

    public void setOnPlayerTypeListener(OnPlayerTypeListener listener) {
        mPlayerTypeListener = listener;
    }

    public void setOnVideoControlListener(OnVideoControlListener listener) {
        mControlListener = listener;
    }

    public void setOnCompletedListener(OnCompletedListener listener) {
        mCompletedListener = listener;
    }

    public void setOnPlayIngListener(OnPlayIngListener listener) {
        mPlayIngListener = listener;
    }

    @Override
    public ImageView imageView() {
        return mImage;
    }

    @Override
    public void reset() {
        // Lays out the idle look whatever the player's own state is: the cover and centre start
        // are shown, and loading and error are hidden.
        updateViews(ConstantKeys.CurrentState.STATE_IDLE);
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Views are updated before the listeners run, so a listener that reads the controller sees
        // the new layout.
        updateViews(playState);
        if (playState == ConstantKeys.CurrentState.STATE_PLAYING && mPlayIngListener != null) {
            mPlayIngListener.onPlaying();
        } else if (playState == ConstantKeys.CurrentState.STATE_COMPLETED && mCompletedListener != null) {
            mCompletedListener.onCompleted();
        }
    }

    @Override
    public void onPlayModeChanged(int playMode) {
        boolean full = playMode == ConstantKeys.PlayMode.MODE_FULL_SCREEN;
        if (!full) {
            // The lock button shows only in full screen, so a lock carried into normal mode would
            // hide the top bar and full-screen button with no way to undo it.
            mLocked = false;
        }
        updateViews(currentState());
        if (mPlayerTypeListener != null) {
            if (full) {
                mPlayerTypeListener.onFullScreen();
            } else {
                mPlayerTypeListener.onNormal();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The lock is tested first so it keeps working while locked; every other click is dropped
        // while locked or before a player is attached.
        if (v == mLock) {
            mLocked = !mLocked;
            updateViews(currentState());
        } else if (mLocked || mVideoPlayer == null) {
            return;
        } else if (v == mBack) {
            // The back button first leaves full screen; only when exitFullScreen returns false
            // does the back go to the listener.
            if (!mVideoPlayer.exitFullScreen() && mBackListener != null) {
                mBackListener.onBackClick();
            }
        } else if (v == mShare) {
            if (mControlListener != null) {
                mControlListener.onVideoControlClick(ConstantKeys.VideoControl.SHARE);
            }
        } else if (v == mFullScreen) {
            // Works as a toggle: if exitFullScreen returns false, nothing was left, so the player
            // enters full screen instead.
            if (!mVideoPlayer.exitFullScreen()) {
                mVideoPlayer.enterFullScreen();
            }
        } else {
            // The centre button, the error notice or the picture.
            int state = mVideoPlayer.getCurrentState();
            if (state == ConstantKeys.CurrentState.STATE_IDLE) {
                // With the start hidden, taps on the picture can't start an idle video either.
                if (mStartVisibility == VISIBLE) {
                    mVideoPlayer.start();
                }
            } else if (state == ConstantKeys.CurrentState.STATE_PLAYING) {
                mVideoPlayer.pause();
            } else {
                // Every other state lands here, e.g. paused, completed, or error after a tap on
                // the error notice, so those taps call restart.
                mVideoPlayer.restart();
            }
        }
    }

    /**
     * Falls back to idle while no player is attached, so setters called before that still lay the
     * views out.
     */
    private int currentState() {
        return mVideoPlayer == null ? ConstantKeys.CurrentState.STATE_IDLE : mVideoPlayer.getCurrentState();
    }

    private void updateViews(int state) {
        boolean idle = state == ConstantKeys.CurrentState.STATE_IDLE;
        boolean loading = state == ConstantKeys.CurrentState.STATE_PREPARING || state == ConstantKeys.CurrentState.STATE_PREPARED;
        boolean playing = state == ConstantKeys.CurrentState.STATE_PLAYING;
        boolean error = state == ConstantKeys.CurrentState.STATE_ERROR;
        boolean full = mVideoPlayer != null && mVideoPlayer.isFullScreen();
        // The cover shows before playing and again after the end (STATE_COMPLETED), and is gone in
        // every other state.
        mImage.setVisibility(idle || state == ConstantKeys.CurrentState.STATE_COMPLETED ? VISIBLE : GONE);
        mLoading.setVisibility(loading ? VISIBLE : GONE);
        mError.setVisibility(error ? VISIBLE : GONE);
        mLength.setVisibility(idle && mLength.length() > 0 ? VISIBLE : GONE);
        mTop.setVisibility(mTopVisible && !mLocked ? VISIBLE : GONE);
        mFullScreen.setVisibility(mFullScreenEnabled && !mLocked ? VISIBLE : GONE);
        // The full-screen button's label switches between its enter and leave texts by mode.
        mFullScreen.setText(full ? "退出全屏" : "全屏");
        mLock.setVisibility(full ? VISIBLE : GONE);
        mLock.setText(mLocked ? "解锁" : "锁定");
        mLock.setBackgroundResource(mLocked ? R.drawable.video_locked_bg : R.drawable.video_button_bg);
        // Example: playing with mCenterWhilePlaying false gives false, so the button is GONE;
        // paused and unlocked gives true, and the button takes mStartVisibility.
        boolean center = !mLocked && !loading && !error && (!playing || mCenterWhilePlaying);
        mCenterStart.setVisibility(center ? mStartVisibility : GONE);
        mCenterStart.setText(playing ? "暂停" : "播放");
        // A non-zero mCenterImage wins over both the start and pause backgrounds in every state.
        mCenterStart.setBackgroundResource(mCenterImage != 0 ? mCenterImage
                : playing ? R.drawable.video_pause_bg : R.drawable.video_start_bg);
    }
}
