/*
 * Overlays a video player with advertisements: corner logos, a centre pause image, scrolling title
 * text, floating corner images that show and hide on a timer, and insert ads (image or video) run
 * by a countdown. initAdLayout stores the ad data and player, shows logos and wires controls;
 * onMergeAdData then uses that data and the player's duration to build adMap, ads keyed by start
 * time in ms. The host passes playback positions to setAdShow, which fires each key at most once,
 * while timed repeats run as mHandler messages. When an insert ad ends or its video fails,
 * adVodAction decides how the player continues.
 */
package com.zenbefen.android.factory.player.ad;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.bean.AdBean;
import com.zenbefen.android.factory.bean.AdTypeBean;
import com.zenbefen.android.factory.compplayerbase.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.player.IVideoPlayerLifeCycle;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.player.util.DownTimer;
import com.zenbefen.android.factory.ui.views.MyVideoView;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ScrollTextView;
import com.zenbefen.android.library.CoreImageLoaderUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements IVideoPlayerLifeCycle so the host can forward onResume, onPause, onStop and
 * onDestroy, which here act on the insert ad's countdown, ad video and queued messages.
 */
public class BaseVideoPlayerAdLayout extends FrameLayout implements IVideoPlayerLifeCycle {
    /**
     * Ad kinds stored in AdTypeBean and dispatched by loadAd; pause and logo ads read their beans
     * from adbasebean, the other three take a bean per call.
     */
    public static final int AD_PAUSE = 0;
    public static final int AD_LOGO = 1;
    public static final int AD_ROLL = 2;
    public static final int AD_FLOAT = 3;
    public static final int AD_INSERT = 4;
    /**
     * Compared with AdBean.getType() to pick how an insert ad is shown and later torn down.
     */
    public static final String AD_TYPE_VIDEO = "video";
    public static final String AD_TYPE_IMAGE = "image";
    /**
     * Values of adVodAction, set for each insert ad, that choose what the player does once the ad
     * ends: start the main video, resume it, or treat playback as ended.
     */
    public static final int START = 100;
    public static final int PAUSE = 101;
    public static final int END = 102;
    /**
     * Each corner has a SHOW code, handled after the ad's display time and hiding it, and an
     * INTERVAL code, handled after the gap and showing it again; the two alternate while the
     * bean's num allows.
     */
    public static final int HANDLER_AD_FLOAT_LT_INTERVAL = 111;
    public static final int HANDLER_AD_FLOAT_LT_SHOW = 110;
    public static final int HANDLER_AD_FLOAT_RT_INTERVAL = 113;
    public static final int HANDLER_AD_FLOAT_RT_SHOW = 112;
    public static final int HANDLER_AD_FLOAT_LB_INTERVAL = 115;
    public static final int HANDLER_AD_FLOAT_LB_SHOW = 114;
    public static final int HANDLER_AD_FLOAT_RB_INTERVAL = 117;
    public static final int HANDLER_AD_FLOAT_RB_SHOW = 116;
    /**
     * Queued after each scroll of the roll text ends, to start the next scroll once the bean's
     * interval has passed.
     */
    public static final int HANDLER_AD_ROLL = 118;
    /**
     * Stall check for the insert video, repeated every 500 ms while the ad video plays.
     */
    public static final int HANDLER_AD_VIDEO = 119;
    public static final int HANDLER_AD_VIDEO_RES_POSITION = 120;
    /**
     * Handed back to the player through setPlayBean when a pre-roll ad finishes.
     */
    private PlayBean bean;
    private RelativeLayout mVideo_player_ad;
    private MyVideoView mVideo_player_ad_video;
    private RelativeLayout mVideo_player_ad_center_view, mVideo_player_ad_left_top_view, mVideo_player_ad_right_top_view, mVideo_player_ad_left_bottom_view, mVideo_player_ad_right_bottom_view;
    private ImageView mVideo_player_ad_center_img, mVideo_player_ad_center_close, mVideo_player_ad_left_top_img, mVideo_player_ad_left_top_close,
            mVideo_player_ad_right_top_img, mVideo_player_ad_right_top_close, mVideo_player_ad_left_bottom_img, mVideo_player_ad_left_bottom_close,
            mVideo_player_ad_right_bottom_img, mVideo_player_ad_right_bottom_close;
    private ScrollTextView mVideo_player_ad_scroll_text;
    private RelativeLayout mVideo_player_ad_bottom_control_view;
    private ImageView mVideo_player_ad_bottom_start_or_pause, mVideo_player_ad_bottom_mute, mVideo_player_ad_bottom_change_screen;
    private LinearLayout mVideo_player_ad_more_info;
    private LinearLayout mVideo_player_ad_center_pause_view;
    private ImageView mVideo_player_ad_back;
    private TextView mVideo_player_ad_times;
    /**
     * Stays -1 until the first insert ad sets it to START, PAUSE or END.
     */
    private int adVodAction = -1;
    /**
     * currentVolume holds the music stream volume saved when the mute button was pressed; 0 means
     * there is nothing to restore. adWidth and adHeight size the corner ads and the pasueImg pair
     * sizes the pause ad; all are 0 until onViewChanged runs.
     */
    private int currentVolume = 0, adWidth, adHeight, pasueImgWidth, pasueImgHeight;
    /**
     * Player size in pixels from onViewChanged, used as the requested size of an insert image.
     */
    private int videoWidth, videoHeight;
    private ImageView mVideo_player_ad_image;
    /**
     * The main player this layout overlays; it is paused, hidden and locked while an insert ad
     * runs and handed control again afterwards.
     */
    private VideoPlayerBase mVideoViewLayout;

    private AudioManager mAM;
    /**
     * Length of the current insert ad in milliseconds, taken from the bean's time.
     */
    private long totalTime = 0;
    /**
     * True from setAdInsertShow until the countdown finishes or the ad video errors; it gates
     * touch handling, the stall check and the lifecycle methods.
     */
    private boolean isAdPlay = false;
    /**
     * Insert beans plus the start and end beans, filled by onMergeAdData and returned by
     * getInsertAdData.
     */
    private ArrayList<AdBean> insertList;
    private AdBaseBean adbasebean;
    /**
     * currentAdRollBean is the roll ad whose num the handler counts down, currentAdInsertBean the
     * insert ad on screen, read by onFinish, onError and the more-info button, and adPauseBean the
     * ad shown on pause.
     */
    private AdBean currentAdRollBean, currentAdInsertBean, adPauseBean;

    /**
     * Frame size of the ad video, read when it is prepared; 0 until then, which makes setVideoSize
     * do nothing.
     */
    private int videoSourceWidth = 0, videoSourceHeight = 0;

    /**
     * Highest whole-second position passed to setAdShow; starting at -1 lets position 0 fire
     * pre-roll ads.
     */
    private long lastPosition = -1;

    /**
     * adAllList is the flat working list built by onMergeAdData; adMap groups those entries by
     * start time so setAdShow can find every ad due at one second with a single lookup.
     */
    private ArrayList<AdTypeBean> adAllList = new ArrayList<>();
    private HashMap<Long, ArrayList<AdTypeBean>> adMap = new HashMap<>();

    /**
     * Created afresh for each insert ad; null before the first one and after onDestroy.
     */
    private AdInsertCountDownTimer adInsertCountDownTimer;
    private ImageView mVideo_player_ad_loading;
    private String insertAdType;
    /**
     * Ad video position seen at the previous stall check; an unchanged value means playback has
     * stalled.
     */
    private int old_duration = -1;
    /**
     * Set when a video insert ad starts and cleared on its first onPrepared, so that first
     * preparation starts the countdown instead of seeking.
     */
    private boolean isInit = false;

