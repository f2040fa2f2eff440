/*
 * Wraps an IVideoPlayer view in a control overlay and starts a one-second polling loop as soon as
 * it is built. Each tick reads the position, updates the time text and seek bar, shows the loading
 * spinner when the position has not moved, and hides the bottom controls every fifth tick unless a
 * touch resets the count. Pause, resume and seeks go through 200 ms delayed runnables on one
 * handler, so rapid input collapses to its last value. As the player's listener it updates the
 * controls on prepare, completion and buffering and forwards each event to an optional outer
 * listener, and onDestroy must run to end the loop.
 */
package com.zenbefen.android.factory.player;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenbefen.android.factory.compplayerbase.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.player.impl.VideoPlayerListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.CoreImageLoaderUtil;

public class FullVideoPlayer extends FrameLayout implements IVideoPlayerLifeCycle, VideoPlayerListener {

    private Context context;
    /**
     * Position read on the latest tick; it is compared with oldPosition to tell whether playback
     * has stalled.
     */
    private int currentPosition = 0;
    private View contentView;
    private RelativeLayout video_container;
    private RelativeLayout bottom_layout;

    private RelativeLayout top_layout, center_layout;
    private TextView current_time, total_time;
    private ProgressBar video_progress;
    private ImageView video_cover, close_video;
    private SeekBar seekBar;
    private int totalTime;
    private ToggleButton video_play_bottom_bt;
    private ImageView video_play_center_img;
    private Animation anim_bottom_in, anim_bottom_out;
    private IVideoPlayer player;
    private PlayBean playbean;
    /**
     * Position saved in onPause and sought back to in onResume, but only for player type 0.
     */
    private long lastPosition;
    /**
     * Set on completion and cleared in prepared(); while it is set, show() also reveals the center
     * play layout.
     */
    private boolean isComplete;

    /**
     * Ticks since the last touch or auto-hide; when it reaches 5 the progress loop hides the
     * controls, so they disappear about five seconds after the last touch.
     */
    private int flag = 0;
    private int oldPosition = 0;
    private VideoPlayerListener listener;
    /**
     * Requested pause state, mirroring the bottom toggle, where checked means paused.
     */
    private boolean isPause;
    /**
     * Copy of isPause taken in onPause, so onResume only restarts playback that the user had not
     * paused.
     */
    private boolean userPaused;
    /**
     * Latest requested seek target, read by seekRunnable when the debounce delay ends.
     */
    private long seekto;

    public FullVideoPlayer(Context context) {
        this(context, null);
    }

