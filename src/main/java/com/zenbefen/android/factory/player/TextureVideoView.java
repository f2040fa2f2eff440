/*
 * Plays a video with MediaPlayer onto a TextureView surface, tracking both the player's current
 * state and the state the caller wants. Calls made before preparation finishes only record the
 * target state or seek position, and the prepared callback applies them. Destroying the surface
 * releases the player and remembers the position. When the surface returns with playback wanted,
 * or resume is called, the player is rebuilt and seeks back. Player callbacks update both states
 * before passing events on to the listeners the caller set.
 */
package com.zenbefen.android.factory.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * 以 TextureView 显示的 MediaPlayer 视频视图，用法同 VideoView：setVideoPath 后准备，start/pause/seekTo 控制；
 * 画面销毁（切到后台）时记下位置，resume 时重新打开并回到该位置
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    private Uri mUri;
    private MediaPlayer mMediaPlayer;
    private Surface mSurface;
    private int mCurrentState = STATE_IDLE;
    /**
     * State the caller asked for; survives release(false), so playback restarts once a rebuilt
     * player is ready.
     */
    private int mTargetState = STATE_IDLE;
    /**
     * Position in ms to seek to once prepared; 0 means none.
     */
    private int mSeekWhenPrepared;
    /**
     * Position in ms saved for reopening after the surface goes away; -1 means nothing saved.
     */
    private int mBackVideoDuration = -1;

    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private MediaPlayer.OnErrorListener mOnErrorListener;
    private MediaPlayer.OnInfoListener mOnInfoListener;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;

    public TextureVideoView(Context context) {
        super(context);
        init();
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSurfaceTextureListener(this);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        mOnInfoListener = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setVideoPath(String path) {
        // A null path clears the URI, and openVideo then returns without touching the current
        // player.
        setVideoURI(path == null ? null : Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        mUri = uri;
        mSeekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    private void openVideo() {
        if (mUri == null) {
            return;
        }
        // Drops any previous player but keeps the target state, so a pending start still applies
        // to the new one.
        release(false);
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnPreparedListener(mPreparedListener);
            mMediaPlayer.setOnCompletionListener(mCompletionListener);
            mMediaPlayer.setOnErrorListener(mErrorListener);
            mMediaPlayer.setOnInfoListener(mInfoListener);
            mMediaPlayer.setDataSource(getContext(), mUri);
            // With no surface yet, video output is attached later in onSurfaceTextureAvailable.
            if (mSurface != null) {
                mMediaPlayer.setSurface(mSurface);
            }
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mMediaPlayer.prepareAsync();
            mCurrentState = STATE_PREPARING;
        } catch (Exception ex) {
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            mCurrentState = STATE_PREPARED;
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(mMediaPlayer);
            }
            // seekTo reaches the player now because the state is already PREPARED, and it clears
            // mSeekWhenPrepared.
            int seekToPosition = mSeekWhenPrepared;
            if (seekToPosition != 0) {
                seekTo(seekToPosition);
            }
            // Carries out a start that was asked for while preparing.
            if (mTargetState == STATE_PLAYING) {
                start();
            }
        }
    };

    private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            mTargetState = STATE_PLAYBACK_COMPLETED;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mMediaPlayer);
            }
        }
    };

    private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            // If the caller's error listener handles it, stop there; otherwise report completion
            // so the caller leaves the playing state. Returning true keeps MediaPlayer from
            // calling its own completion callback too.
            if (mOnErrorListener != null && mOnErrorListener.onError(mMediaPlayer, what, extra)) {
                return true;
            }
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mMediaPlayer);
            }
            return true;
        }
    };

    private MediaPlayer.OnInfoListener mInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (mOnInfoListener != null) {
                return mOnInfoListener.onInfo(mp, what, extra);
            }
            return false;
        }
    };

    /**
     * Ready states are PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED; only then is MediaPlayer
     * started, paused, queried or sought.
     */
    private boolean isInPlaybackState() {
        return mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE
                && mCurrentState != STATE_PREPARING;
    }

    public void start() {
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        // Recorded even when not ready, so onPrepared starts playback later.
        mTargetState = STATE_PLAYING;
    }

    public void pause() {
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
        }
        // Also recorded when not ready, which cancels a pending start.
        mTargetState = STATE_PAUSED;
    }

    /**
     * 已释放（如画面销毁后）则重新打开并回到记下的位置，否则继续播放
     */
    public void resume() {
        // Example: playing at 42000 ms, the surface is destroyed, so the position is saved and the
        // player released. resume then sets mSeekWhenPrepared to 42000 and clears the saved value
        // so it is used once. It then reopens, and onPrepared seeks and starts.
        if (mMediaPlayer == null) {
            if (mBackVideoDuration >= 0) {
                mSeekWhenPrepared = mBackVideoDuration;
                mBackVideoDuration = -1;
            }
            int seek = mSeekWhenPrepared;
            openVideo();
            mSeekWhenPrepared = seek;
            // If no URI is set, nothing is opened, but the target still becomes PLAYING.
            mTargetState = STATE_PLAYING;
        } else {
            start();
        }
    }

    public void stopPlayback() {
        if (mMediaPlayer != null) {
            try {
                // stop throws IllegalStateException in states where it is not allowed; that is
                // ignored so the player is still released.
                mMediaPlayer.stop();
            } catch (IllegalStateException e) {
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            // Clearing the target means a recreated surface will not restart playback.
            mTargetState = STATE_IDLE;
        }
    }

    private void release(boolean clearTargetState) {
        if (mMediaPlayer != null) {
            // reset returns the player to idle before it is freed; with clearTargetState false the
            // wanted state outlives the rebuild.
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            if (clearTargetState) {
                mTargetState = STATE_IDLE;
            }
        }
    }

    public int getDuration() {
        if (isInPlaybackState()) {
            return mMediaPlayer.getDuration();
        }
        // -1 until prepared.
        return -1;
    }

    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return mMediaPlayer.getCurrentPosition();
        }
        // 0 until prepared.
        return 0;
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            // Not ready yet: the position waits for onPrepared.
            mSeekWhenPrepared = msec;
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    /**
     * 记下退到后台时的播放位置，重新打开时回到这里
     */
    public void saveToBackVideoDuration(int currentDuration) {
        // onSurfaceTextureDestroyed only saves a position when none is set, so a value given here
        // wins.
        mBackVideoDuration = currentDuration;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        // A surviving player just gets the new surface; a released one is rebuilt only if playback
        // was wanted.
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
        } else if (mTargetState == STATE_PLAYING) {
            resume();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        if (mMediaPlayer != null) {
            // Keeps a position already saved by saveToBackVideoDuration; otherwise uses the
            // current one, 0 if not yet prepared.
            if (mBackVideoDuration < 0) {
                mBackVideoDuration = getCurrentPosition();
            }
            // The target is saved and put back around the release, so onSurfaceTextureAvailable
            // can tell whether to resume.
            int target = mTargetState;
            release(false);
            mTargetState = target;
        }
        // True tells the TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