    public BaseVideoPlayerAdLayout(Context context) {
        this(context, null);
    }

    public BaseVideoPlayerAdLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoPlayerAdLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // mContext must be assigned before initView, which inflates the layout and loads the
        // spinner with it.
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflated with no parent and then added as this view's only child.
        View view = LayoutInflater.from(mContext).inflate(R.layout.video_player_ad_base_layout, null);
        mVideo_player_ad = (RelativeLayout) view.findViewById(R.id.video_player_ad);
        mVideo_player_ad_video = (MyVideoView) view.findViewById(R.id.video_player_ad_video);
        mVideo_player_ad_image = (ImageView) view.findViewById(R.id.video_player_ad_image);
        mVideo_player_ad_left_top_view = (RelativeLayout) view.findViewById(R.id.video_player_ad_left_top_view);
        mVideo_player_ad_left_top_img = (ImageView) view.findViewById(R.id.video_player_ad_left_top_img);
        mVideo_player_ad_left_top_close = (ImageView) view.findViewById(R.id.video_player_ad_left_top_close);
        mVideo_player_ad_right_top_view = (RelativeLayout) view.findViewById(R.id.video_player_ad_right_top_view);
        mVideo_player_ad_right_top_img = (ImageView) view.findViewById(R.id.video_player_ad_right_top_img);
        mVideo_player_ad_right_top_close = (ImageView) view.findViewById(R.id.video_player_ad_right_top_close);
        mVideo_player_ad_left_bottom_view = (RelativeLayout) view.findViewById(R.id.video_player_ad_left_bottom_view);
        mVideo_player_ad_left_bottom_img = (ImageView) view.findViewById(R.id.video_player_ad_left_bottom_img);
        mVideo_player_ad_left_bottom_close = (ImageView) view.findViewById(R.id.video_player_ad_left_bottom_close);
        mVideo_player_ad_right_bottom_view = (RelativeLayout) view.findViewById(R.id.video_player_ad_right_bottom_view);
        mVideo_player_ad_right_bottom_img = (ImageView) view.findViewById(R.id.video_player_ad_right_bottom_img);
        mVideo_player_ad_right_bottom_close = (ImageView) view.findViewById(R.id.video_player_ad_right_bottom_close);
        mVideo_player_ad_center_view = (RelativeLayout) view.findViewById(R.id.video_player_ad_center_view);
        mVideo_player_ad_center_img = (ImageView) view.findViewById(R.id.video_player_ad_center_img);
        mVideo_player_ad_center_close = (ImageView) view.findViewById(R.id.video_player_ad_center_close);
        mVideo_player_ad_scroll_text = (ScrollTextView) view.findViewById(R.id.video_player_ad_scroll_text);
        mVideo_player_ad_bottom_control_view = (RelativeLayout) view.findViewById(R.id.video_player_ad_bottom_control_view);
        mVideo_player_ad_bottom_start_or_pause = (ImageView) view.findViewById(R.id.video_player_ad_bottom_start_or_pause);
        // Selected state carries each toggle: start_or_pause selected means paused, mute selected
        // means muted, change_screen selected means full screen; all begin unselected.
        mVideo_player_ad_bottom_start_or_pause.setSelected(false);
        mVideo_player_ad_bottom_mute = (ImageView) view.findViewById(R.id.video_player_ad_bottom_mute);
        mVideo_player_ad_bottom_mute.setSelected(false);
        mVideo_player_ad_bottom_change_screen = (ImageView) view.findViewById(R.id.video_player_ad_bottom_change_screen);
        mVideo_player_ad_bottom_change_screen.setSelected(false);
        mVideo_player_ad_more_info = (LinearLayout) view.findViewById(R.id.video_player_ad_more_info);
        mVideo_player_ad_center_pause_view = (LinearLayout) view.findViewById(R.id.video_player_ad_center_pause_view);
        mVideo_player_ad_back = (ImageView) view.findViewById(R.id.video_player_ad_back);
        mVideo_player_ad_times = (TextView) view.findViewById(R.id.video_player_ad_times);
        mVideo_player_ad_loading = (ImageView) view.findViewById(R.id.video_player_ad_loading);
        // The loading spinner stays hidden until the stall check in mHandler finds the ad video
        // not advancing.
        ThemeUtil.loadGif(mContext, mVideo_player_ad_loading, R.drawable.video_typetwo_loadding_icon);
        Util.setVisibility(mVideo_player_ad_loading, GONE);
        addView(view);

    }

    public void initAdLayout(AdBaseBean adbasebean, PlayBean bean, VideoPlayerBase mVideoViewLayout, VideoPlayListener mVideoLayoutListener) {
        // With a null adbasebean nothing is stored, so the player, listener and audio manager stay
        // unset and no listeners are wired.
        if (adbasebean == null) {
            return;
        }
        this.bean = bean;
        this.adbasebean = adbasebean;
        this.mVideoViewLayout = mVideoViewLayout;
        this.mVideoLayoutListener = mVideoLayoutListener;
        // Used by the mute button and to restore the saved volume when an insert ad ends.
        mAM = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // The ad container fills its parent until setAdVideoSize gives it a fixed size.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mVideo_player_ad.setLayoutParams(layoutParams);
        adPauseBean = adbasebean.getPause_bean();
        // Logo ads appear at once, sized by adWidth and adHeight as they stand at this moment.
        loadAd(AD_LOGO, null);
        setListener();
    }

    /**
     * Needs initAdLayout to have run first, since it reads adbasebean and the player's duration;
     * with a duration of 500 ms or less no end ad is added.
     */
    public void onMergeAdData() {
        insertList = adbasebean.getInsert_bean();
        if (insertList == null) {
            insertList = new ArrayList<>();
        }
        // The start bean becomes an insert ad at 0 ms, so the first position reported to setAdShow
        // plays it as a pre-roll.
        AdBean startBean = adbasebean.getStart_bean();
        if (startBean != null) {
            startBean.setStarttime(0);
            insertList.add(startBean);
        }
        // The end ad is keyed on the last whole second at least half a second before the end so
        // it fires while progress still reports. Example: duration 60000 gives 59000. If that
        // leaves 0 or less, no end ad is added.
        long duration = (mVideoViewLayout.getDuration() - 500) / 1000 * 1000;
        if (duration > 0) {
            AdBean endBean = adbasebean.getEnd_bean();
            if (endBean != null) {
                endBean.setStarttime(duration);
                insertList.add(endBean);
            }
        }
        // Insert ads are wrapped first, then roll ads, then float ads, and that order is kept
        // inside each adMap group.
        if (insertList != null && insertList.size() > 0) {
            for (int i = 0; i < insertList.size(); i++) {
                AdBean adBean = insertList.get(i);
                if (adBean != null) {
                    AdTypeBean adTypeBean = new AdTypeBean();
                    adTypeBean.setStartTime(adBean.getStarttime());
                    adTypeBean.setAdType(AD_INSERT);
                    adTypeBean.setAdBean(adBean);
                    adAllList.add(adTypeBean);
                }
            }
        }

        ArrayList<AdBean> rollList = adbasebean.getRoll_bean();
        if (rollList != null && rollList.size() > 0) {
            for (int i = 0; i < rollList.size(); i++) {
                AdBean adBean = rollList.get(i);
                if (adBean != null) {
                    AdTypeBean adTypeBean = new AdTypeBean();
                    adTypeBean.setStartTime(adBean.getStarttime());
                    adTypeBean.setAdType(AD_ROLL);
                    adTypeBean.setAdBean(adBean);
                    adAllList.add(adTypeBean);
                }
            }
        }


        ArrayList<AdBean> floatList = adbasebean.getFloat_bean();
        if (floatList != null && floatList.size() > 0) {
            for (int i = 0; i < floatList.size(); i++) {
                AdBean adBean = floatList.get(i);
                if (adBean != null) {
                    AdTypeBean adTypeBean = new AdTypeBean();
                    adTypeBean.setStartTime(adBean.getStarttime());
                    adTypeBean.setAdType(AD_FLOAT);
                    adTypeBean.setAdBean(adBean);
                    adAllList.add(adTypeBean);
                }
            }
        }

        // Groups entries by start time: each entry collects every later entry with the same time,
        // which is removed from adAllList, so each time is put into adMap once. Example: an insert
        // at 0, a roll at 0 and a float at 30000 give adMap {0: [insert, roll], 30000: [float]}.
        // Because setAdShow rounds positions down to whole seconds and looks keys up exactly, only
        // start times that are multiples of 1000 can ever fire.
        if (adAllList != null && adAllList.size() > 0) {
            for (int i = 0; i < adAllList.size(); i++) {
                AdTypeBean adTypeBean = adAllList.get(i);
                if (adTypeBean != null) {
                    ArrayList<AdTypeBean> startTimeList = new ArrayList<>();
                    startTimeList.add(adTypeBean);
                    long starttime = adTypeBean.getStartTime();
                    for (int j = 0; j < adAllList.size(); j++) {
                        if (j > i) {
                            AdTypeBean adTypeBean1 = adAllList.get(j);
                            if (adTypeBean1 != null && starttime == adTypeBean1.getStartTime()) {
                                startTimeList.add(adTypeBean1);
                                adAllList.remove(j);
                                // Removing shifts the next entry into index j, so j steps back to
                                // check it.
                                j--;
                            }
                        }
                    }
                    adMap.put(starttime, startTimeList);
                }
            }
        }
    }

    /**
     * Shows every logo bean at once in the corner given by its position; any position outside 1 to
     * 4 is skipped, and two logos for one corner leave the later image in place.
     */
    private void setAdLogoShow() {
        final ArrayList<AdBean> logoList = adbasebean.getLogo_bean();
        if (logoList != null && logoList.size() > 0) {
            for (int i = 0; i < logoList.size(); i++) {
                final AdBean adBean = logoList.get(i);
                if (adBean != null) {
                    // Positions 1 to 4 are left-top, right-top, left-bottom and right-bottom; the
                    // corner views are shared with float ads, and the close button is hidden so a
                    // logo cannot be dismissed.
                    switch (adBean.getPosition()) {
                        case 1:
                            Util.setVisibility(mVideo_player_ad_left_top_view, VISIBLE);
                            Util.setVisibility(mVideo_player_ad_left_top_close, GONE);
                            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mVideo_player_ad_left_top_img.getLayoutParams();
                            layoutParams1.setMargins(0, 0, 0, 0);
                            mVideo_player_ad_left_top_img.setLayoutParams(layoutParams1);
                            ImageLoaderUtil.loadingImg(mContext, adBean.getMaterial(), mVideo_player_ad_left_top_img, 0, new CoreImageLoaderUtil.LoadingImageListener() {
                                @Override
                                public <T> void onResourceReady(T resource) {

                                }

                                @Override
                                public void onLoadFailed() {
                                    // On a failed load the whole corner view is hidden rather than
                                    // left empty.
                                    Util.setVisibility(mVideo_player_ad_left_top_view, GONE);
                                }
                            }, adWidth, adHeight);
                            break;
                        case 2:
                            Util.setVisibility(mVideo_player_ad_right_top_view, VISIBLE);
                            Util.setVisibility(mVideo_player_ad_right_top_close, GONE);
                            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mVideo_player_ad_right_top_img.getLayoutParams();
                            layoutParams2.setMargins(Util.dip2px(8), 0, 0, 0);
                            mVideo_player_ad_right_top_img.setLayoutParams(layoutParams2);
                            ImageLoaderUtil.loadingImg(mContext, adBean.getMaterial(), mVideo_player_ad_right_top_img, 0, new CoreImageLoaderUtil.LoadingImageListener() {
                                @Override
                                public <T> void onResourceReady(T resource) {

                                }

                                @Override
                                public void onLoadFailed() {
                                    Util.setVisibility(mVideo_player_ad_right_top_view, GONE);
                                }
                            }, adWidth, adHeight);
                            break;
                        case 3:
                            Util.setVisibility(mVideo_player_ad_left_bottom_view, VISIBLE);
                            Util.setVisibility(mVideo_player_ad_left_bottom_close, GONE);
                            ImageLoaderUtil.loadingImg(mContext, adBean.getMaterial(), mVideo_player_ad_left_bottom_img, 0, new CoreImageLoaderUtil.LoadingImageListener() {
                                @Override
                                public <T> void onResourceReady(T resource) {

                                }

                                @Override
                                public void onLoadFailed() {
                                    Util.setVisibility(mVideo_player_ad_left_bottom_view, GONE);
                                }
                            }, adWidth, adHeight);
                            break;
                        case 4:
                            Util.setVisibility(mVideo_player_ad_right_bottom_view, VISIBLE);
                            Util.setVisibility(mVideo_player_ad_right_bottom_close, GONE);
                            RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) mVideo_player_ad_right_bottom_img.getLayoutParams();
                            layoutParams4.setMargins(Util.dip2px(8), Util.dip2px(8), 0, 0);
                            mVideo_player_ad_right_bottom_img.setLayoutParams(layoutParams4);
                            ImageLoaderUtil.loadingImg(mContext, adBean.getMaterial(), mVideo_player_ad_right_bottom_img, 0, new CoreImageLoaderUtil.LoadingImageListener() {
                                @Override
                                public <T> void onResourceReady(T resource) {

                                }

                                @Override
                                public void onLoadFailed() {
                                    Util.setVisibility(mVideo_player_ad_right_bottom_view, GONE);
                                }
                            }, adWidth, adHeight);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Wires the ad video's prepare, error and completion callbacks and every button; each listener
     * reads the current fields when it fires, so one set of listeners serves every insert ad.
     */
    private void setListener() {
        mVideo_player_ad_video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // If reading the size throws, the previous values stay, and while they are 0
                // setVideoSize leaves the ad video as it is.
                try {
                    videoSourceWidth = mp.getVideoWidth();
                    videoSourceHeight = mp.getVideoHeight();
                } catch (Exception e) {

                }
                setVideoSize();
                mVideo_player_ad_video.start();
                // First preparation of this ad starts the countdown; any later preparation of the
                // same ad instead seeks to the time already elapsed, which getRemainTime returns.
                // Example: a 15000 ms ad with 9000 ms left seeks to 6000.
                if (isInit) {
                    isInit = false;
                    adInsertCountDownTimer.start();
                } else if (adInsertCountDownTimer != null) {
                    int pos = (int) adInsertCountDownTimer.getRemainTime();
                    mVideo_player_ad_video.seekTo(pos);
                }

                // In both cases resume is called, so a countdown held by onPause or by the stall
                // check runs again.
                if (adInsertCountDownTimer != null) {
                    adInsertCountDownTimer.resume();
                }
                // Any queued stall check is removed before a new one is sent, so only one 500 ms
                // chain runs.
                if (mHandler.hasMessages(HANDLER_AD_VIDEO)) {
                    mHandler.removeMessages(HANDLER_AD_VIDEO);
                }
                mHandler.sendEmptyMessageDelayed(HANDLER_AD_VIDEO, 500);

            }
        });
        mVideo_player_ad_video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Ends the ad along the same steps as AdInsertCountDownTimer.onFinish, but cancels
                // the countdown instead of letting it finish, and always pauses and hides the ad
                // video.
                isAdPlay = false;
                mVideo_player_ad_times.setText("0s");
                Util.setVisibility(mVideo_player_ad_back, GONE);
                Util.setVisibility(mVideo_player_ad_times, GONE);
                Util.setVisibility(mVideo_player_ad_bottom_control_view, GONE);
                // Re-enables seeking for the same position that setAdInsertShow disabled.
                mVideoViewLayout.setSeekEnable(currentAdInsertBean.getPosition());
                mVideo_player_ad_video.pause();
                Util.setVisibility(mVideo_player_ad_video, View.GONE);
                Util.setVisibility(mVideo_player_ad_loading, View.GONE);
                if (adInsertCountDownTimer != null) {
                    adInsertCountDownTimer.cancel();
                }
                // The saved volume is restored only when the mute button earlier stored a non-zero
                // value.
                if (currentVolume != 0) {
                    mAM.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                }
                // START hands the main video to the player, END moves to the next episode or
                // completes, and PAUSE resumes the main video.
                if (adVodAction == START) {//开始前
                    mVideoViewLayout.setPlayBean(bean);
                } else if (adVodAction == END) {//播放结束后
                    onEnd();
                } else {
                    mVideoViewLayout.onResume();
                }
                return false;
            }
        });
        mVideo_player_ad_video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Completion only stops the stall check and hides the spinner; the ad ends when
                // the countdown finishes, not when the video file ends.
                if (mHandler.hasMessages(HANDLER_AD_VIDEO)) {
                    mHandler.removeMessages(HANDLER_AD_VIDEO);
                }
                Util.setVisibility(mVideo_player_ad_loading, View.GONE);
            }
        });

        mVideo_player_ad_bottom_start_or_pause.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Selected means paused. The countdown is paused and resumed for image and video
                // ads alike, since it alone ends the ad; a pause with one second or less left ends
                // the ad at once.
                if (mVideo_player_ad_bottom_start_or_pause.isSelected()) {
                    mVideo_player_ad_bottom_start_or_pause.setSelected(false);
                    if (TextUtils.equals(insertAdType, AD_TYPE_VIDEO)) {
                        mVideo_player_ad_video.resume();
                    }
                    adInsertCountDownTimer.resume();
                } else {
                    mVideo_player_ad_bottom_start_or_pause.setSelected(true);
                    if (TextUtils.equals(insertAdType, AD_TYPE_VIDEO)) {
                        mVideo_player_ad_video.pause();
                    }
                    adInsertCountDownTimer.pause();
                    Util.setVisibility(mVideo_player_ad_loading, View.GONE);
                }
            }
        });

        mVideo_player_ad_bottom_mute.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Muting saves the device's music stream volume and sets it to 0; unmuting writes
                // the saved value back. onFinish and onError restore it as well when it is
                // non-zero.
                if (mVideo_player_ad_bottom_mute.isSelected()) {
                    mAM.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    mVideo_player_ad_bottom_mute.setSelected(false);
                } else {
                    currentVolume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
                    mAM.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    mVideo_player_ad_bottom_mute.setSelected(true);
                }
            }
        });

        mVideo_player_ad_bottom_change_screen.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Chooses full screen or back from the player's own state, then mirrors that in
                // the button's selected state.
                if (!mVideoViewLayout.isFull()) {
                    mVideoLayoutListener.fullScreen();
                    mVideo_player_ad_bottom_change_screen.setSelected(true);
                } else {
                    mVideoLayoutListener.back();
                    mVideo_player_ad_bottom_change_screen.setSelected(false);
                }
            }
        });

        mVideo_player_ad_more_info.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Opens the link of the insert ad on screen; an empty link does nothing.
                if (!Util.isEmpty(currentAdInsertBean.getLink())) {
                    Go2Util.goTo(mContext, "", currentAdInsertBean.getLink(), "", null);
                }
            }
        });

        mVideo_player_ad_back.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Outside full screen this finishes the hosting activity, so mContext must be an
                // Activity; in full screen it only leaves full screen through the listener.
                if (!mVideoViewLayout.isFull()) {
                    ((Activity) mContext).finish();
                } else {
                    mVideoLayoutListener.back();
                }
            }
        });

        mVideo_player_ad_center_view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Opens the pause ad's link when it has one.
                if (!Util.isEmpty(adPauseBean.getLink())) {
                    Go2Util.goTo(mContext, "", adPauseBean.getLink(), "", null);
                }
            }
        });

        mVideo_player_ad_center_close.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Util.setVisibility(mVideo_player_ad_center_view, GONE);
            }
        });
    }

    /**
     * Fits the ad video to the player's height and scales its width by the video's aspect ratio.
     * Example: a 1280 by 720 ad in a player 540 pixels high becomes 960 by 540. Full screen uses
     * Variable.HEIGHT instead of the player's height; an unknown source size returns early, which
     * also avoids dividing by zero.
     */
    private void setVideoSize() {
        if (videoSourceWidth == 0 || videoSourceHeight == 0) {
            return;
        }
        if (mVideoViewLayout.isFull()) {
            mVideo_player_ad_video.setDimensions(Variable.HEIGHT * videoSourceWidth / videoSourceHeight, Variable.HEIGHT);
        } else {
            mVideo_player_ad_video.setDimensions(mVideoViewLayout.getHeight() * videoSourceWidth / videoSourceHeight, mVideoViewLayout.getHeight());
        }
    }

    public void showPauseAd() {
        loadAd(AD_PAUSE, null);
    }

    public void hidePauseAd() {
        Util.setVisibility(mVideo_player_ad_center_view, GONE);
    }

    /**
     * Types other than the five ad kinds are ignored; pause and logo ads take their beans from
     * adbasebean, so adBean may be null for them.
     */
    private void loadAd(int adType, AdBean adBean) {
        switch (adType) {
            case AD_PAUSE:
                setAdPauseShow();
                break;
            case AD_LOGO:
                setAdLogoShow();
                break;
            case AD_ROLL:
                setAdRollShow(adBean);
                break;
            case AD_FLOAT:
                setAdFloatShow(adBean);
                break;
            case AD_INSERT:
                setAdInsertShow(adBean);
                break;
        }
    }

    /**
     * With no pause bean nothing is shown; otherwise the image is requested at the pause size
     * computed by setPauseViewSize.
     */
    private void setAdPauseShow() {
        if (adPauseBean != null) {
            Util.setVisibility(mVideo_player_ad_center_view, VISIBLE);
            ImageLoaderUtil.loadingImg(mContext, adPauseBean.getMaterial(), mVideo_player_ad_center_img, pasueImgWidth, pasueImgHeight);
        }
    }

    /**
     * An empty title shows nothing. With num 1 the text scrolls once. With num above 1 and no
     * interval, the count goes to ScrollTextView in one call; with an interval, each scroll is
     * counted in num and the next is queued after the interval while num stays above 0. Example:
     * num 3, interval 5000 gives a scroll, a 5 s wait, a scroll, a wait and a last scroll, leaving
     * num at 0. A num of 0 or less sets the text but never starts it.
     */
    private void setAdRollShow(final AdBean adBean) {
        currentAdRollBean = adBean;
        String title = adBean.getTitle();
        final int num = adBean.getNum();
        if (!Util.isEmpty(title)) {
            Util.setVisibility(mVideo_player_ad_scroll_text, VISIBLE);
            mVideo_player_ad_scroll_text.setText(title);
            if (num == 1) {
                mVideo_player_ad_scroll_text.init(mContext, 1);
            } else if (num > 1) {
                if (currentAdRollBean.getInterval() <= 0) {
                    mVideo_player_ad_scroll_text.init(mContext, num);
                } else {
                    // num is lowered on the bean itself, so the same bean shown again starts from
                    // the reduced count.
                    int num1 = currentAdRollBean.getNum();
                    currentAdRollBean.setNum(--num1);
                    mVideo_player_ad_scroll_text.init(mContext, 1);
                    mVideo_player_ad_scroll_text.setOnScrollEndListener(new ScrollTextView.OnScrollEndListener() {
                        @Override
                        public void OnEnd() {
                            if (currentAdRollBean.getNum() > 0) {
                                mHandler.sendEmptyMessageDelayed(HANDLER_AD_ROLL, currentAdRollBean.getInterval());
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Created without a looper, so it runs on the thread that constructs this view; all timed
     * float, roll and stall work goes through it.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AdBean adBean;
            switch (msg.what) {
                // Hides the corner after its display time. While num is 1 or more it is lowered
                // and the corner is queued to reappear after the interval; at 0 the cycle ends
                // with the corner hidden.
                case HANDLER_AD_FLOAT_LT_SHOW:
                    Util.setVisibility(mVideo_player_ad_left_top_view, GONE);
                    adBean = (AdBean) mVideo_player_ad_left_top_view.getTag();
                    if (adBean.getNum() >= 1) {
                        int num = adBean.getNum();
                        adBean.setNum(--num);
                        mVideo_player_ad_left_top_view.setTag(adBean);
                        mHandler.sendEmptyMessageDelayed(HANDLER_AD_FLOAT_LT_INTERVAL, adBean.getInterval());
                    }
                    break;
                // Shows the corner again and queues its hiding after the display time; num is
                // lowered here only while it is above 1.
                case HANDLER_AD_FLOAT_LT_INTERVAL:
                    Util.setVisibility(mVideo_player_ad_left_top_view, VISIBLE);
                    adBean = (AdBean) mVideo_player_ad_left_top_view.getTag();
                    if (adBean.getNum() > 1) {
                        int num = adBean.getNum();
                        adBean.setNum(--num);
                    }
                    mVideo_player_ad_left_top_view.setTag(adBean);
                    mHandler.sendEmptyMessageDelayed(HANDLER_AD_FLOAT_LT_SHOW, adBean.getTime());
                    break;
                // The right-top, left-bottom and right-bottom cases repeat the same show and hide
                // cycle on their own corner views.
                case HANDLER_AD_FLOAT_RT_SHOW:
                    Util.setVisibility(mVideo_player_ad_right_top_view, GONE);
                    adBean = (AdBean) mVideo_player_ad_right_top_view.getTag();
                    if (adBean.getNum() >= 1) {
                        int num = adBean.getNum();
                        adBean.setNum(--num);
                        mVideo_player_ad_right_top_view.setTag(adBean);
                        mHandler.sendEmptyMessageDelayed(HANDLER_AD_FLOAT_RT_INTERVAL, adBean.getInterval());
                    }
                    break;
                case HANDLER_AD_FLOAT_RT_INTERVAL:
                    Util.setVisibility(mVideo_player_ad_right_top_view, VISIBLE);
                    adBean = (AdBean) mVideo_player_ad_right_top_view.getTag();
                    if (adBean.getNum() > 1) {
                        int num = adBean.getNum();
                        adBean.setNum(--num);
                    }
                    mVideo_player_ad_right_top_view.setTag(adBean);
                    mHandler.sendEmptyMessageDelayed(HANDLER_AD_FLOAT_RT_SHOW, adBean.getTime());
                    break;
                case HANDLER_AD_FLOAT_LB_SHOW:
                    Util.setVisibility(mVideo_player_ad_left_bottom_view, GONE);
                    adBean = (AdBean) mVideo_player_ad_left_bottom_view.getTag();
                    if (adBean.getNum() >= 1) {
                        int num = adBean.getNum();
                        adBean.setNum(--num);
                        mVideo_player_ad_left_bottom_view.setTag(adBean);
                        mHandler.sendEmptyMessageDelayed(HANDLER_AD_FLOAT_LB_INTERVAL, adBean.getInterval());
                    }
                    break;
                case HANDLER_AD_FLOAT_LB_INTERVAL:
                    Util.setVisibility(mVideo_player_ad_left_bottom_view, VISIBLE);
                    adBean = (AdBean) mVideo_player_ad_left_bottom_view.getTag();
                    if (adBean.getNum() > 1) {
                        int num = adBean.getNum();
                        adBean.setNum(--num);
                    }
                    mVideo_player_ad_left_bottom_view.setTag(adBean);
                    mHandler.sendEmptyMessageDelayed(HANDLER_AD_FLOAT_LB_SHOW, adBean.getTime());
                    break;
                case HANDLER_AD_FLOAT_RB_SHOW:
                    Util.setVisibility(mVideo_player_ad_right_bottom_view, GONE);
                    adBean = (AdBean) mVideo_player_ad_right_bottom_view.getTag();
                    if (adBean.getNum() >= 1) {
                        int num = adBean.getNum();
                        adBean.setNum(--num);
                        mVideo_player_ad_right_bottom_view.setTag(adBean);
                        mHandler.sendEmptyMessageDelayed(HANDLER_AD_FLOAT_RB_INTERVAL, adBean.getInterval());
                    }
                    break;
                case HANDLER_AD_FLOAT_RB_INTERVAL:
                    Util.setVisibility(mVideo_player_ad_right_bottom_view, VISIBLE);
                    adBean = (AdBean) mVideo_player_ad_right_bottom_view.getTag();
                    if (adBean.getNum() > 1) {
                        int num = adBean.getNum();
                        adBean.setNum(--num);
                    }
                    mVideo_player_ad_right_bottom_view.setTag(adBean);
                    mHandler.sendEmptyMessageDelayed(HANDLER_AD_FLOAT_RB_SHOW, adBean.getTime());
                    break;
                // Each further scroll lowers num first, scrolls once and sets a listener that
                // queues the next scroll while num stays above 0.
                case HANDLER_AD_ROLL:
                    int num = currentAdRollBean.getNum();
                    currentAdRollBean.setNum(--num);
                    mVideo_player_ad_scroll_text.init(mContext, 1);
                    mVideo_player_ad_scroll_text.setOnScrollEndListener(new ScrollTextView.OnScrollEndListener() {
                        @Override
                        public void OnEnd() {
                            if (currentAdRollBean.getNum() > 0) {
                                mHandler.sendEmptyMessageDelayed(HANDLER_AD_ROLL, currentAdRollBean.getInterval());
                            }
                        }
                    });
                    break;

                // Every 500 ms, an unchanged ad video position shows the spinner and pauses the
                // countdown, and a moved position hides it and resumes a paused countdown.
                // Example: positions 4000 then 4000 show the spinner. The chain stops once
                // isAdPlay is false or the video is not playing, and onPrepared starts it again.
                case HANDLER_AD_VIDEO:
                    if (isAdPlay && mVideo_player_ad_video.isPlaying()) {
                        int duration = mVideo_player_ad_video.getCurrentPosition();
                        if (old_duration == duration) {
                            Util.setVisibility(mVideo_player_ad_loading, View.VISIBLE);
                            if (adInsertCountDownTimer != null) {
                                adInsertCountDownTimer.pause();
                            }
                        } else {
                            Util.setVisibility(mVideo_player_ad_loading, View.GONE);
                            if (adInsertCountDownTimer != null && adInsertCountDownTimer.isPause()) {
                                adInsertCountDownTimer.resume();
                            }
                        }
                        old_duration = duration;
                        mHandler.sendEmptyMessageDelayed(HANDLER_AD_VIDEO, 500);
                    }
                    break;
            }
        }
    };


    /**
     * Uses the same corner views as logo ads, with the close button shown, and stores the bean in
     * the corner's tag so the handler can count its repeats. Example: num 3 gives three showings:
     * ready lowers it to 2, the first hide to 1, the next showing keeps 1, the second hide to 0,
     * and the third showing ends with a final hide.
     */
    private void setAdFloatShow(final AdBean adBean) {
        if (adBean != null) {
            switch (adBean.getPosition()) {
                case 1:
                    Util.setVisibility(mVideo_player_ad_left_top_view, VISIBLE);
                    Util.setVisibility(mVideo_player_ad_left_top_close, VISIBLE);
                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mVideo_player_ad_left_top_img.getLayoutParams();
                    layoutParams1.setMargins(0, Util.dip2px(8), Util.dip2px(8), 0);
                    mVideo_player_ad_left_top_img.setLayoutParams(layoutParams1);
                    // Timing starts only once the image is ready; a failed load hides the corner
                    // and no cycle starts.
                    ImageLoaderUtil.loadingImg(mContext, adBean.getMaterial(), mVideo_player_ad_left_top_img, 0, new CoreImageLoaderUtil.LoadingImageListener() {
                        @Override
                        public <T> void onResourceReady(T resource) {
                            if (adBean.getNum() > 1) {
                                int num = adBean.getNum();
                                adBean.setNum(--num);
                            }
                            mVideo_player_ad_left_top_view.setTag(adBean);
                            mHandler.sendEmptyMessageDelayed(HANDLER_AD_FLOAT_LT_SHOW, adBean.getTime());
                        }

                        @Override
                        public void onLoadFailed() {
                            Util.setVisibility(mVideo_player_ad_left_top_view, GONE);
                        }
                    }, adWidth, adHeight);

                    // Tapping the image opens the bean's link when it has one.
                    mVideo_player_ad_left_top_img.setOnClickListener(new OnClickEffectiveListener() {
                        @Override
                        public void onClickEffective(View v) {
                            if (!Util.isEmpty(adBean.getLink())) {
                                Go2Util.goTo(mContext, "", adBean.getLink(), "", null);
                            }
                        }
                    });

                    // Closing hides the corner and drops the queued SHOW message, the one pending
                    // while the corner is visible, so the cycle stops.
                    mVideo_player_ad_left_top_close.setOnClickListener(new OnClickEffectiveListener() {
                        @Override
                        public void onClickEffective(View v) {
                            Util.setVisibility(mVideo_player_ad_left_top_view, GONE);
                            mHandler.removeMessages(HANDLER_AD_FLOAT_LT_SHOW);
                        }
                    });
                    break;
                case 2:
                    Util.setVisibility(mVideo_player_ad_right_top_view, VISIBLE);
                    Util.setVisibility(mVideo_player_ad_right_top_close, VISIBLE);
                    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mVideo_player_ad_right_top_img.getLayoutParams();
                    layoutParams2.setMargins(0, Util.dip2px(8), Util.dip2px(8), 0);
                    mVideo_player_ad_right_top_img.setLayoutParams(layoutParams2);
                    // This corner passes a placeholder drawable to the loader where the other
                    // corners pass 0.
                    ImageLoaderUtil.loadingImg(mContext, adBean.getMaterial(), mVideo_player_ad_right_top_img, com.zenbefen.android.factory.compbase.R.drawable.default_logo_50, new CoreImageLoaderUtil.LoadingImageListener() {
                        @Override
                        public <T> void onResourceReady(T resource) {
                            if (adBean.getNum() > 1) {
                                int num = adBean.getNum();
                                adBean.setNum(--num);
                            }
                            mVideo_player_ad_right_top_view.setTag(adBean);
                            mHandler.sendEmptyMessageDelayed(HANDLER_AD_FLOAT_RT_SHOW, adBean.getTime());
                        }

                        @Override
                        public void onLoadFailed() {
                            Util.setVisibility(mVideo_player_ad_right_top_view, GONE);
                        }
                    }, adWidth, adHeight);

                    mVideo_player_ad_right_top_img.setOnClickListener(new OnClickEffectiveListener() {
                        @Override
                        public void onClickEffective(View v) {
                            if (!Util.isEmpty(adBean.getLink())) {
                                Go2Util.goTo(mContext, "", adBean.getLink(), "", null);
                            }
                        }
                    });

                    mVideo_player_ad_right_top_close.setOnClickListener(new OnClickEffectiveListener() {
                        @Override
                        public void onClickEffective(View v) {
                            Util.setVisibility(mVideo_player_ad_right_top_view, GONE);
                            mHandler.removeMessages(HANDLER_AD_FLOAT_RT_SHOW);
                        }
                    });
                    break;
                case 3:
                    Util.setVisibility(mVideo_player_ad_left_bottom_view, VISIBLE);
                    Util.setVisibility(mVideo_player_ad_left_bottom_close, VISIBLE);
                    RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) mVideo_player_ad_left_bottom_img.getLayoutParams();
                    layoutParams3.setMargins(0, Util.dip2px(8), Util.dip2px(8), 0);
                    mVideo_player_ad_left_bottom_img.setLayoutParams(layoutParams3);
                    ImageLoaderUtil.loadingImg(mContext, adBean.getMaterial(), mVideo_player_ad_left_bottom_img, 0, new CoreImageLoaderUtil.LoadingImageListener() {
                        @Override
                        public <T> void onResourceReady(T resource) {
                            if (adBean.getNum() > 1) {
                                int num = adBean.getNum();
                                adBean.setNum(--num);
                            }
                            mVideo_player_ad_left_bottom_view.setTag(adBean);
                            mHandler.sendEmptyMessageDelayed(HANDLER_AD_FLOAT_LB_SHOW, adBean.getTime());
                        }

                        @Override
                        public void onLoadFailed() {
                            Util.setVisibility(mVideo_player_ad_left_bottom_view, GONE);
                        }
                    }, adWidth, adHeight);

                    mVideo_player_ad_left_bottom_img.setOnClickListener(new OnClickEffectiveListener() {
                        @Override
                        public void onClickEffective(View v) {
                            if (!Util.isEmpty(adBean.getLink())) {
                                Go2Util.goTo(mContext, "", adBean.getLink(), "", null);
                            }
                        }
                    });

                    mVideo_player_ad_left_bottom_close.setOnClickListener(new OnClickEffectiveListener() {
                        @Override
                        public void onClickEffective(View v) {
                            Util.setVisibility(mVideo_player_ad_left_bottom_view, GONE);
                            mHandler.removeMessages(HANDLER_AD_FLOAT_LB_SHOW);
                        }
                    });
                    break;
                case 4:
                    Util.setVisibility(mVideo_player_ad_right_bottom_view, VISIBLE);
                    Util.setVisibility(mVideo_player_ad_right_bottom_close, VISIBLE);
                    RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) mVideo_player_ad_right_bottom_img.getLayoutParams();
                    layoutParams4.setMargins(0, Util.dip2px(8), Util.dip2px(8), 0);
                    mVideo_player_ad_right_bottom_img.setLayoutParams(layoutParams4);
                    ImageLoaderUtil.loadingImg(mContext, adBean.getMaterial(), mVideo_player_ad_right_bottom_img, 0, new CoreImageLoaderUtil.LoadingImageListener() {
                        @Override
                        public <T> void onResourceReady(T resource) {
                            if (adBean.getNum() > 1) {
                                int num = adBean.getNum();
                                adBean.setNum(--num);
                            }
                            mVideo_player_ad_right_bottom_view.setTag(adBean);
                            mHandler.sendEmptyMessageDelayed(HANDLER_AD_FLOAT_RB_SHOW, adBean.getTime());
                        }

                        @Override
                        public void onLoadFailed() {
                            Util.setVisibility(mVideo_player_ad_right_bottom_view, GONE);
                        }
                    }, adWidth, adHeight);

                    mVideo_player_ad_right_bottom_img.setOnClickListener(new OnClickEffectiveListener() {
                        @Override
                        public void onClickEffective(View v) {
                            if (!Util.isEmpty(adBean.getLink())) {
                                Go2Util.goTo(mContext, "", adBean.getLink(), "", null);
                            }
                        }
                    });

                    mVideo_player_ad_right_bottom_close.setOnClickListener(new OnClickEffectiveListener() {
                        @Override
                        public void onClickEffective(View v) {
                            Util.setVisibility(mVideo_player_ad_right_bottom_view, GONE);
                            mHandler.removeMessages(HANDLER_AD_FLOAT_RB_SHOW);
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Takes over the screen for one insert ad: the player is hidden, paused or resumed through
     * doPauseOrResume, and has seeking disabled for the bean's position, which onFinish and
     * onError enable again.
     */
    private void setAdInsertShow(AdBean adBean) {
        isAdPlay = true;
        currentAdInsertBean = adBean;
        totalTime = adBean.getTime();
        mVideoViewLayout.hide();
        mVideoViewLayout.doPauseOrResume();
        mVideoViewLayout.setSeekUnEnable(adBean.getPosition());
        Util.setVisibility(mVideo_player_ad_back, VISIBLE);
        Util.setVisibility(mVideo_player_ad_bottom_control_view, VISIBLE);
        // The more-info button appears only when the ad has a link.
        if (Util.isEmpty(adBean.getLink())) {
            Util.setVisibility(mVideo_player_ad_more_info, GONE);
        } else {
            Util.setVisibility(mVideo_player_ad_more_info, VISIBLE);
        }

        // A start time of 0 means a pre-roll. The end bean means a post-roll. Anything else is a
        // mid-roll that resumes the main video afterwards.
        if (currentAdInsertBean.getStarttime() == 0) {
            adVodAction = START;
        } else if (currentAdInsertBean == adbasebean.getEnd_bean()) {
            adVodAction = END;
        } else {
            adVodAction = PAUSE;
        }

        Util.setVisibility(mVideo_player_ad_times, VISIBLE);
        // The label shows whole seconds, so 15000 ms reads 15s.
        mVideo_player_ad_times.setText((totalTime / 1000) + "s");
        // A new countdown is made for each ad, and it does not start here: an image ad starts it
        // once the image is ready and a video ad on first preparation.
        adInsertCountDownTimer = new AdInsertCountDownTimer(totalTime);
        // Image ads hide the ad video and the mute button and load the image at the player's size.
        if (TextUtils.equals(adBean.getType(), AD_TYPE_IMAGE)) {
            insertAdType = AD_TYPE_IMAGE;
            Util.setVisibility(mVideo_player_ad_video, GONE);
            Util.setVisibility(mVideo_player_ad_image, VISIBLE);
            Util.setVisibility(mVideo_player_ad_bottom_mute, GONE);
            ImageLoaderUtil.loadingImg(mContext, adBean.getMaterial(), mVideo_player_ad_image, 0, new CoreImageLoaderUtil.LoadingImageListener() {
                @Override
                public <T> void onResourceReady(T resource) {
                    Util.setVisibility(mVideo_player_ad_loading, View.GONE);
                    adInsertCountDownTimer.start();
                }

                @Override
                public void onLoadFailed() {
                    // If the image fails to load, the ad ends at once along the same path as a
                    // finished countdown, and the countdown never starts.
                    Util.setVisibility(mVideo_player_ad_loading, GONE);
                    adInsertCountDownTimer.onFinish();
                }
            }, videoWidth, videoHeight);
        } else if (TextUtils.equals(adBean.getType(), AD_TYPE_VIDEO)) {
            // Video ads show the ad video with the mute button and set isInit, so onPrepared knows
            // the next preparation is the first for this ad.
            isInit = true;
            insertAdType = AD_TYPE_VIDEO;
            Util.setVisibility(mVideo_player_ad_video, VISIBLE);
            Util.setVisibility(mVideo_player_ad_image, GONE);
            Util.setVisibility(mVideo_player_ad_bottom_mute, VISIBLE);
            // Puts the ad video's surface above the main player's surface so it is not hidden
            // behind it.
            mVideo_player_ad_video.setZOrderMediaOverlay(true);
            if (!Util.isEmpty(adBean.getMaterial())) {
                mVideo_player_ad_video.setVideoPath(adBean.getMaterial());
            }
        }
    }

    /**
     * Runs the insert ad's countdown: each tick updates the seconds label and records the time
     * left, and finishing tears the ad down and hands control back to the player.
     */
    private class AdInsertCountDownTimer extends DownTimer {
        /**
         * Shadows the outer totalTime with the same value, fixed when the timer is made.
         */
        private long totalTime = 0;  //总播放时间
        private long remainTime = 0; //剩余时间

        public AdInsertCountDownTimer(long totalTime) {
            super(totalTime);
            this.totalTime = totalTime;
        }

        @Override
        public void onInterval(long millisUntilFinished) {
            super.onInterval(millisUntilFinished);
            int time = (int) (millisUntilFinished / 1000);
            mVideo_player_ad_times.setText(time + "s");
            remainTime = millisUntilFinished;

        }

        /**
         * Also called directly when an image ad fails to load, before any tick has run.
         */
        @Override
        public void onFinish() {
            isAdPlay = false;
            mVideo_player_ad_times.setText("0s");
            Util.setVisibility(mVideo_player_ad_back, GONE);
            Util.setVisibility(mVideo_player_ad_times, GONE);
            Util.setVisibility(mVideo_player_ad_bottom_control_view, GONE);
            mVideoViewLayout.setSeekEnable(currentAdInsertBean.getPosition());
            if (currentVolume != 0) {
                mAM.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            }
            // Only the view for this ad's type is hidden; the mute and start buttons go with the
            // bottom control bar.
            String type = currentAdInsertBean.getType();
            if (TextUtils.equals(type, AD_TYPE_VIDEO)) {
                mVideo_player_ad_video.pause();
                Util.setVisibility(mVideo_player_ad_video, View.GONE);
            } else if (TextUtils.equals(type, AD_TYPE_IMAGE)) {
                Util.setVisibility(mVideo_player_ad_image, GONE);
            }
            if (adVodAction == START) {//开始前
                mVideoViewLayout.setPlayBean(bean);
            } else if (adVodAction == END) {//播放结束后
                onEnd();
            } else {
                mVideoViewLayout.onResume();
            }
        }

        /**
         * Despite the name, returns the time already elapsed, which onPrepared seeks to. Example:
         * 15000 total and 9000 left gives 6000. Before the first tick remainTime is 0, so it
         * returns the full length.
         */
        public long getRemainTime() {
            return totalTime - remainTime;
        }

        @Override
        public void pause() {
            super.pause();
            if (remainTime <= 1000) {
                onFinish();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isAdPlay) {
            return false;
        }
        event.getAction();
        return true;
    }

    private VideoPlayListener mVideoLayoutListener;

    /**
     * Sets the container, ad image and ad video to the given size and this view to match, reusing
     * its existing layout params when there are any.
     */
    public void setAdVideoSize(int width, int height) {
        mVideo_player_ad.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        mVideo_player_ad_image.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        mVideo_player_ad_video.setVideoSize(width, height);
        ViewGroup.LayoutParams layoutpar = getLayoutParams();
        if (layoutpar == null)
            layoutpar = new ViewGroup.LayoutParams(width, height);
        else {
            layoutpar.width = width;
            layoutpar.height = height;
        }
        setLayoutParams(layoutpar);
        // The ad video is then refitted to its aspect ratio and the corner and pause sizes
        // recomputed from the player.
        setVideoSize();
        onViewChanged();
    }

    public boolean isAdPlay() {
        return isAdPlay;
    }

    protected Context mContext;

    @Override
    public void onResume() {
        Util.setVisibility(mVideo_player_ad_loading, GONE);
        if (isAdPlay) {
            if (adInsertCountDownTimer != null) {
                adInsertCountDownTimer.resume();
            }
            mVideo_player_ad_bottom_start_or_pause.setSelected(false);
            if (TextUtils.equals(insertAdType, AD_TYPE_VIDEO)) {
                mVideo_player_ad_video.resume();
            }
        }
    }

    @Override
    public void onPause() {
        if (isAdPlay) {
            if (adInsertCountDownTimer != null) {
                adInsertCountDownTimer.pause();
            }
            mVideo_player_ad_bottom_start_or_pause.setSelected(true);
            if (TextUtils.equals(insertAdType, AD_TYPE_VIDEO)) {
                mVideo_player_ad_video.pause();
            }
        }
    }

    @Override
    public void onStop() {
        if (isAdPlay) {
            if (adInsertCountDownTimer != null) {
                adInsertCountDownTimer.pause();
            }
            mVideo_player_ad_bottom_start_or_pause.setSelected(true);
            if (TextUtils.equals(insertAdType, AD_TYPE_VIDEO)) {
                mVideo_player_ad_video.pause();
            }
        }
    }

    @Override
    public void onDestroy() {
        isInit = false;
        adMap.clear();
        adAllList.clear();
        if (insertList != null) {
            insertList.clear();
        }
        if (adInsertCountDownTimer != null) {
            adInsertCountDownTimer.cancel();
            adInsertCountDownTimer = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mVideo_player_ad_video != null) {
            mVideo_player_ad_video.stopPlayback();
        }
    }

    /**
     * Rounds the position down to whole seconds and acts only when it passes the highest second
     * seen, so each key fires at most once and seeking back fires nothing again. Example:
     * positions 29800, 30100 and 30900 fire the 29000 group, then the 30000 group, then nothing.
     * Seconds skipped over by a forward seek never fire.
     */
    public void setAdShow(long position) {
        position = position / 1000 * 1000;
        if (position > lastPosition) {
            lastPosition = position;
            if (adMap.containsKey(position)) {
                ArrayList<AdTypeBean> adTypeBeans = adMap.get(position);
                for (int i = 0; i < adTypeBeans.size(); i++) {
                    AdTypeBean adTypeBean = adTypeBeans.get(i);
                    if (adTypeBean != null && adTypeBean.getAdBean() != null) {
                        loadAd(adTypeBean.getAdType(), adTypeBean.getAdBean());
                    }
                }
            }
        }
    }

    /**
     * Shows an insert ad at once, outside the start-time table; a null bean does nothing.
     */
    public void setAdInsetShow(AdBean adBean) {
        if (adBean != null) {
            loadAd(AD_INSERT, adBean);
        }
    }

    public void restoreLastPosition() {
        mHandler.sendEmptyMessageDelayed(HANDLER_AD_VIDEO_RES_POSITION, 500);
    }

    /**
     * Null until onMergeAdData has run.
     */
    public ArrayList<AdBean> getInsertAdData() {
        return insertList != null ? insertList : null;
    }

    /**
     * Corner ads are 16% of the player width and 61% of that high. Example: a 1080 wide player
     * gives 172 by 104, after each product is cut to an int.
     */
    public void onViewChanged() {
        videoWidth = mVideoViewLayout.getPlayerWidth();
        videoHeight = mVideoViewLayout.getPlayerHeight();
        adWidth = (int) ((double) videoWidth * 0.16);
        adHeight = (int) ((double) adWidth * 0.61);
        onSetViewSize();
    }

    /**
     * Must follow onViewChanged, since it reads the sizes that method sets.
     */
    public void onSetViewSize() {
        setViewSize(mVideo_player_ad_left_top_img, mVideo_player_ad_left_top_view);
        setViewSize(mVideo_player_ad_right_top_img, mVideo_player_ad_right_top_view);
        setViewSize(mVideo_player_ad_left_bottom_img, mVideo_player_ad_left_bottom_view);
        setViewSize(mVideo_player_ad_right_bottom_img, mVideo_player_ad_right_bottom_view);
        setPauseViewSize(mVideo_player_ad_center_img, mVideo_player_ad_center_view);
    }

    /**
     * The pause ad is 35% of the player width and 57% of that high, and its container is the same
     * size. Example: 1080 gives 378 by 215.
     */
    private void setPauseViewSize(ImageView img, RelativeLayout view) {
        RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) img.getLayoutParams();
        pasueImgWidth = (int) ((double) videoWidth * 0.35);
        pasueImgHeight = (int) ((double) pasueImgWidth * 0.57);
        imgParams.width = pasueImgWidth;
        imgParams.height = pasueImgHeight;
        img.setLayoutParams(imgParams);
        RelativeLayout.LayoutParams viewParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        viewParams.width = pasueImgWidth;
        viewParams.height = pasueImgHeight;
        view.setLayoutParams(viewParams);
    }

    /**
     * The container is 8dp larger than the image in each direction.
     */
    private void setViewSize(ImageView img, RelativeLayout view) {
        RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) img.getLayoutParams();
        imgParams.width = adWidth;
        imgParams.height = adHeight;
        img.setLayoutParams(imgParams);
        RelativeLayout.LayoutParams viewParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        viewParams.width = imgParams.width + Util.dip2px(8);
        viewParams.height = imgParams.height + Util.dip2px(8);
        view.setLayoutParams(viewParams);
    }

    /**
     * Moves to the next episode when the drama adapter holds more than one item, and otherwise
     * tells the player playback is complete.
     */
    public void onEnd() {
        if (mVideoViewLayout.getDramaAdapter() != null && mVideoViewLayout.getDramaAdapter().getCount() > 1) {
            mVideoViewLayout.getDramaAdapter().next();
        } else {
            mVideoViewLayout.onComplete();
        }
    }

}
