package com.solvorio.fight.room.presenter;

import android.content.Context;
import android.view.View;

import org.yczbj.ycvideoplayerlib.constant.ConstantKeys;

/**
 * The feed's and the video screen's controller: VideoPlayerControllerSelf without share and full
 * screen. The centre button may stay up (as pause) while playing, a failed video may be retried
 * once by itself, and a play error that stays is reported to the VideoPlayErrorListener.
 */
public class ListVideoPlayerController extends VideoPlayerControllerSelf {

    private static final long RETRY_DELAY_MS = 1000;

    private boolean mAutoRetry;
    private boolean mRetried;
    private MyClickListener mClickListener;
    private VideoPlayErrorListener mErrorListener;

    private final Runnable mRetry = new Runnable() {
        @Override
        public void run() {
            if (mVideoPlayer != null) {
                mVideoPlayer.restart();
            }
        }
    };

    public ListVideoPlayerController(Context context) {
        super(context);
        mShare.setVisibility(GONE);
        mFullScreenEnabled = false;
        reset();
    }

    /**
     * @param isVisible whether the centre button stays up while playing
     * @param image     its background drawable; 0 keeps the default
     */
    public void setCenterPlayer(boolean isVisible, int image) {
        mCenterWhilePlaying = isVisible;
        mCenterImage = image;
        reset();
    }

    public void setAutoRetry(boolean autoRetry) {
        mAutoRetry = autoRetry;
    }

    public void setOnMyClickListener(MyClickListener listener) {
        mClickListener = listener;
    }

    public void setPlayErrorListener(VideoPlayErrorListener listener) {
        mErrorListener = listener;
    }

    @Override
    public void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        if (playState == ConstantKeys.CurrentState.STATE_IDLE || playState == ConstantKeys.CurrentState.STATE_PLAYING) {
            mRetried = false;
        } else if (playState == ConstantKeys.CurrentState.STATE_ERROR) {
            if (mAutoRetry && !mRetried) {
                mRetried = true;
                postDelayed(mRetry, RETRY_DELAY_MS);
            } else if (mErrorListener != null) {
                mErrorListener.onPlayError();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mCenterStart && mClickListener != null) {
            mClickListener.click();
        }
    }

    /** The centre button was pressed. */
    public interface MyClickListener {
        void click();
    }
}
