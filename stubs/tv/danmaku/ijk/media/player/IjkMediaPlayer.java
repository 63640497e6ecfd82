// Stand-in for ijkplayer's native player, tv.danmaku.ijk.media.player.IjkMediaPlayer.
// These machines have no video decoder or renderer: this player decodes and draws nothing. It walks
// the player states on the main looper: prepareAsync() reports onPrepared after PREPARE_MS, or
// onError when the data source is empty or has no scheme; start() "plays" for DURATION_MS, then
// onCompletion. pause, seekTo, getCurrentPosition and getDuration follow that clock.
package tv.danmaku.ijk.media.player;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;

import java.io.IOException;

/**
 * Unlike ijkplayer, which decodes through native code, this player gives every source the same
 * fixed length, and all its callbacks run on a main-looper handler, whatever thread created the
 * player.
 */
public class IjkMediaPlayer implements IMediaPlayer {

    /** Length of every stand-in video, in milliseconds. */
    public static final long DURATION_MS = 10000;
    /** Time prepareAsync takes before onPrepared or onError, in milliseconds. */
    public static final long PREPARE_MS = 300;
    /** "what" of onError: the source cannot be opened. */
    private static final int MEDIA_ERROR_UNKNOWN = 1;

    // Ordered: PREPARED..COMPLETED are the states in which the source is prepared.
    private static final int IDLE = 0, INITIALIZED = 1, PREPARING = 2, PREPARED = 3, STARTED = 4,
            PAUSED = 5, COMPLETED = 6, STOPPED = 7, ERROR = 8, END = 9;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mState = IDLE;
    private String mPath;
    private long mPosition;
    private long mStartedAt;

    private OnPreparedListener mOnPrepared;
    private OnCompletionListener mOnCompletion;
    private OnErrorListener mOnError;
    private OnSeekCompleteListener mOnSeekComplete;

    private final Runnable mPrepareDone = new Runnable() {
        @Override
        public void run() {
            // A plain file path such as /sdcard/a.mp4 has no scheme, so it fails here, whereas the
            // real player opens such paths.
            if (TextUtils.isEmpty(mPath) || Uri.parse(mPath).getScheme() == null) {
                mState = ERROR;
                boolean handled = mOnError != null && mOnError.onError(IjkMediaPlayer.this, MEDIA_ERROR_UNKNOWN, 0);
                // As with Android's MediaPlayer, an unhandled error ends in onCompletion.
                if (!handled && mOnCompletion != null) {
                    mOnCompletion.onCompletion(IjkMediaPlayer.this);
                }
                return;
            }
            mState = PREPARED;
            if (mOnPrepared != null) {
                mOnPrepared.onPrepared(IjkMediaPlayer.this);
            }
        }
    };

    private final Runnable mPlayDone = new Runnable() {
        @Override
        public void run() {
            mPosition = DURATION_MS;
            mState = COMPLETED;
            if (mOnCompletion != null) {
                mOnCompletion.onCompletion(IjkMediaPlayer.this);
            }
        }
    };

    private boolean isPrepared() {
        return mState >= PREPARED && mState <= COMPLETED;
    }

    private void runClock() {
        mHandler.removeCallbacks(mPlayDone);
        mStartedAt = SystemClock.uptimeMillis() - mPosition;
        mHandler.postDelayed(mPlayDone, DURATION_MS - mPosition);
    }

    /**
     * This setter and setSurface ignore their arguments, so neither the real player's screen-on
     * effect nor its drawing to the surface takes place.
     */
    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void setDataSource(String path) throws IOException {
        if (mState != IDLE) {
            throw new IllegalStateException("setDataSource in state " + mState);
        }
        mPath = path;
        mState = INITIALIZED;
    }

    @Override
    public void prepareAsync() {
        if (mState != INITIALIZED && mState != STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + mState);
        }
        mState = PREPARING;
        mPosition = 0;
        mHandler.postDelayed(mPrepareDone, PREPARE_MS);
    }

    @Override
    public void start() {
        if (!isPrepared() || mState == STARTED) {
            return;
        }
        if (mState == COMPLETED) {
            mPosition = 0;
        }
        mState = STARTED;
        runClock();
    }

    @Override
    public void pause() {
        if (mState == STARTED) {
            mPosition = getCurrentPosition();
            mHandler.removeCallbacks(mPlayDone);
            mState = PAUSED;
        }
    }

    @Override
    public void stop() {
        if (isPrepared() || mState == PREPARING) {
            mPosition = getCurrentPosition();
            mHandler.removeCallbacksAndMessages(null);
            mState = STOPPED;
        }
    }

    @Override
    public void reset() {
        mHandler.removeCallbacksAndMessages(null);
        mState = IDLE;
        mPath = null;
        mPosition = 0;
    }

    @Override
    public void release() {
        reset();
        mState = END;
        mOnPrepared = null;
        mOnCompletion = null;
        mOnError = null;
        mOnSeekComplete = null;
    }

    @Override
    public boolean isPlaying() {
        return mState == STARTED;
    }

    @Override
    public long getDuration() {
        return isPrepared() || mState == STOPPED ? DURATION_MS : 0;
    }

    @Override
    public long getCurrentPosition() {
        if (mState == STARTED) {
            return Math.min(DURATION_MS, SystemClock.uptimeMillis() - mStartedAt);
        }
        return mPosition;
    }

    @Override
    public void seekTo(long msec) {
        if (!isPrepared()) {
            return;
        }
        mPosition = Math.max(0, Math.min(DURATION_MS, msec));
        if (mState == STARTED) {
            runClock();
        } else if (mState == COMPLETED) {
            mState = PAUSED;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnSeekComplete != null) {
                    mOnSeekComplete.onSeekComplete(IjkMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPrepared = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletion = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mOnError = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekComplete = listener;
    }

    // No stand-in source has info events, subtitles, a picture size or a buffer to report.
    @Override
    public void setOnInfoListener(OnInfoListener listener) {
    }

    @Override
    public void setOnTimedTextListener(OnTimedTextListener listener) {
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
    }
}
