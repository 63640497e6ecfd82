/*
 * Wraps an IjkMediaPlayer and a JTextureView so that a caller can play a URL inside a FrameLayout
 * and hear back through one IJPlayerEventListener. setVideoContainer must run before start(url),
 * because it places the texture view. Once that view's surface is ready, the surface is stored and
 * given to the player. start(url) creates or resets the player, which prepares asynchronously,
 * starts itself in onPrepared and reports onStart; completion, errors and video size changes come
 * back through the callbacks wired in init(). release() frees the player and the container, but
 * the texture view and the listener are kept for reuse.
 */
package com.solvorio.fight.player;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.wj.logger.Logger;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

public class JPlayer {

    private static final String TAG = JPlayer.class.getSimpleName();

    /**
     * Container that hosts the texture view; set by setVideoContainer and cleared by release(),
     * and start(url) throws while it is null.
     */
    private FrameLayout mVideoContainer;
    private IMediaPlayer mediaPlayer;

    private JTextureView mTextureView;
    /**
     * Surface over the texture view's SurfaceTexture, created when that texture becomes available;
     * until then it is null, so start(url) may hand the player null and rely on
     * onSurfaceTextureAvailable to supply the surface later.
     */
    private Surface mSurface;
    /**
     * Only recorded here and returned by isFull(); the rotation it selects is applied in
     * setVideoContainer.
     */
    private boolean full;

    /**
     * Builds the player and wires its callbacks; start(url) calls it only when no player exists,
     * so each player gets these listeners once.
     */
    private void init() {
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setScreenOnWhilePlaying(true);

        mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                if (mListener != null) {
                    mListener.onCompletion(JPlayer.this);
                }

            }
        });
        mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                if (mListener != null) {
                    mListener.onError(JPlayer.this, what, extra);
                }
                // Returning true marks the error handled, so the player does not go on to report
                // completion.
                return true;
            }
        });
        mediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                return false;
            }
        });
        mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Preparation was begun with prepareAsync, so playback starts here, and the
                // listener hears onStart only after start() has been called.
                mp.start();
                if (mListener != null) {
                    mListener.onStart(JPlayer.this);
                }
            }
        });
        mediaPlayer.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer mp) {

            }
        });
        mediaPlayer.setOnTimedTextListener(new IMediaPlayer.OnTimedTextListener() {
            @Override
            public void onTimedText(IMediaPlayer mp, IjkTimedText text) {

            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
                Logger.t(TAG).i("VideoWidth=" + width + "  VideoHeight=" + height);
                if (mTextureView != null) {
                    // Passing the decoded frame size lets the view compute its crop transform
                    // against the video's real proportions.
                    mTextureView.onVideoSizeChange(width, height);
                }

            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {

            }
        });
    }

    /**
     * setVideoContainer must be called first, or this throws. A player that already has a source
     * is reset for the new one, and gets the surface shown so far. Preparation is asynchronous, and
     * playback begins in onPrepared. An IOException from the data source is only printed and never
     * reaches the listener.
     */
    public void start(String url) {
        if (mVideoContainer == null) {
            throw new RuntimeException("画面窗口不能为空");
        }
        if (mediaPlayer == null) {
            init();
        } else {
            // reset returns a reused player to its idle state, where setDataSource may be called
            // again.
            mediaPlayer.reset();
        }
        mediaPlayer.setSurface(mSurface);
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();

        }
    }

    public void start() {
        if (mediaPlayer != null) {
            // Resuming only when not already playing means repeated calls have no further effect.
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
        }
    }

    public void pause() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    /**
     * The player is reset, then released, and the field cleared so a later start(url) builds a new
     * one. The container is dropped too, so setVideoContainer is needed again before the next
     * start(url).
     */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (mVideoContainer != null) {
            mVideoContainer.removeAllViews();
            mVideoContainer = null;
        }
    }

    /**
     * Wraps the given view's current SurfaceTexture in a new Surface for the player; a player must
     * already exist.
     */
    public void setTextureView(TextureView textureView) {
        mediaPlayer.setSurface(new Surface(textureView.getSurfaceTexture()));
    }

    public long getDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    public long getCurrentPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public void seekTo(long value) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(value);
        }
    }

    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    private IJPlayerEventListener mListener;

    public void setIJPlayerEventListener(IJPlayerEventListener listener) {
        mListener = listener;
    }

    public void setVideoContainer(FrameLayout videoContainer, boolean isFull) {
        // A view can have only one parent, so clearing the previous container detaches the shared
        // texture view before it is added to the new one below.
        if (mVideoContainer != null) {
            mVideoContainer.removeAllViews();
        }
        mVideoContainer = videoContainer;
        // The texture view is created once and reused across containers; only its surface listener
        // is replaced on each call.
        if (mTextureView == null) {
            mTextureView = new JTextureView(mVideoContainer.getContext());
        }
        this.full = isFull;
        // Full mode turns the texture view a quarter turn; otherwise any earlier rotation is
        // undone.
        if (isFull) {
            mTextureView.setRotation(90);
        } else {
            mTextureView.setRotation(0);
        }
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

                // The surface reaches the player if it already exists, else the next start(url)
                // hands it over; refresh() reapplies the scaling for the new view.
                mSurface = new Surface(mTextureView.getSurfaceTexture());
                if (mediaPlayer != null) {

                    mediaPlayer.setSurface(mSurface);
                }
                mTextureView.refresh();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Detaching the surface stops the player from rendering into a texture that is
                // being torn down.
                if (mediaPlayer != null)
                    mediaPlayer.setSurface(null);
                // Returning false tells TextureView not to release the SurfaceTexture itself.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
        mVideoContainer.addView(mTextureView);
    }

    public boolean isFull() {
        return full;
    }
}