    public FullVideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init must run before setListener, because the listeners attach to views and to the player
     * found in init; setTimer then starts the progress loop at once.
     */
    public FullVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
        initAnim();
        setListener();
        setTimer();
    }

    private void setTimer() {
        handler.postDelayed(progress, 1000);
    }

    private void init() {
        // Inflated without a root, so the match-parent LayoutParams are supplied in addView
        // instead.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.full_videoplayer_layout, null);
        addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        video_container = (RelativeLayout) contentView.findViewById(R.id.video_container);

        center_layout = (RelativeLayout) contentView.findViewById(R.id.center_layout);
        bottom_layout = (RelativeLayout) contentView.findViewById(R.id.bottom_layout);

        video_progress = (ProgressBar) contentView.findViewById(R.id.video_progress);
        total_time = (TextView) contentView.findViewById(R.id.total_time);
        current_time = (TextView) contentView.findViewById(R.id.current_time);

        video_cover = (ImageView) contentView.findViewById(R.id.video_cover);
        close_video = (ImageView) contentView.findViewById(R.id.close_video);

        seekBar = (SeekBar) contentView.findViewById(R.id.seekbar);

        video_play_center_img = (ImageView) contentView.findViewById(R.id.video_play_center_img);
        video_play_bottom_bt = (ToggleButton) contentView.findViewById(R.id.video_play_bottom_bt);

        player = VideoPlayer.getVideoView(getContext());
        video_container.addView(player.getView());
    }

    public void initAnim() {
        anim_bottom_in = AnimationUtils.loadAnimation(getContext(), R.anim.video_anim_bottom_in);
        anim_bottom_out = AnimationUtils.loadAnimation(getContext(), R.anim.video_anim_bottom_out);
    }

    public void setListener() {
        // Checked means paused; both user taps and the setChecked calls made by this class reach
        // doPauseOrResume through this listener.
        video_play_bottom_bt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                doPauseOrResume(buttonView.isChecked());
            }
        });
        // Starts playback directly and removes the center play layout shown after completion.
        video_play_center_img.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                play();
                center_layout.setVisibility(GONE);
            }
        });
        player.setPlayerListener(this);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; setProgress calls from the progress loop and from seekTo
                // arrive with fromUser false, so they never trigger another seek.
                if (fromUser) {
                    seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        close_video.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                close();
            }
        });

    }

    /**
     * Bound to the looper of the thread that builds the view; it carries the progress loop and the
     * pause/resume and seek runnables, all of which onDestroy clears.
     */
    private Handler handler = new Handler();

    public void setPlayListener(VideoPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Returns nothing despite its name: it stores the position and toggles the spinner. If the
     * last tick read 12000 and this one also reads 12000 while not paused, the spinner shows; a
     * following read of 13000 hides it.
     */
    public void getCurrentPosition() {
        currentPosition = (int) player.getCurrentPos();
        if (currentPosition <= oldPosition && !isPause) {
            video_progress.setVisibility(VISIBLE);
        } else {
            video_progress.setVisibility(GONE);
        }
        oldPosition = currentPosition;
    }

    /**
     * Applies whatever isPause holds when the 200 ms delay ends: paused shows the controls and
     * pauses the player, otherwise the controls hide and playback starts.
     */
    private Runnable showOrHide = new Runnable() {
        @Override
        public void run() {
            if (isPause) {
                show();
                player.onpause();
            } else {
                hide();
                player.play();
            }
        }
    };

    private Runnable seekRunnable = new Runnable() {
        @Override
        public void run() {
            player.seek(seekto);
        }
    };

    private Runnable progress = new Runnable() {
        @Override
        public void run() {
            getCurrentPosition();
            current_time.setText(Util.generateTime(currentPosition));
            seekBar.setProgress(currentPosition);
            // Re-posts itself, so the loop never stops on its own; onDestroy removes it from
            // the handler.
            handler.postDelayed(progress, 1000);
            // Counts ticks for auto-hide; reset to 0 after each hide, or by onTouchEvent on any
            // touch.
            flag++;
            if (flag % 5 == 0) {
                hide();
                flag = 0;
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch restarts the auto-hide count, but only ACTION_UP toggles the controls;
        // returning true consumes the gesture so that the later ACTION_UP reaches this view.
        flag = 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                showOrHide();
                break;
        }
        return true;
    }

    public void doPauseOrResume(boolean isChecked) {
        isPause = isChecked;
        // Removing the pending runnable before reposting it means a burst of toggles within 200 ms
        // applies only the final state.
        handler.removeCallbacks(showOrHide);
        handler.postDelayed(showOrHide, 200);
    }

    public void showOrHide() {
        if (bottom_layout.getVisibility() == View.VISIBLE) {
            hide();
        } else {
            show();
        }
    }

    public void hide() {
        // The visibility check keeps repeated auto-hide ticks from restarting the out animation.
        if (bottom_layout.getVisibility() == View.VISIBLE) {
            bottom_layout.setAnimation(anim_bottom_out);
            bottom_layout.setVisibility(GONE);
            close_video.setVisibility(GONE);
        }
    }

    public void hideWithNoAnim() {
        if (bottom_layout.getVisibility() == View.VISIBLE) {
            bottom_layout.setVisibility(GONE);
            close_video.setVisibility(GONE);
        }
    }

    public void show() {
        if (bottom_layout.getVisibility() == View.GONE) {
            // After completion, showing the controls also brings back the center play button.
            if (isComplete)
                center_layout.setVisibility(VISIBLE);
            bottom_layout.setAnimation(anim_bottom_in);
            bottom_layout.setVisibility(VISIBLE);
            close_video.setVisibility(VISIBLE);
        }
    }

    public void showWithNoAnim() {
        if (bottom_layout.getVisibility() == View.GONE) {
            if (isComplete)
                center_layout.setVisibility(VISIBLE);
            bottom_layout.setVisibility(VISIBLE);
            close_video.setVisibility(VISIBLE);
        }
    }

    private boolean withCover;

    public void setPlayBean(PlayBean playbean) {
        // Points the player at the m3u8 address. When the bean has no img, the cover view is shown
        // and filled from getUrl(); a successful load sets withCover so that prepared() hides the
        // cover once playback is ready, while a failed load hides it at once.
        this.playbean = playbean;
        playbean.setM3u8(playbean.getM3u8());
        player.setUrl(playbean.getM3u8());
        if (TextUtils.isEmpty(playbean.getImg())) {
            video_cover.setVisibility(View.VISIBLE);
            ImageLoaderUtil.loadingImg(getContext(), playbean.getUrl(), video_cover, new CoreImageLoaderUtil.LoadingImageListener() {
                @Override
                public <T> void onResourceReady(T resource) {
                    withCover = true;
                }

                @Override
                public void onLoadFailed() {
                    video_cover.setVisibility(GONE);
                }
            }, Variable.WIDTH, Variable.HEIGHT);
        }

    }

    public void play() {
        player.play();
    }

    public void seekTo(long seekto) {
        this.seekto = seekto;
        // Each call replaces the pending seek, so a drag produces a single player.seek with the
        // last value 200 ms after movement stops, while the bar moves immediately.
        handler.removeCallbacks(seekRunnable);
        handler.postDelayed(seekRunnable, 200);
        seekBar.setProgress((int) seekto);
    }

    @Override
    public void getVideoSize(int w, int h) {

    }

    @Override
    public void onResume() {
        if (userPaused == false) {
            player.play();
            // setChecked(false) also fires the toggle listener, which schedules another play and a
            // hide of the controls 200 ms after this direct play call.
            video_play_bottom_bt.setChecked(false);
            if (player.getPlayerType() == 0) {
                player.seek(lastPosition);
            }
        }
    }

    @Override
    public void onPause() {
        // Must run before setChecked(true), because that call triggers doPauseOrResume(true),
        // which overwrites isPause with true.
        userPaused = isPause;
        lastPosition = player.getCurrentPos();
        player.onpause();
        video_play_bottom_bt.setChecked(true);
    }

    @Override
    public void onStop() {
        player.onstop();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void prepared() {
        isComplete = false;
        center_layout.setVisibility(GONE);
        // The bar's maximum is getTime(), so progress, secondary progress and seek targets all
        // share the units of getTime and getCurrentPos.
        seekBar.setMax((int) player.getTime());
        total_time.setText(Util.generateTime(player.getTime()));

        // Unchecking the toggle and calling doPauseOrResume(false) makes showOrHide hide the
        // controls and start playback 200 ms later.
        video_play_bottom_bt.setChecked(false);

        doPauseOrResume(false);
        if (withCover) {
            video_cover.setVisibility(GONE);
        }
        if (listener != null) {
            listener.prepared();
        }
        player.getVideoWidth();
        player.getVideoHeight();
    }

    @Override
    public void error(String msg, int what, int extra) {
        if (listener != null) {
            listener.error(msg, what, extra);
        }
    }

    @Override
    public void info(String msg, int what, int extra) {
        if (listener != null) {
            listener.info(msg, what, extra);
        }
    }

    @Override
    public void completed() {
        // isComplete is set first so that controls shown afterwards restore the center layout;
        // doPauseOrResume(true) then shows the controls and pauses within 200 ms, while the bar
        // and the player rewind to 0.
        isComplete = true;
        doPauseOrResume(true);
        seekBar.setProgress(0);
        player.seek(0);
        video_play_bottom_bt.setChecked(true);
        video_play_center_img.setVisibility(GONE);
        video_play_center_img.setVisibility(VISIBLE);
        if (listener != null) {
            listener.completed();
        }
    }

    @Override
    public void seekCompleted() {
        if (listener != null) {
            listener.seekCompleted();
        }
    }

    @Override
    public void buffered(String msg, int buff) {
        // The buffer level is drawn as secondary progress against the maximum set in prepared().
        seekBar.setSecondaryProgress(buff);
        if (listener != null) {
            listener.buffered(msg, buff);
        }
    }

    @Override
    public void close() {
        // Only forwards the request; this view neither hides nor releases the player itself.
        if (listener != null) {
            listener.close();
        }
    }
}
