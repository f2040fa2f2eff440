/*
 * Self-built audio bar: play/pause button, seek bar and elapsed/total time. play creates a
 * MediaPlayer and prepares it asynchronously, or resumes it once prepared. A main-thread task
 * refreshes progress every 500 ms while playing. A receiver pauses playback on the package-scoped
 * telephone broadcast or when audio becomes noisy. The owner pairs registerReceiver with
 * unregisterReceiver, which can also release the player.
 */
package com.zenbefen.android.factory.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.CustomToast;

import java.util.Locale;

/**
 * 音频播放条：播放/暂停按钮、进度条和时间。来电（&lt;包名&gt;.telephone 广播）或耳机拔出时暂停。
 */
public class AudioViewLayout extends LinearLayout {
    protected Context mContext;
    protected String audioUrl;
    protected ImageView playBtn;
    protected SeekBar seekBar;
    protected TextView timeText;
    private MediaPlayer player;
    /**
     * True only between onPrepared and releasePlayer; it guards every call that is valid only on a
     * prepared player.
     */
    private boolean prepared = false;
    private BroadcastReceiver pauseReceiver;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Re-posts itself only while the player is playing, so pausing or completing stops the updates
     * without extra bookkeeping.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (player != null && prepared) {
                try {
                    seekBar.setProgress(player.getCurrentPosition());
                    timeText.setText(formatTime(player.getCurrentPosition()) + "/" + formatTime(player.getDuration()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (player.isPlaying()) {
                    handler.postDelayed(this, 500);
                }
            }
        }
    };

    public AudioViewLayout(Context context) {
        super(context);
        init(context);
    }

    public AudioViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(Util.toDip(10), Util.toDip(8), Util.toDip(10), Util.toDip(8));
        playBtn = new ImageView(context);
        playBtn.setImageResource(android.R.drawable.ic_media_play);
        addView(playBtn, new LayoutParams(Util.toDip(32), Util.toDip(32)));
        seekBar = new SeekBar(context);
        LayoutParams seekPar = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        addView(seekBar, seekPar);
        timeText = new TextView(context);
        timeText.setTextSize(12);
        timeText.setText("00:00/00:00");
        addView(timeText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        playBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null && player.isPlaying()) {
                    pause();
                } else {
                    play();
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress units are milliseconds because onPrepared sets the max to the duration;
                // only user drags on a prepared player seek.
                if (fromUser && player != null && prepared) {
                    player.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * An empty URL only shows a toast. A prepared player resumes in place. Otherwise a new player
     * is built and prepared asynchronously, and playback starts in onPrepared.
     */
    protected void play() {
        if (TextUtils.isEmpty(audioUrl)) {
            CustomToast.showToast(mContext, "没有可播放的音频", 0);
            return;
        }
        if (player != null && prepared) {
            player.start();
            playBtn.setImageResource(android.R.drawable.ic_media_pause);
            handler.post(progressTask);
            return;
        }
        try {
            // Any previous player is released first, so at most one MediaPlayer is held.
            releasePlayer();
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(audioUrl);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    seekBar.setMax(mp.getDuration());
                    mp.start();
                    playBtn.setImageResource(android.R.drawable.ic_media_pause);
                    handler.post(progressTask);
                }
            });
            // On completion the button and seek bar reset. progressTask stops by itself because
            // the player is no longer playing, and prepared stays true, so the next play restarts
            // the same player.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playBtn.setImageResource(android.R.drawable.ic_media_play);
                    seekBar.setProgress(0);
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener. The player is released, so the next play prepares
                    // from scratch.
                    releasePlayer();
                    playBtn.setImageResource(android.R.drawable.ic_media_play);
                    CustomToast.showToast(mContext, "音频播放失败", 0);
                    return true;
                }
            });
            // Returns at once; playback, the pause icon and progress updates begin only in
            // onPrepared.
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            releasePlayer();
            CustomToast.showToast(mContext, "音频播放失败", 0);
        }
    }

    protected void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        // The icon and the progress task are reset even when nothing was playing.
        playBtn.setImageResource(android.R.drawable.ic_media_play);
        handler.removeCallbacks(progressTask);
    }

    private void releasePlayer() {
        handler.removeCallbacks(progressTask);
        // Clearing prepared makes the next play build a new player instead of resuming a released
        // one.
        prepared = false;
        if (player != null) {
            try {
                player.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            player = null;
        }
    }

    /** 开始接收来电和耳机拔出的广播（暂停播放） */
    public void registerReceiver() {
        // Repeated calls keep the first receiver, so only one is ever registered.
        if (pauseReceiver != null) {
            return;
        }
        pauseReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                pause();
            }
        };
        // Listens for the package name plus ".telephone" and for AudioManager's becoming-noisy
        // broadcast; both only pause playback.
        IntentFilter filter = new IntentFilter(mContext.getPackageName() + ".telephone");
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        Util.registerLocalReceiver(mContext, pauseReceiver, filter);
    }

    /**
     * 停止接收广播
     *
     * @param needPlayBack false 时同时停止播放并释放播放器
     */
    public void unregisterReceiver(boolean needPlayBack) {
        if (pauseReceiver != null) {
            try {
                // Failures here are only logged, and the field is cleared either way so that
                // registerReceiver can run again.
                mContext.unregisterReceiver(pauseReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            pauseReceiver = null;
        }
        // With needPlayBack false the player is released and the button reset, so the next play
        // prepares the URL again.
        if (!needPlayBack) {
            releasePlayer();
            playBtn.setImageResource(android.R.drawable.ic_media_play);
        }
    }

    private static String formatTime(int millis) {
        // Negative input is clamped to zero. Example: 125000 ms gives 125 s, shown as "02:05".
        // Minutes are not capped at 60, so 3725000 ms shows "62:05".
        int seconds = Math.max(millis, 0) / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
