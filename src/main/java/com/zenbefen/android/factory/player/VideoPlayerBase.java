/*
 * A video player view that sits in front of a swappable playback engine and runs the controls,
 * touch gestures, ads, episode lists, free-preview limits, network prompts and playback statistics
 * around it. init inflates the subclass layout, picks the engine in setVideoView and wires every
 * listener in setListener. setVideoUrl, setPlayBean and initAdData store the URL and a VideoState,
 * then either show the mobile-data tip or hand the URL to video_view. Engine callbacks (prepared,
 * info, completed) then drive the seek bar, the ad layout and the statistics listener. A
 * one-second background Timer and the main-thread handler share the loading, progress and
 * control-bar state through the message codes declared below. The host Activity must call
 * onResume, onPause, onStop and onDestroy; onDestroy cancels the timers, clears the handler and
 * unregisters the network receiver.
 */
package com.zenbefen.android.factory.player;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.bean.AdBean;
import com.zenbefen.android.factory.bean.ThirdVideoStatisticsBean;
import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.compplayerbase.R;
import com.zenbefen.android.factory.danma.DanmakuUtil;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.notification.RadioNotification;
import com.zenbefen.android.factory.player.ad.BaseVideoPlayerAdLayout;
import com.zenbefen.android.factory.player.adapter.VisualAngleAdapter;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.player.impl.VideoPayListener;
import com.zenbefen.android.factory.player.impl.VideoPlayerListener;
import com.zenbefen.android.factory.player.util.VideoPlayerUtil;
import com.zenbefen.android.factory.player.vip.BaseVideoPlayerOpenVipLayout;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.NoDragSeekBar;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.GetVideoInfoListener;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ThirdVideoStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.videocache.DownloadDBHelper;
import com.zenbefen.android.factory.videocache.DownloadInfo;
import com.zenbefen.android.factory.videocache.DownloadManager;
import com.zenbefen.android.factory.videocache.DownloadRequestCallBack;
import com.zenbefen.android.factory.videocache.DownloadService;
import com.zenbefen.android.factory.videocache.util.VideoCacheUtil;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.file.FileUtils;
import com.zenbefen.android.util.security.EncodeUtils;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 新版播放器
 */
public abstract class VideoPlayerBase extends FrameLayout implements IVideoPlayerLifeCycle, GetVideoInfoListener {
    /**
     * 七牛播放器 类型
     */
    public static final int QINIU_PLAYER = 11;

    /**
     * 腾讯播放器 类型
     */
    public static final int TENCENT_PLAYER = 13;

    /**
     * Passed to init by the XML constructors. setVideoView compares only against QINIU_PLAYER, so
     * this value, like any other, starts with the second reflective class lookup and ends at
     * NormalPlayer if that lookup fails.
     */
    public static final int NORMAL_PLAYER = 12;
    /**
     * When viewModleType equals this value, setVisualangle keeps player_visual_angle_layout hidden
     * even when angles exist; the value is also handed to VisualAngleAdapter.
     */
    public static final int VIEW_MODLE_TYPE1 = 101;


    /**
     * Posted once a second from the Timer task; the handler answers by calling
     * getVideoViewPosition, which enforces the free-preview limit on the main thread.
     */
    private static final int CHECK_VIDEO_POSITION = 4;
    //直播的广告
    protected static final int LIVE_PALY_AD = 3;
    /**
     * The handler answers this by refreshing the seek bar and re-posting it, lined up on the next
     * whole second, for as long as the controls are shown and no drag is in progress.
     */
    protected static final int PROGRESS_CHANGED = 1;
    /**
     * Posted with a delay by show(timeout) and by the end of a seek-bar drag; hide() removes
     * pending copies so the bar does not vanish twice.
     */
    protected static final int HIDE_CONTROLBAR = 2;
    /**
     * sendMessage posts this and SHOW_LOADING one second late. The handler's answer then reflects
     * a check made a second earlier, and several checks can be queued at once.
     */
    protected static final int HIDE_LOADING = 0;
    protected static final int SHOW_LOADING = -1;
    /**
     * Listened for by NetChangeReceiver; checkNetWork turns each broadcast into one delayed
     * netRunnable run.
     */
    private static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * Time in milliseconds that show() leaves the control bars up before HIDE_CONTROLBAR hides
     * them.
     */
    protected static final int DEFAULT_TIMEOUT = 5000;
    /**
     * These four strings become the "event" parameter of upLoadDataStatistics. "polling" is sent
     * by the Timer on every sixtieth tick; the others are sent on pause, resume and destroy.
     */
    private static final String VIDEO_PLAY_PAUSE = "paused";
    private static final String VIDEO_PLAY_PLAY = "playing";
    private static final String VIDEO_PLAY_POLLING = "polling";
    private static final String VIDEO_PLAY_STOP = "stopped";
    private Animation anim_top_in, anim_top_out, anim_bottom_in, anim_bottom_out, anim_alpha_in, anim_right_in, anim_right_out;
    protected RelativeLayout video_player, video_container, top_bar, bottom_bar, adcontainer, audiocontainer;
    protected FrameLayout load_parent_layout;
    protected LinearLayout live_interactivre_layout;
    protected TextView tip_tv;
    private LinearLayout tip_layout;
    protected LinearLayout loading_layout;
    protected RelativeLayout loading_root_layout;
    protected ImageView play_next;
    private RelativeLayout new_share;
    protected ToggleButton lock_screen;
    protected ImageView video_loading_icon;
    protected ImageView play_start, full_screen, back_btn, channel_logo, light_icon, volume_icon, progress_icon, screen_shot,
            close_video;
    protected TextView channel_name, share_screen, progress_total, progress_current, volume_value, light_value;
    private TextView video_more_setting, share_btn;
    private ImageView shot_picture_tip;
    protected NoDragSeekBar seek_bar;

    private Button play_resume_bt, play_stop_bt;
    protected IVideoPlayer video_view;
    protected VideoPlayListener videoPlayListener;
    /**
     * isPause blocks the auto-play in prepared(), the loading spinner and resumePlay. isStop is
     * set by onStop so that the next resume seeks back to the seek-bar time.
     */
    protected boolean isPause, isStop;
    /**
     * Set by onOrientationLandscape and cleared by onOrientationPortrait. It changes how
     * setVideoLayout sizes the view, which controls show() and hide() touch, and how onScroll
     * splits the screen.
     */
    protected boolean isFull;
    /**
     * playerWidth and playerHeight hold the size last computed by setVideoLayout and are handed to
     * new ad layouts. maxWidth and maxHeight come from setVideoLayoutBaseData and bound the inline
     * video size.
     */
    protected int playerWidth, playerHeight, maxWidth, videoratio, maxHeight;
    /**
     * Duration in milliseconds, read from the engine in prepared(). Zero or less is treated as a
     * stream without length: dragging is turned off and the live ad timer is started.
     */
    protected long mDuration;
    private RadioNotification mRadioNotification;
    private String sign;
    /**
     * showtip is true while the mobile-data tip is visible; it blocks SHOW_LOADING, danmu resume
     * and all touch gestures. is_audio keeps loading_root_layout visible when HIDE_LOADING runs.
     */
    private boolean showtip, is_audio;
    protected String url;
    protected HogeActionBar actionBar;
    private boolean isShowShareBtn;//是否显示下角标右边分享按钮
    private LinearLayout top_bar_ex, bottom_bar_ex;
    private LinearLayout visual_angle_layout;
    protected ImageView video_view_img;
    /**
     * Set by completed() and cleared when a new URL or PlayBean is set or playback is resumed;
     * while true, no loading spinner is shown and the post-seek auto-play is skipped.
     */
    protected boolean isComplete;
    protected String videoUrl;
    /**
     * Episode list shared with the drama adapter; it is cleared and refilled by setDramaDataList
     * and setDramaAdapter.
     */
    protected List<PlayBean> playBeans = new ArrayList<PlayBean>();
    private VideoPlayerDramaAdapter dramaAdapter;
    protected PlayBean mPlayBean;
    private TextView video_drama;
    protected TextView current_time, total_time;
    protected AdBaseBean adbasebean;
    protected LinearLayout progress_layout, volume_layout, light_layout;


    protected boolean isOpenShare;
    private int currentVolume; //当前的音量
    private int tipColor;
    protected int mainColor;
    protected boolean isLive;
    boolean isMove;
    /**
     * Created by initAdData only when an AdBaseBean is given, and torn down again on the next
     * initAdData call; many paths test it for null before forwarding positions and lifecycle
     * calls.
     */
    protected BaseVideoPlayerAdLayout adLayout;
    /**
     * usemobiledata is computed at construction and updated by netRunnable; initAdData checks it.
     * ignoredata starts from the "IS_USE_4G" preference and becomes true once the user taps resume
     * on the tip.
     */
    private boolean usemobiledata, ignoredata;
    /**
     * oldPosition is the last position at which isShowLoading saw progress. Setting it to -1 makes
     * any positive position count as progress again, so the spinner clears after a new URL, a seek
     * or a touch.
     */
    protected long oldPosition, currentPosition;//代表上次播放的位置
    private CustomDialog dramadialog;
    protected ListView dramaList;
    protected boolean isListPLay;
    protected SharedPreferenceService shared;
    /**
     * The video aspect ratio. It starts as the ratio from setVideoLayoutBaseData and is replaced
     * by the frame size from the engine's getVideoSize callback; a zero in either value is turned
     * into 4:3 by the layout methods.
     */
    protected int videoWidth, videoHeight;
    private String className;
    /**
     * autoRoate lets the lock button appear and selects SENSOR orientation. initAudioLayut saves
     * it and the requested orientation into the two fields below, and removeAudioLayout restores
     * autoRoate from them.
     */
    protected boolean autoRoate;
    private boolean currentAutoRotate;
    private int currentOrientation;
    private VideoPlayerAudioLayout audioLayout;

    protected boolean canOffline = true;
    /**
     * Read from the "attrs/movieNext" configuration, default "1". completed() advances to the next
     * episode only when it is true.
     */
    private boolean isAutoPlayNext;


    /**
     * The size given to setLoadImage, put back onto the placeholder view when the player returns
     * to portrait.
     */
    private int loadImgWidth, loadImgHeight;


    /**
     * Returns the window's own brightness override. Per WindowManager.LayoutParams, a negative
     * value such as -1 means the system setting is in use. The context must be an Activity.
     */
    public static float getLightness(Context context) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        return lp.screenBrightness;
    }

    /**
     * maxVolume is the STREAM_MUSIC maximum; onVolumeSlide maps a swipe fraction onto it. isShow
     * is true while the control bars are on screen and gates the progress loop.
     */
    protected AudioManager mAM;
    protected int maxVolume;
    protected boolean isShow = false;


    /**
     * currentRateType is the stream name chosen for multi-rate live channels. fee, vip_visible and
     * buy_visible pick which free-preview text and which purchase links initFreePLayLayout builds.
     */
    private String currentRateType;
    private String fee;
    private boolean vip_visible;
    private boolean buy_visible;


    public abstract void showMoreLayout();

    /**
     * Called by the seek-bar listener once a drag ends, after the engine has been told the new
     * position.
     */
    public abstract void seekTo();

    /**
     * Called from SHOW_LOADING and HIDE_LOADING, so subclasses stop overlay comments while the
     * spinner is up and restart them when it clears.
     */
    public abstract void pauseDanmu();

    public abstract void resumeDanmu();

    public abstract void showSendDanmuLayout();


    private DataListAdapter mDataListAdapter;

    /**
     * Layout variant chosen at construction; it is passed to VisualAngleAdapter and compared with
     * VIEW_MODLE_TYPE1.
     */
    protected int viewModleType = 0;

    /**
     * Delegates to the AttributeSet constructor with null attributes, so this path uses
     * NORMAL_PLAYER and creates no statistics helper.
     */
    public VideoPlayerBase(Context context) {
        this(context, null);
    }

    /**
     * Programmatic constructor with a player type and layout variant 0.
     */
    public VideoPlayerBase(Context context, int playertype) {
        this(context, playertype, 0);
    }

    /**
     * The order of steps matters. mContext must be set before initAnim loads the animations. The
     * animations must exist before init, because setListener attaches listeners to anim_bottom_in
     * and anim_bottom_out. init must run before initTimer so the views the timer's messages touch
     * are bound. The statistics helper is created last; every use of it is null-checked.
     */
    public VideoPlayerBase(Context context, int playertype, int modleType) {
        super(context, null, 0);
        mContext = context;
        playerType = playertype;
        viewModleType = modleType;
        initAnim();
        // Stores the current network kind in netState, which setVideoUrl and setPlayBean later
        // read without refreshing it.
        getNetState();
        // True when a connection exists but it is not Wi-Fi; initAdData uses this flag to decide
        // whether to hold back ads behind the tip.
        usemobiledata = Util.isConnected() && !Util.isWifiActive(context);
        Class clazz = context.getClass();
        className = clazz.getCanonicalName();
        mAM = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = mAM.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        shared = SharedPreferenceService.getInstance(mContext);
        ignoredata = shared.get("IS_USE_4G", false);
        mainColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#03b6a7");
        String tipColors = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#ffffff");
        // A colorScheme value equal to "#ffffffff" selects the resource color
        // video_stop_play_color for the stop button. Any other value reads the scheme color with
        // "#ff6600" as its fallback.
        if (!TextUtils.isEmpty(tipColors) && TextUtils.equals(tipColors, "#ffffffff")) {
            tipColor = BaseApplication.getInstance().getResources().getColor(R.color.video_stop_play_color);
        } else {
            tipColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ff6600");
        }
        isAutoPlayNext = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/movieNext", "1"));
        initListener();
        init(mContext, playerType);
        initTimer();
        // At this point mPlayBean is still null, so the bean built here carries only videoUrl;
        // getStatisticsBean rebuilds it later once a PlayBean arrives.
        thirdVideoStatisticsUtil = ThirdVideoStatisticsUtil.getInstance(mContext, getStatisticsBean()).initVideoStatisticsListener();
    }
    /**
     * Inflation constructor for XML layouts.
     */
    public VideoPlayerBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private ThirdVideoStatisticsUtil thirdVideoStatisticsUtil;
    private ThirdVideoStatisticsBean statisticsBean;

    /**
     * Builds the bean reported to the third-party statistics listener. It is rebuilt when none
     * exists, when it has no video id, or when the current PlayBean has a different id. For
     * example, a bean for id "5" followed by setPlayBean with id "7" yields a new bean filled from
     * the "7" PlayBean. getStatitsIsLive -1 falls back to the isLive field, 1 means live, and any
     * other value means on-demand.
     */
    private ThirdVideoStatisticsBean getStatisticsBean() {
        // The statistics bean is reused while its video id matches the current PlayBean. A bean
        // built before a PlayBean exists is rebuilt later.
        if (statisticsBean == null || TextUtils.isEmpty(statisticsBean.getVideoId())
                || (mPlayBean != null && !TextUtils.equals(statisticsBean.getVideoId(), mPlayBean.getId()))) {
            statisticsBean = new ThirdVideoStatisticsBean();
            if (mPlayBean == null) {
                statisticsBean.setVideoUrl(videoUrl);
            } else {
                statisticsBean.setVideoId(mPlayBean.getId());
                statisticsBean.setVideoName(mPlayBean.getTitle());
                statisticsBean.setVideoUrl(mPlayBean.getM3u8());
                if (mPlayBean.getStatitsIsLive() == -1) {
                    statisticsBean.setLive(isLive);
                } else {
                    statisticsBean.setLive(mPlayBean.getStatitsIsLive() == 1);

                }
                statisticsBean.setVideoDuration(mPlayBean.getDuration());
                statisticsBean.setChannel(mPlayBean.getColumnName());
            }
        }
        return statisticsBean;
    }

    protected Context mContext;
    private int playerType;

    /**
     * XML path: it repeats the programmatic constructor's setup with NORMAL_PLAYER but leaves
     * thirdVideoStatisticsUtil null, so every statistics call in this class is skipped.
     */
    public VideoPlayerBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initAnim();
        getNetState();
        usemobiledata = Util.isConnected() && !Util.isWifiActive(context);
        Class clazz = context.getClass();
        className = clazz.getCanonicalName();
        mAM = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = mAM.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        shared = SharedPreferenceService.getInstance(mContext);
        ignoredata = shared.get("IS_USE_4G", false);
        mainColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#03b6a7");
        String tipColors = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#ffffff");
        if (!TextUtils.isEmpty(tipColors) && TextUtils.equals(tipColors, "#ffffffff")) {
            tipColor = BaseApplication.getInstance().getResources().getColor(R.color.video_stop_play_color);
        } else {
            tipColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ff6600");

        }
        isAutoPlayNext = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/movieNext", "1"));
        initListener();
        init(mContext, NORMAL_PLAYER);
        initTimer();

    }

    private View contentView;

    /**
     * 是否开启礼物显示功能
     *
     * @return
     */
    public boolean isGiftOpen() {
        // Reads the "giftopen" preference, default false; toggleGift writes it whenever the gift
        // toggle changes.
        return shared.get("giftopen", false);
    }

    
	
	/*
     * 手势控制
	 */

    private float brightness;
    /**
     * Gesture baselines captured in onDown. Volume and brightness slides add to volume and
     * brightness; the progress slide adds to position within duration.
     */
    private int volume;
    long duration;
    private long newPosition;
    long position;
    /**
     * When not zero, these replace the inline width and height that setVideoLayout would otherwise
     * derive.
     */
    private int fixWidth, fixHeight;

    // 是否触摸  
    private boolean firstTouch;
    // 滑动  
    private boolean mDragging;

    // 是否允许滑动  
    private boolean toSeek;

    //设置声音  
    private boolean volumeControl;

    /**
     * Shows or hides the top back button only; close_video is left as it is.
     */
    public void setShowTopBack(boolean showTopBack) {
        if (showTopBack) {
            Util.setVisibility(back_btn, VISIBLE);
        } else {
            Util.setVisibility(back_btn, GONE);
        }
    }

    /**
     * Swaps the back button for close_video, whose click calls videoPlayListener.back() instead of
     * finishing the Activity.
     */
    public VideoPlayerBase showVideoCloseBtn() {
        Util.setVisibility(back_btn, GONE);
        Util.setVisibility(close_video, VISIBLE);
        return this;
    }

    public VideoPlayerBase showVideoBackBtn() {
        Util.setVisibility(back_btn, VISIBLE);
        Util.setVisibility(close_video, GONE);
        return this;
    }

    /**
     * Stores a flag that none of this class's own logic reads; subclasses can use it.
     */
    public VideoPlayerBase showisListPLay(boolean isListPLay) {
        this.isListPLay = isListPLay;
        return this;
    }

    private View mLoadingChildView;


    /**
     * Installs a placeholder view shown while a video loads. It goes in at index 0 so it sits
     * beneath the layout's other children, and only when it has no parent yet, so a second call
     * does not add the same view twice. The width and height are kept so onOrientationPortrait can
     * restore them after landscape has resized the view.
     */
    public void setLoadImage(View view, int width, int height) {
        mLoadingChildView = view;
        loadImgWidth = width;
        loadImgHeight = height;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        view.setLayoutParams(params);
        if (mLoadingChildView.getParent() == null) {
            load_parent_layout.addView(view, 0);
        }
    }

    /**
     * Has an effect only after setLoadImage; showLoading calls it.
     */
    private void showLoadImage() {
        if (mLoadingChildView != null) {
            Util.setVisibility(load_parent_layout, VISIBLE);
        }
    }

    /**
     * Hides the whole placeholder parent. info() calls it when the engine reports rendering start
     * or buffering end.
     */
    private void clearLoadImage() {
        if (mLoadingChildView != null) {
            Util.setVisibility(load_parent_layout, GONE);
        }
    }


    /**
     * Builds the view tree. It inflates the subclass layout, binds every widget, creates the
     * engine in setVideoView, adds the tree to this FrameLayout, and then calls setListener.
     * setListener needs video_view to exist already, because it registers the engine's callback.
     */
    public void init(Context mContext, int playerType) {

        // Inflated with a null root, so the root's own layout params from XML are ignored and
        // addView below applies FrameLayout defaults.
        View view = LayoutInflater.from(mContext).inflate(getLayoutId(), null);

        open_visual = (ToggleButton) view.findViewById(R.id.open_visual);
        visual_angle_layout = (LinearLayout) view.findViewById(R.id.visual_angle_layout);
        visual_angle_list = (ListView) view.findViewById(R.id.visual_angle_list);
        player_visual_angle_layout = (LinearLayout) view.findViewById(R.id.player_visual_angle_layout);
        video_player = (RelativeLayout) view.findViewById(R.id.video_player);
        video_container = (RelativeLayout) view.findViewById(R.id.video_container);
        top_bar = (RelativeLayout) view.findViewById(R.id.top_bar);
        bottom_bar = (RelativeLayout) view.findViewById(R.id.bottom_bar);
        tip_tv = (TextView) view.findViewById(R.id.tip_tv);
        tip_layout = (LinearLayout) view.findViewById(R.id.tip_layout);
        play_resume_bt = (Button) view.findViewById(R.id.video_resume_play);
        play_stop_bt = (Button) view.findViewById(R.id.video_stop_play);
        Util.setVisibility(play_stop_bt, GONE);
        loading_layout = (LinearLayout) view.findViewById(R.id.loading_layout);
        loading_root_layout = (RelativeLayout) view.findViewById(R.id.loading_root_layout);
        load_parent_layout = (FrameLayout) view.findViewById(R.id.load_parent_layout);
        video_view_img = (ImageView) view.findViewById(R.id.video_view_img);
        video_loading_icon = (ImageView) view.findViewById(R.id.video_loading_icon);
        bottom_bar_ex = (LinearLayout) view.findViewById(R.id.bottom_bar_ex);
        top_bar_ex = (LinearLayout) view.findViewById(R.id.top_bar_ex);
        channel_logo = (ImageView) view.findViewById(R.id.channel_logo);


        //根据音量/亮度/快进 的手势滑动，各组View
        volume_layout = (LinearLayout) view.findViewById(R.id.volume_layout);
        volume_icon = (ImageView) view.findViewById(R.id.volume_icon);
        volume_value = (TextView) view.findViewById(R.id.volume_value);
        light_layout = (LinearLayout) view.findViewById(R.id.light_layout);
        light_icon = (ImageView) view.findViewById(R.id.light_icon);
        light_value = (TextView) view.findViewById(R.id.light_value);
        progress_layout = (LinearLayout) view.findViewById(R.id.progress_layout);
        progress_icon = (ImageView) view.findViewById(R.id.progress_icon);
        progress_current = (TextView) view.findViewById(R.id.progress_current);
        progress_total = (TextView) view.findViewById(R.id.progress_total);
        //全景右边按钮
        landscape_screen_tools = (LinearLayout) view.findViewById(R.id.landscape_screen_tools);
        screen_shot = (ImageView) view.findViewById(R.id.screen_shot);
        lock_screen = (ToggleButton) view.findViewById(R.id.lock_screen);

        adcontainer = (RelativeLayout) view.findViewById(R.id.adcontainer);
        back_btn = (ImageView) view.findViewById(R.id.back_btn);//顶部返回
        close_video = (ImageView) view.findViewById(R.id.close_video);
        channel_name = (TextView) view.findViewById(R.id.channel_name);
        video_drama = (TextView) view.findViewById(R.id.video_drama);
        new_share = (RelativeLayout) view.findViewById(R.id.new_share);
        share_screen = (TextView) view.findViewById(R.id.share_screen);

        share_btn = (TextView) view.findViewById(R.id.share_btn); //底部分享
        play_start = (ImageView) view.findViewById(R.id.play_start);
        play_next = (ImageView) view.findViewById(R.id.play_next);

        seek_bar = (NoDragSeekBar) view.findViewById(R.id.seek_bar);
        full_screen = (ImageView) view.findViewById(R.id.full_screen);
        current_time = (TextView) view.findViewById(R.id.current_time);
        total_time = (TextView) view.findViewById(R.id.total_time);

        audiocontainer = (RelativeLayout) view.findViewById(R.id.audio_layout);

        shot_picture_tip = (ImageView) view.findViewById(R.id.shot_picture_tip);
        shot_picture_tip.setBackgroundDrawable(VideoPlayerUtil.getOvalDrawable(mainColor));

        video_more_setting = (TextView) view.findViewById(R.id.video_more_setting);
        open_gift_v = (ToggleButton) view.findViewById(R.id.open_gift_v);
        live_interactivre_layout = (LinearLayout) view.findViewById(R.id.live_interactivre_layout);

        // The gift toggle is set before setListener attaches its change listener, so this initial
        // state is not written back to preferences.
        open_gift_v.setChecked(isGiftOpen());


        open_gift_v.setBackgroundDrawable(VideoPlayerUtil.getLiveCornerDrawable(Util.dip2px(10), mainColor));

        video_player_free_play_tip_layout = (RelativeLayout) view.findViewById(R.id.video_player_free_play_tip_layout);

        video_play_free_play_tip_bottom_tv = (TextView) view.findViewById(R.id.video_play_free_play_tip_bottom_tv);
        // Must come before setListener, which calls video_view.setPlayerListener.
        setVideoView(playerType);

        ThemeUtil.loadGif(mContext, video_loading_icon, R.drawable.video_typetwo_loadding_icon);
        this.progress_current.setTextColor(mainColor);

        open_visual.setBackgroundDrawable(VideoPlayerUtil.getVisualCornerDrawable(mainColor, Util.dip2px(10)));

        contentView = view;
        addView(view);

        setListener();

        // The seek bar works in thousandths of the duration: progress = 1000 * position /
        // duration, and the drag handler maps it back with the same factor.
        seek_bar.setMax(1000);
        VideoPlayerUtil.setSeekBarBg(seek_bar);

        play_stop_bt.setBackgroundDrawable(VideoPlayerUtil.getTipShapeDrawable(tipColor, Util.toDip(18)));

        // Start time for the stay_time value that upLoadDataStatistics reports.
        _operationOccurTime = System.currentTimeMillis();
    }

    public abstract int getLayoutId();

    private RelativeLayout video_player_free_play_tip_layout;
    private long free_time = -1;
    /**
     * While true, onTouchEvent ignores every gesture and show() leaves the control bars hidden.
     */
    boolean locked;// 是否锁屏

    /**
     * Created in a field initializer, which runs after the FrameLayout constructor, so
     * getContext() is already available.
     */
    GestureDetector gesture = new GestureDetector(getContext(), new SimpleGestureHelper());

    public void setVideoView() {
        setVideoView(NORMAL_PLAYER);
    }

    /**
     * Chooses the playback engine. QINIU_PLAYER first tries the first class by name; if that
     * fails, or for any other type, the second class is tried; if neither loads, NormalPlayer is
     * used. A class found this way must have a public constructor taking a single Context. Its
     * instance is wrapped in a dynamic Proxy through VideoPlayerHandler, so calls reach it through
     * IVideoPlayer even though the class is not linked at compile time.
     */
    public void setVideoView(int videoType) {
        Class<?> clazz = null;
        if (videoType == QINIU_PLAYER) {
            try {
                clazz = Class.forName("com.zenbefen.android.factory.QiNiuPlayer");
            } catch (Exception e) {
            }
        }
        // 没有加载到七牛播放器时尝试腾讯播放器
        if (clazz == null) {
            try {
                clazz = Class.forName("com.zenbefen.android.factory.TencentPlayer");
            } catch (Exception e) {
            }
        }
        if (clazz == null) {
            setNormal();
        } else {
            try {
                Constructor constructor = clazz.getConstructor(new Class[]{Context.class});
                try {
                    Object player = constructor.newInstance(mContext);
                    VideoPlayerHandler handler = new VideoPlayerHandler(player);
                    // The proxy implements only IVideoPlayer, so code here reaches the engine's
                    // view through getView() rather than by a cast.
                    video_view = (IVideoPlayer) Proxy.newProxyInstance(player.getClass().getClassLoader(), new Class<?>[]{IVideoPlayer.class}, handler);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.addRule(RelativeLayout.END_OF);
                    video_container.addView(video_view.getView(), layoutParams);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }

            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * NormalPlayer is cast to View, so it must be both a View and an IVideoPlayer; it fills
     * video_container.
     */
    public void setNormal() {
        video_view = new NormalPlayer(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        layoutParams.addRule(RelativeLayout.END_OF);
        video_container.addView((View) video_view, layoutParams);
    }

    /**
     * Loads the control-bar animations from mContext, which must already be set.
     */
    private void initAnim() {
        anim_alpha_in = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_alpha_in);
        anim_top_in = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_top_in);
        anim_top_out = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_top_out);

        anim_right_in = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_right_in);
        anim_right_out = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_right_out);

        anim_bottom_in = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_bottom_in);
        anim_bottom_out = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_bottom_out);
    }

    private NetState netState = NetState.G4;

    /**
     * Connected and on Wi-Fi gives Wifi; connected on any other transport gives G4; not connected
     * gives OffLine. The result is stored as well as returned.
     */
    public NetState getNetState() {
        if (Util.isConnected()) {
            if (Util.isWifiActive(mContext)) {
                netState = NetState.Wifi;
            } else {
                netState = NetState.G4;
            }
        } else {
            netState = NetState.OffLine;
        }

        return netState;
    }


    private Timer timer;
    private TimerTask timerTask;

    /**
     * The TimerTask runs on the Timer's own thread every 1000 ms, starting after one second. It
     * posts CHECK_VIDEO_POSITION, runs the loading check (which only posts messages), pauses the
     * background AudioService if a video is playing, and sends a polling upload on ticks 0, 60,
     * 120 and so on, which is about once a minute.
     */
    public void initTimer() {

        timer = new Timer();
        timerTask = new TimerTask() {

            @Override
            public void run() {

                // handler becomes null after onreset or onDestroy; the timer is cancelled there
                // too, but a tick already running can still reach this check.
                if (handler != null) {
                    handler.sendEmptyMessage(CHECK_VIDEO_POSITION);
                }
                //防止loading一直出现
                isShowLoading();

                stopAudioService();

                if (timerCount % 60 == 0) {
                    upLoadDataStatistics(VIDEO_PLAY_POLLING);//上传数据定时60s
                }
                timerCount++;


            }
        };

        timer.schedule(timerTask, 1000, 1000);
    }

    public void setOnCompletionListener(OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }

    /**
     * Wires every control and the engine callback. It must run after the views are bound and
     * video_view exists, and it is called once from init.
     */
    public void setListener() {
        play_resume_bt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Resume button on the mobile-data tip. It hides the tip and sets ignoredata so
                // the tip does not return for this player. Then it continues whatever was held
                // back: it resumes the video, restarts initAdData with the stored ad bean, or
                // replays the stored PlayBean or URL, according to videoState.
                hideTip();
                isPause = false;
                ignoredata = true;
                if (videoState == VideoState.PlayVideo) {
                    if (!video_view.isplay()) {
                        video_view.onresume();
                        if (thirdVideoStatisticsUtil != null && thirdVideoStatisticsUtil.getVideoStatisticsListener() != null) {
                            thirdVideoStatisticsUtil.getVideoStatisticsListener().resume();
                        }
                    }
                    updatePausePlay();
                } else if (videoState == VideoState.WaitingAd) {
                    if (mPlayBean != null)
                        initAdData(adbasebean, mPlayBean);
                } else if (videoState == VideoState.WatingPlayVideo) {
                    if (mPlayBean != null)
                        setPlayBean(mPlayBean);
                    else
                        setVideoUrl(videoUrl);
                }
            }
        });
        // The stop button on the tip finishes the host Activity outright.
        play_stop_bt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ((Activity) mContext).finish();
            }
        });
        lock_screen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean locked) {
                lockScreen(locked);
            }
        });
        // The screenshot button asks the engine for a capture; on success the saved path goes to
        // showPictureSharePop.
        screen_shot.setOnClickListener(new OnClickListener() {

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                video_view.captureScreen(new VideoPlayerUtil.ICaptureCallBack() {

                    @Override
                    public void onSuccess(String path) {
                        showPictureSharePop(path);
                    }

                    @Override
                    public void onFaild() {
                    }
                });
            }
        });

        // Engine callbacks arrive here and flow into the seek bar, the ad layout, the loading
        // placeholder and the statistics listener.
        video_view.setPlayerListener(new VideoPlayerListener() {

            @Override
            public void prepared() {
                // Once prepared, the duration is known. The ad layout merges its data only on the
                // first prepare after initAdData, because initAdData resets isInit to false.
                mDuration = video_view.getTime();
                //如果adLayout还未初始化广告数据，那么在此merge ad data
                if (adLayout != null && isInit == false) {
                    isInit = true;
                    adLayout.onMergeAdData();
                }
                // No duration means a stream without length. A one-second timer then posts
                // LIVE_PALY_AD, and the handler builds an elapsed play clock from those posts.
                if (mDuration <= 0 && adLayout != null) {
                    liveAdTimer = new Timer();
                    liveAdTimerTask = new TimerTask() {

                        @Override
                        public void run() {
                            if (handler != null)
                                handler.sendEmptyMessage(LIVE_PALY_AD);

                        }
                    };
                    liveAdTimer.schedule(liveAdTimerTask, 0, 1000);
                }
                // 没有时长时关闭拖动 一般是直播
                seek_bar.setDragEnable(mDuration > 0 ? true : false);
                // A pause requested before preparation finished is kept: playback starts only if
                // isPause is false.
                if (!isPause) {
                    video_view.play();
                }
                try {
                    //如果是true就是规避掉内部【非三方接口】 统计
                    if (mPlayBean != null && !mPlayBean.isAvoidStatits()) {
                        if (thirdVideoStatisticsUtil != null && thirdVideoStatisticsUtil.getVideoStatisticsListener() != null) {
                            statisticsBean.setSuccessful(true);
                            statisticsBean.setVideoDuration(mDuration / 1000 + "");
                            thirdVideoStatisticsUtil.getVideoStatisticsListener().endPreparing(statisticsBean);
                        }
                    }
                } catch (Exception ignored) {

                }
            }

            @Override
            public void error(String tag, final int i, int y) {
            }

            //暂停 与播放  播放流的变化
            @Override
            public void info(String tag, int what, int extra) {
                // For on-demand video, every info event passes the current position to the ad
                // layout so it can show inserted ads.
                if (adLayout != null && mDuration > 0) {
                    long position = video_view.getCurrentPos();
                    adLayout.setAdShow(position);
                }
                //清除加载 过度图片
                if (mLoadingChildView != null) {
                    switch (what) {
                        case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                            clearLoadImage();
                            break;
                        default:
                            break;
                    }
                }
                if (thirdVideoStatisticsUtil != null && thirdVideoStatisticsUtil.getVideoStatisticsListener() != null && mPlayBean != null && !mPlayBean.isAvoidStatits()) {// 接口统计
                    switch (what) {
                        case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                            thirdVideoStatisticsUtil.getVideoStatisticsListener().onStateChanged(11);
                            break;
                        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                            thirdVideoStatisticsUtil.getVideoStatisticsListener().onStateChanged(12);
                            break;
                        default:
                            break;
                    }

                }

            }

            @Override
            public void buffered(String tag, int buffered) {
            }

            // On completion the bar and the engine are set back to 0 and any queued SHOW_LOADING
            // is dropped, so no spinner appears over the finished video. With more than one
            // episode the next one starts only when isAutoPlayNext is set, and onComplete is not
            // called in that branch; otherwise onComplete notifies the listener.
            @Override
            public void completed() {
                seek_bar.setProgress(0);
                seek_bar.setSecondaryProgress(0);
                video_view.seek(0);
                if (current_time != null)
                    current_time.setText(Util.generateTime(0));
                isComplete = true;
                if (handler != null) {
                    handler.removeMessages(SHOW_LOADING);
                }

                if (dramaAdapter != null && dramaAdapter.getCount() > 1) {
                    if (isAutoPlayNext) {
                        dramaAdapter.next();
                    }
                } else {
                    onComplete();
                }
                if (thirdVideoStatisticsUtil != null && thirdVideoStatisticsUtil.getVideoStatisticsListener() != null) {
                    thirdVideoStatisticsUtil.getVideoStatisticsListener().endPlay();
                }
            }

            @Override
            public void close() {

            }

            @Override
            public void getVideoSize(int Width, int Height) {
                // Zero sizes are ignored so the stored aspect ratio is never replaced by 0.
                if(Width!=0&&Height!=0){
                    videoWidth = Width;
                    videoHeight = Height;
                    setVideoLayout();
                }
            }

            @Override
            public void seekCompleted() {
                if (thirdVideoStatisticsUtil != null && thirdVideoStatisticsUtil.getVideoStatisticsListener() != null) {
                    thirdVideoStatisticsUtil.getVideoStatisticsListener().onStateChanged(11);
                }
            }

        });

        // Every touch on the video area goes to onTouchEvent. Returning true keeps the whole touch
        // sequence here, so the gesture detector also sees the move and up events.
        video_player.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {// 手势
                onTouchEvent(event);
                return true;
            }
        });
        video_drama.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showDramaLayout();
            }
        });
        new_share.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                goSharePicEdit();
            }
        });

        // If the host Activity's class name does not contain "VideoPlayerActivity" and the player
        // is full screen, back rotates to portrait; otherwise it finishes the Activity.
        back_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!className.contains("VideoPlayerActivity") && isFull) {
                    ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    ((Activity) mContext).finish();
                }

            }
        });

        play_start.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                doPauseOrResume();
            }
        });

        // Each seek-bar callback returns early when the engine reports a duration below 1 or
        // dragging is turned off, as it is for live streams and while the seek bar is locked by
        // setSeekUnEnable.
        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // 只有时长不小于1且允许拖动时才处理拖动
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (video_view.getTime() < 1 || !seek_bar.getDragEnable()) {
                    return;
                }
                // When the drag ends, the loading check is reset and the progress loop restarts
                // after 2000 ms for engine type 2 or 1000 ms for others. The controls are hidden
                // after 3 s. Playback restarts after 1 s unless the video is paused or finished.
                oldPosition = -1;

                handler.removeMessages(PROGRESS_CHANGED);
                mDragging = false;
                handler.sendEmptyMessageDelayed(PROGRESS_CHANGED, video_view.getPlayerType() == 2 ? 2000 : 1000);
                handler.sendEmptyMessageDelayed(HIDE_CONTROLBAR, 3000);
                seekTo();
                if (!isPause() && !isComplete) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            video_view.play();
                        }
                    }, 1000);
                }
                if (thirdVideoStatisticsUtil != null && thirdVideoStatisticsUtil.getVideoStatisticsListener() != null) {
                    thirdVideoStatisticsUtil.getVideoStatisticsListener().onStateChanged(15);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (video_view.getTime() < 1 || !seek_bar.getDragEnable()) {
                    return;
                }
                mDragging = true;
                handler.removeMessages(PROGRESS_CHANGED);

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (video_view.getTime() < 1 || !seek_bar.getDragEnable()) {
                    return;
                }
                if (fromUser) {
                    // Maps per-mille progress to milliseconds using whole seconds of duration. For
                    // example, mDuration 600000 and progress 250 give 600 * 250 = 150000 ms; with
                    // mDuration 600500 the fraction of a second is dropped first.
                    long newposition = (mDuration / 1000) * progress;
                    video_view.seek((int) newposition);
                    //拖过插入广告的开始位置时，先显示该插入广告
                    if (adLayout != null) {
                        // If the drag jumps over the start of an inserted ad, the first such ad is
                        // shown and playback is moved to 100 ms past its start. For example, at
                        // position 30000 with a target of 150000 and an ad starting at 90000, the
                        // engine seeks to 90100.
                        long position = video_view.getCurrentPos();
                        ArrayList<AdBean> insertAdData = adLayout.getInsertAdData();
                        if (insertAdData != null && insertAdData.size() > 0) {
                            for (int i = 0; i < insertAdData.size(); i++) {
                                AdBean adBean = insertAdData.get(i);
                                if (adBean != null) {
                                    long starttime = adBean.getStarttime();
                                    if ((newposition >= starttime) && (starttime >= position)) {
                                        adLayout.setAdInsetShow(adBean);
                                        video_view.seek(100 + starttime);
                                        break;
                                    }
                                }
                            }

                        }
                    }

                    // Pending auto-hide is cancelled on each user move so the bar stays visible
                    // during the drag.
                    handler.removeMessages(HIDE_CONTROLBAR);
                    String time = Util.generateTime(newposition);
                    if (current_time != null)
                        current_time.setText(time);
                }
            }
        });
        // Only requests the orientation. The layout itself changes when the host calls
        // onOrientationLandscape or onOrientationPortrait.
        full_screen.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Configuration configuration = getResources().getConfiguration();
                if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else {
                    ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
            }
        });
        // OnClickEffectiveListener is used here so each click runs onClickEffective; the next
        // episode comes from the drama adapter, if there is one.
        play_next.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {

                if (dramaAdapter != null)
                    dramaAdapter.next();
            }
        });
        video_more_setting.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                showMoreLayout();
            }
        });
        close_video.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                if (videoPlayListener != null) {
                    videoPlayListener.back();
                }
            }
        });

        // Persists the new gift state, then passes the toggle to the registered listener.
        open_gift_v.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                toggleGift();
                if (mOnGiftOPenListener != null) {
                    mOnGiftOPenListener.onGiftOPenListener(open_gift_v);
                }
            }
        });
        // While the bottom bar slides in, the free-preview strip is hidden. When the slide ends,
        // the strip is shown again above bottom_bar, but only if a free time is set (neither -1
        // nor 0). RelativeLayout.removeRule needs API 17.
        anim_bottom_in.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Util.setVisibility(video_play_free_play_tip_bottom_tv, GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @SuppressLint("NewApi")
            @Override
            public void onAnimationEnd(Animation animation) {
                if (free_time == -1 || free_time == 0) {
                    return;
                }
                Util.setVisibility(video_play_free_play_tip_bottom_tv, VISIBLE);
                RelativeLayout.LayoutParams tippar = (RelativeLayout.LayoutParams) video_play_free_play_tip_bottom_tv.getLayoutParams();
                tippar.addRule(RelativeLayout.ABOVE, bottom_bar.getId());
                tippar.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                video_play_free_play_tip_bottom_tv.setLayoutParams(tippar);

            }

        });

        // The matching slide-out moves the free-preview strip back to the bottom of its parent
        // once bottom_bar has gone.
        anim_bottom_out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Util.setVisibility(video_play_free_play_tip_bottom_tv, GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @SuppressLint("NewApi")
            @Override
            public void onAnimationEnd(Animation animation) {
                if (free_time == -1 || free_time == 0) {
                    return;
                }
                Util.setVisibility(video_play_free_play_tip_bottom_tv, VISIBLE);
                RelativeLayout.LayoutParams tippar = (RelativeLayout.LayoutParams) video_play_free_play_tip_bottom_tv.getLayoutParams();
                tippar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                tippar.removeRule(RelativeLayout.ABOVE);
                video_play_free_play_tip_bottom_tv.setLayoutParams(tippar);
            }

        });

    }

    /**
     * Runs on the main thread once a second through CHECK_VIDEO_POSITION. A free_time of -1 means
     * no limit. Otherwise playback pauses once the position reaches free_time minus one second,
     * and the purchase layout is shown. For example, with free_time 300000, position 299200 is at
     * least 299000, so playback pauses.
     */
    protected void getVideoViewPosition() {
        if (free_time == -1 || video_view == null || !video_view.isplay()) return;
        if (getCurrentPosition() >= (free_time - 1000)) {
            onPause();
            Util.setVisibility(video_player_free_play_tip_layout, VISIBLE);
        }
    }

    /**
     * Clears the preview limit and its listener, and removes every purchase view added by
     * initVipLayout.
     */
    public void resetFreePlayData() {
        free_time = -1;
        mVideoPayListener = null;
        video_player_free_play_tip_layout.removeAllViews();
        Util.setVisibility(video_player_free_play_tip_layout, GONE);
        Util.setVisibility(video_play_free_play_tip_bottom_tv, GONE);
    }

    private VideoPayListener mVideoPayListener;

    /**
     * free_time is in milliseconds. Each call builds the strip text and adds one more purchase
     * layout to the tip container; resetFreePlayData removes them all.
     */
    public void setFreePlayData(int free_time, VideoPayListener mVideoPayListener) {
        this.free_time = free_time;
        this.mVideoPayListener = mVideoPayListener;
        Util.setVisibility(video_player_free_play_tip_layout, GONE);
        Util.setVisibility(video_play_free_play_tip_bottom_tv, VISIBLE);

        initFreePLayLayout();
        initVipLayout();
    }

    private LinearLayout landscape_screen_tools;
    private TextView video_play_free_play_tip_bottom_tv;
    private ToggleButton open_gift_v;
    protected ToggleButton open_visual;


    public RelativeLayout getVideo_player_free_play_tip_layout() {
        return video_player_free_play_tip_layout;
    }

    protected Map<String, String> module_data;


    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setVip_visible(boolean vip_visible) {
        this.vip_visible = vip_visible;
    }

    public void setBuy_visible(boolean buy_visible) {
        this.buy_visible = buy_visible;
    }

    /**
     * Minutes are whole: free_time 300000 gives "5" and 90000 gives "1". The clickable ranges are
     * fixed character offsets counted from the minute digits, so they depend on the wording of the
     * string resources; changing that text means changing 12, 19 and 22 as well. Unless both
     * vip_visible and buy_visible are set, one link calls movieOnClick; with both set, there is a
     * VIP link and a movie link. LinkMovementMethod is what makes a ClickableSpan receive taps.
     */
    public void initFreePLayLayout() {
        try {
            video_play_free_play_tip_bottom_tv.setBackgroundDrawable(ShapeUtil.getDrawable(SizeUtils.dp2px(22), ColorUtil.getColor("#222322")));
            if (!vip_visible || !buy_visible) {
                String freeTime = (free_time / 1000) / 60 + "";
                String showString = mContext.getResources().getString(R.string.video_player_take_time2, freeTime, fee);
                video_play_free_play_tip_bottom_tv.setText(showString);
                SpannableString spannableStr = VideoPlayerUtil.getImageSpannableString(video_play_free_play_tip_bottom_tv.getText().toString(), SizeUtils.dp2px(20), SizeUtils.dp2px(20), getResources().getDrawable(R.drawable.video_player_take_time), DynamicDrawableSpan.ALIGN_BOTTOM, 4);
                spannableStr.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#b56125"));
                        ds.setUnderlineText(true);
                    }

                    @Override
                    public void onClick(View widget) {
                        if (mVideoPayListener != null && !Util.isFastDoubleClick()) {
                            mVideoPayListener.movieOnClick();
                        }
                    }
                }, 12 + freeTime.length(), spannableStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                video_play_free_play_tip_bottom_tv.setHighlightColor(0); // 设置点击后的颜色为透明，否则会一直出现高亮
                video_play_free_play_tip_bottom_tv.setMovementMethod(LinkMovementMethod.getInstance());
                video_play_free_play_tip_bottom_tv.setText(spannableStr);
            } else {
                //支持VIP 和 电影点播
                String freeTime = (free_time / 1000) / 60 + "";
                String showString = mContext.getResources().getString(R.string.video_player_take_time, freeTime, fee);
                video_play_free_play_tip_bottom_tv.setText(showString);
                SpannableString spannableStr = VideoPlayerUtil.getImageSpannableString(video_play_free_play_tip_bottom_tv.getText().toString(), SizeUtils.dp2px(20), SizeUtils.dp2px(20), getResources().getDrawable(R.drawable.video_player_take_time), DynamicDrawableSpan.ALIGN_BOTTOM, 4);
                spannableStr.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#b56125"));
                        ds.setUnderlineText(true);
                    }

                    @Override
                    public void onClick(View widget) {
                        if (mVideoPayListener != null && !Util.isFastDoubleClick()) {
                            mVideoPayListener.vipOnClick();
                        }
                    }
                }, 12 + freeTime.length(), 19 + freeTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStr.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {//设置文字颜色
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#b56125"));
                        ds.setUnderlineText(true);
                    }

                    @Override
                    public void onClick(View widget) {
                        if (mVideoPayListener != null && !Util.isFastDoubleClick()) {
                            mVideoPayListener.movieOnClick();
                        }
                    }
                }, 22 + freeTime.length(), spannableStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                video_play_free_play_tip_bottom_tv.setHighlightColor(0);
                video_play_free_play_tip_bottom_tv.setMovementMethod(LinkMovementMethod.getInstance());
                video_play_free_play_tip_bottom_tv.setText(spannableStr);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The purchase layout gets the module data, the visibility flags, the fee and the pay
     * listener; it fills the preview tip container.
     */
    private void initVipLayout() {
        try {
            BaseVideoPlayerOpenVipLayout baseVideoPlayerOpenVipLayout = new BaseVideoPlayerOpenVipLayout(mContext, module_data, vip_visible, buy_visible, fee);
            baseVideoPlayerOpenVipLayout.setVideoPayListener(mVideoPayListener);
            RelativeLayout.LayoutParams vipLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            video_player_free_play_tip_layout.addView(baseVideoPlayerOpenVipLayout, vipLp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnGiftOPenListener {
        public void onGiftOPenListener(ToggleButton toggle_button);
    }


    /**
     * Stores the toggle's checked state under "giftopen", which isGiftOpen and the portrait layout
     * read back.
     */
    private void toggleGift() {
        shared.put("giftopen", open_gift_v.isChecked());
    }

    /**
     * Moves the bar to the given millisecond position, turns off dragging and pauses playback. For
     * example, 30000 of 120000 gives progress 250. With no duration known, nothing happens at all,
     * and playback is not paused either.
     */
    public void setSeekUnEnable(long position) {
        if (seek_bar == null || mDuration <= 0)
            return;
        float pos = 1000L * position / mDuration;
        seek_bar.setProgress((int) pos);
        seek_bar.setDragEnable(false);
        video_view.onpause();

    }

    /**
     * The counterpart of setSeekUnEnable: it sets the same progress, turns dragging back on and
     * resumes playback.
     */
    public void setSeekEnable(long position) {
        if (seek_bar == null || mDuration <= 0)
            return;

        float pos = 1000L * position / mDuration;
        seek_bar.setProgress((int) pos);
        seek_bar.setDragEnable(true);
        video_view.onresume();
    }

    /**
     * Opens the picture editor with the saved screenshots under module_sign; with none saved, it
     * shows a toast instead.
     */
    private void goSharePicEdit() {
        ArrayList<String> pics = Util.getScreenShotPicture();
        if (pics == null || pics.size() == 0) {
            CustomToast.showToast(mContext, getResources().getString(R.string.video_screen_shot_tip), 0);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("pictures", Util.getScreenShotPicture());
            Go2Util.startDetailActivity(mContext, module_sign, "PictureEdit", null, bundle);
        }

    }

    //直播互动
    private boolean isLiveInteractive;

    public boolean isLiveInteractive() {
        return isLiveInteractive;
    }

    public VideoPlayerBase setLiveInteractive(boolean isLiveInteractive) {
        this.isLiveInteractive = isLiveInteractive;
        return this;
    }

    private boolean playerBack;

    /**
     * When true, setPlayBean creates a RadioNotification and updatePausePlay updates it, so
     * setPlayBean must have run before the play state changes.
     */
    public void setPlayerBack(boolean playerBack) {
        this.playerBack = playerBack;
    }

    public boolean isFull() {
        return isFull;
    }

    public int getPlayerWidth() {
        return playerWidth;
    }

    public int getPlayerHeight() {
        return playerHeight;
    }

    private OnCompletionListener onCompletionListener;

    private long play_position;

    /**
     * Called from completed() when there is no next episode; the bar is reset after the listener
     * runs.
     */
    public void onComplete() {
        if (onCompletionListener != null)
            onCompletionListener.onComplement();
        seek_bar.setProgress(0);
        seek_bar.setSecondaryProgress(0);
    }

    private long pos = 0;

    /**
     * Updates the bar and time labels and returns the engine position. The handler uses that
     * position to wait until the next whole second: a position of 12345 schedules the next update
     * 655 ms later, at 13000. When the duration is unknown or the position is out of range, both
     * labels read 0.
     */
    private long setProgress() {
        long position = video_view.getCurrentPos();
        if (mDuration > 0 && position > 0 && mDuration >= position) {
            // use long to avoid overflow
            float pos = 1000L * position / mDuration;
            if (pos > 0)
                seek_bar.setProgress((int) pos);
            if (total_time != null)
                total_time.setText(Util.generateTime(mDuration));
            if (current_time != null)
                current_time.setText(Util.generateTime(position));
        } else {
            if (total_time != null)
                total_time.setText(Util.generateTime(0));
            if (current_time != null)
                current_time.setText(Util.generateTime(0));
        }
        return position;
    }

    public void setmDuration(long mDuration) {
        this.mDuration = mDuration;
    }

    public long getDuration() {
        return mDuration;
    }

    public long getCurrentDuration() {
        return video_view.getCurrentPos();
    }

    /**
     * 隐藏系统状态栏
     */
    private void hideSystemUI() {
        // Adds FLAG_FULLSCREEN to the Activity window; showSystemUI clears the same bit.
        WindowManager.LayoutParams attrs = ((Activity) mContext).getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        ((Activity) mContext).getWindow().setAttributes(attrs);
    }

    private void showSystemUI() {
        WindowManager.LayoutParams attrs = ((Activity) mContext).getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((Activity) mContext).getWindow().setAttributes(attrs);
    }

    /**
     * Called from the Timer thread each second. The spinner is hidden when the video is playing,
     * paused, stopped, finished, moving, in onPause or showing an ad. Otherwise the position must
     * have moved forward: from oldPosition 5000, a reading of 5000 shows the spinner, while 6000
     * stores 6000 and hides it.
     */
    public void isShowLoading() {
        try {
            if (video_view.isplay() || isPause || isStop || isComplete || isMove || (adLayout != null && adLayout.isAdPlay())) {
                sendMessage(HIDE_LOADING);
            } else {
                int currentPos = (int) video_view.getCurrentPos();
                if (currentPos > oldPosition && currentPos > 0 || onPause) {
                    oldPosition = currentPos;

                    sendMessage(HIDE_LOADING);

                } else {
                    sendMessage(SHOW_LOADING);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The message goes through handler.obtainMessage and is delivered one second later on the
     * handler's thread.
     */
    public void sendMessage(int what) {
        if (handler != null) {
            Message message = handler.obtainMessage(what);
            handler.sendMessageDelayed(message, 1000);
        }
    }

    /**
     * Hides the video surface and shows the spinner at once; the next HIDE_LOADING makes
     * video_container visible again.
     */
    public void showLoading() {
        showLoadImage();
        video_container.setVisibility(View.GONE);
        if (handler != null) {
            handler.sendEmptyMessage(SHOW_LOADING);
        }
    }

    /**
     * Same delayed posting, with value carried in arg1.
     */
    public void sendMessage(int what, int value) {
        if (handler != null) {
            Message message = handler.obtainMessage(what);
            message.arg1 = value;
            handler.sendMessageDelayed(message, 1000);
        }
    }

    /**
     * new Handler() binds to the Looper of the thread that creates the view, normally the main
     * thread, so messages posted from the Timer thread are handled there.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case SHOW_LOADING:
                    // The spinner appears only if it is not already showing, the video is not
                    // paused and the tip is not up; the control bars are hidden while it shows.
                    if (loading_layout.getVisibility() == GONE && !isPause && !showtip) {
                        //开始加载提示
                        loading_root_layout.setBackgroundColor(0);
                        Util.setVisibility(loading_root_layout, VISIBLE);
                        Util.setVisibility(loading_layout, VISIBLE);

                        pauseDanmu();
                        hide();
                    }
                    break;

                case HIDE_LOADING:
                    // Audio-only content keeps its loading root visible as a backdrop.
                    Util.setVisibility(loading_root_layout, is_audio ? View.VISIBLE : View.GONE);
                    Util.setVisibility(loading_layout, GONE);
                    Util.setVisibility(video_container, VISIBLE);

                    //飞屏
                    if (!showtip) {
                        resumeDanmu();
                    }
                    break;

                case PROGRESS_CHANGED:

                    // The loop re-posts itself only while controls are shown and no drag is in
                    // progress; hide() removes any pending copy.
                    pos = setProgress();
                    if (!mDragging && isShow) {
                        msg = obtainMessage(PROGRESS_CHANGED);
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                        updatePausePlay();
                    }

                    break;

                case HIDE_CONTROLBAR:
                    hide();
                    break;

                case LIVE_PALY_AD:
                    if (video_view.isplay()) {
                        // liveTimes grows by 1000 for each second that the engine reports playing,
                        // giving the ad layout elapsed play time on a stream without length.
                        adLayout.setAdShow(liveTimes);
                        liveTimes = liveTimes + 1000;
                    }
                    break;
                case CHECK_VIDEO_POSITION:
                    getVideoViewPosition();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * If the engine returns 0 or throws IllegalStateException, the position is worked out from the
     * seek bar. For example, mDuration 200000 and progress 500 give 100000 ms.
     */
    public long getCurrentPosition() {
        long curpos = 0;
        try {
            curpos = video_view.getCurrentPos();
        } catch (IllegalStateException e) {
        }
        if (curpos == 0 && seek_bar != null) {
            curpos = (mDuration * seek_bar.getProgress()) / 1000L;
        }
        return curpos;
    }

    /**
     * Whole percent of the duration played. For example, 45000 of 180000 gives "25%"; with no
     * duration it gives "0%".
     */
    public String getCurrentPercent() {
        long curpos = 0;
        int percent = 0;
        try {
            curpos = video_view.getCurrentPos();
        } catch (IllegalStateException e) {

        }
        if (mDuration > 0) {
            percent = (int) (100 * curpos / mDuration);
        }
        return percent + "%";
    }

    /**
     * Derived only from the seek bar, so it still works after the engine has been stopped; onStop
     * saves it and the resume paths seek to it.
     */
    public long getResumeTime() {
        long resumetime = 0;
        if (mDuration != 0) {
            resumetime = (mDuration * seek_bar.getProgress()) / 1000L;
        }
        return resumetime;
    }

    public boolean isPause() {
        return isPause;
    }

    public boolean isStop() {
        return isStop;
    }

    /**
     * Flipped on every doPauseOrResume call, so it follows user taps rather than the engine's
     * state.
     */
    protected boolean isPauseBySelf = false; //是否用户主动暂停视频

    public boolean isPauseBySelf() {
        return isPauseBySelf;
    }

    public ImageView getImageOnVideoView() {
        return video_view_img;
    }

    //数据上传
    private boolean isLiveVideo;
    private String videoid;
    private String name;
    private String column_id;
    private String column_name;

    /**
     * These values go into upLoadDataStatistics; the column id and name are sent only for
     * on-demand video.
     */
    public VideoPlayerBase setUploadData(boolean isLiveVideo, String videoid, String name, String column_id,
                                         String column_name) {
        this.isLiveVideo = isLiveVideo;
        this.videoid = videoid;
        this.name = name;
        this.column_id = column_id;
        this.column_name = column_name;
        return this;
    }

    private String video_quality = "";

    private String channelname;

    public VideoPlayerBase setProgramName(String name) {
        this.channelname = name;
        return this;
    }

    private PopupWindow picturePop;

    /**
     * Marks the screenshot badge and shows a small popup with the captured picture under the share
     * button. The popup is built only on the first call and only if the file exists; later calls
     * show that same popup again without loading the new path. Touching it opens the picture
     * editor, and it is dismissed after 2000 ms in any case.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void showPictureSharePop(final String path) {
        Util.setVisibility(shot_picture_tip, VISIBLE);
        if (picturePop == null) {
            show(DEFAULT_TIMEOUT);
            View picture_share_pop = LayoutInflater.from(mContext).inflate(R.layout.video_typetwo_picture_pop, null);
            ImageView imageview = (ImageView) picture_share_pop.findViewById(R.id.video_share_picture);
            File file = new File(path);
            if (file.exists()) {
                ImageLoaderUtil.loadingImg(mContext, file, imageview, ImageLoaderUtil.loading_400);
                int offsetY = new_share.getMeasuredWidth();
                picturePop = new PopupWindow(picture_share_pop, Util.toDip(180), Util.toDip(80), true);
                picturePop.setFocusable(true);
                picturePop.setOutsideTouchable(true);
                picturePop.setBackgroundDrawable(new BitmapDrawable());
                picture_share_pop.setOnTouchListener(new OnTouchListener() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (picturePop != null && picturePop.isShowing()) {
                            picturePop.dismiss();
                            goSharePicEdit();
                        }
                        return true;
                    }
                });

                picturePop.setAnimationStyle(R.style.popAnimationFade);
                // The x offset moves the popup left by half its width plus the share button's
                // measured width.
                picturePop.showAsDropDown(new_share, -Util.toDip(180) / 2 - offsetY, 10, Gravity.BOTTOM);
            }
        } else {
            int offsetY = new_share.getMeasuredWidth();
            picturePop.showAsDropDown(new_share, -Util.toDip(180) / 2 - offsetY, 10, Gravity.BOTTOM);
        }
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (picturePop != null && picturePop.isShowing()) {
                    picturePop.dismiss();
                }
            }
        }, 2000);
    }

    /**
     * Only logs the URL; nothing is displayed.
     */
    public VideoPlayerBase displayLogo(final String url) {
        LogUtil.log("视频logo", url);

        return this;
    }

    /**
     * onPause overwrites this with the current position and resumePlay sets it to -1.
     */
    public VideoPlayerBase setPlay_position(long play_position) {
        this.play_position = play_position;
        return this;
    }

    /**
     * Parses the string into the audio flag, then adds or removes the audio layout to match.
     */
    public VideoPlayerBase setIs_audio(String is_audio) {
        this.is_audio = ConvertUtils.toBoolean(is_audio);
        if (this.is_audio) {
            initAudioLayut();
        } else {
            removeAudioLayout();
        }
        return this;
    }


    /**
     * Stores the URL and logs it, without touching the engine.
     */
    public VideoPlayerBase setVideoUrlOnly(String url) {
        videoUrl = url;
        LogUtil.d("视频播放url：" + url);
        return this;
    }

    /**
     * An empty URL only resets the bar. Otherwise the pause and completion flags and the loading
     * check are reset, old screenshots are deleted, and the URL either waits behind the
     * mobile-data tip (cellular with ignoredata false) or goes straight to the engine.
     */
    public VideoPlayerBase setVideoUrl(String url) {
        seek_bar.setProgress(0);
        seek_bar.setSecondaryProgress(0);
        if (!TextUtils.isEmpty(url)) {
            videoUrl = url;
            isPause = false;
            isComplete = false;
            //播放视频的时候把 上次播放位置重置,不然无法播放
            oldPosition = -1;
            Util.setVisibility(shot_picture_tip, GONE);
            FileUtils.deleteFile(new File(Util.getScreenShotPath()));

            setVideoUrlOnly(url);
            // Uses netState as last computed by the constructor or netRunnable; it is not read
            // afresh here.
            if (netState == NetState.G4 && !ignoredata) {
                videoState = VideoState.WatingPlayVideo;
                showTip();
            } else {
                video_view.setUrl(videoUrl);
                videoState = VideoState.PlayVideo;
            }
        }
        return this;
    }

    public VideoPlayerBase setVideoTitle(String title) {
        if (channel_name != null) {
            channel_name.setText(title);
        }
        return this;
    }

    /**
     * Stores the module data and sign, reads the share switch from "attrs/isOpenShare" (default
     * off), and uses the ratio as the initial aspect until the engine reports the real frame size.
     */
    public VideoPlayerBase setVideoLayoutBaseData(
            String module_sign, Map<String, String> module_data,
            int ratioWidth, int ratioHeight, int maxWidth) {
        this.module_data = module_data;
        this.module_sign = module_sign;
        //动态获取 分享开关的设置
        isOpenShare = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", "0"), false);
        this.videoWidth = ratioWidth;
        this.videoHeight = ratioHeight;
        this.maxWidth = maxWidth;
        return this;
    }

    protected boolean isOpenShareLayout = true;
    protected boolean isOpenDownloadLayout = true;


    /**
     * @param module_sign
     * @param module_data
     * @param ratioWidth
     * @param ratioHeight
     * @param maxWidth
     * @param isOpenShareLayout    打开分享操作布局 默认是true 打开
     * @param isOpenDownloadLayout 打开下载操作布局
     * @return
     */
    public VideoPlayerBase setVideoLayoutBaseData(
            String module_sign, Map<String, String> module_data,
            int ratioWidth, int ratioHeight, int maxWidth, boolean isOpenShareLayout, boolean isOpenDownloadLayout) {
        this.module_data = module_data;
        this.module_sign = module_sign;
        this.isOpenShareLayout = isOpenShareLayout;
        this.isOpenDownloadLayout = isOpenDownloadLayout;
        isOpenShare = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", "0"), false);
        this.videoWidth = ratioWidth;
        this.videoHeight = ratioHeight;
        this.maxWidth = maxWidth;
        return this;
    }

    /**
     * Adds a height cap: setVideoLayout shrinks the inline video to fit it and sizes the container
     * to it.
     */
    public VideoPlayerBase setVideoLayoutBaseData(
            String module_sign, Map<String, String> module_data,
            int ratioWidth, int ratioHeight, int maxWidth,
            int maxHeight) {
        setVideoLayoutBaseData(module_sign, module_data, ratioWidth, ratioHeight, maxWidth);
        this.maxHeight = maxHeight;
        return this;
    }

    public PlayBean getPlayBean() {
        return mPlayBean;
    }

    /**
     * Order matters here. The notification, the live flag, the bar reset, the hidden controls and
     * the completion flag are all set before the URL check. A PlayBean without an m3u8 therefore
     * returns with the controls hidden and the engine untouched. Otherwise the flow matches
     * setVideoUrl, and the statistics listener is then started with the bean built by
     * getStatisticsBean.
     */
    public VideoPlayerBase setPlayBean(PlayBean playBean) {
        mPlayBean = playBean;
        if (playerBack && mRadioNotification == null) {
            mRadioNotification = new RadioNotification(mContext);
        }
        isLive = playBean.isLive();
        seek_bar.setProgress(0);
        hide();
        isComplete = false;
        if (playBean == null || TextUtils.isEmpty(playBean.getM3u8())) {
            return this;
        }
        videoUrl = playBean.getM3u8();
        isPause = false;
        //播放视频的时候把 上次播放位置重置,不然无法播放
        oldPosition = -1;
        Util.setVisibility(shot_picture_tip, GONE);
        FileUtils.deleteFile(new File(Util.getScreenShotPath()));
        setVideoUrlOnly(videoUrl);
        if (!TextUtils.isEmpty(playBean.getTitle())) {
            setVideoTitle(playBean.getTitle());
        }
        if (netState == VideoPlayerBase.NetState.G4 && !ignoredata) {
            videoState = VideoState.WatingPlayVideo;
            showTip();
        } else {
            video_view.setUrl(videoUrl);
            videoState = VideoState.PlayVideo;
        }

        try {
            if (thirdVideoStatisticsUtil != null && thirdVideoStatisticsUtil.getVideoStatisticsListener() != null && playBean != null && !playBean.isAvoidStatits()) {
                thirdVideoStatisticsUtil.getVideoStatisticsListener().init(getStatisticsBean(), this);
                if (thirdVideoStatisticsUtil.getVideoStatisticsListener() != null)
                    thirdVideoStatisticsUtil.getVideoStatisticsListener().beginPreparing();
            }
        } catch (Exception ignored) {

        }
        return this;

    }

    protected boolean hasFixedActionBar;
    private List<PlayBean> visualangles = new ArrayList<PlayBean>();
    private VisualAngleAdapter visualAngleAdapter;
    private ListView visual_angle_list;
    protected LinearLayout player_visual_angle_layout;

    /**
     * Refills the camera-angle list. The adapter is created once, and the first angle is selected.
     * The angle button stays hidden for VIEW_MODLE_TYPE1 or when the list is empty.
     */
    public void setVisualangle(List<PlayBean> playBeans) {
        visualangles.clear();
        visualangles.addAll(playBeans);
        if (visualAngleAdapter == null) {
            visualAngleAdapter = new VisualAngleAdapter(mContext, this, viewModleType);
            visual_angle_list.setAdapter(visualAngleAdapter);
        }
        visualAngleAdapter.clearData();
        if (visualangles.size() > 0) {
            visualAngleAdapter.appendData((ArrayList) playBeans);
            visualAngleAdapter.setSelected(0);
            if (viewModleType == VIEW_MODLE_TYPE1) {
                player_visual_angle_layout.setVisibility(GONE);
            } else {
                player_visual_angle_layout.setVisibility(VISIBLE);
            }

        } else {
            player_visual_angle_layout.setVisibility(GONE);
        }
    }

    /**
     * Setting either value to 0 restores the derived inline size.
     */
    public void setFixSize(int fixWidth, int fixHeight) {
        this.fixWidth = fixWidth;
        this.fixHeight = fixHeight;
    }

    private void setVideoLayout() {
        setVideoLayout(false);
    }

    /**
     * Full screen uses Variable.HEIGHT by Variable.WIDTH, and the video size comes from the saved
     * "videoratio" (default 2), or type 3 inside VideoPlayerActivity. Inline width is fixWidth or
     * Variable.WIDTH; height is fixHeight or width scaled by the ratio, for example 1080 at 16:9
     * gives 607.
     */
    public void setVideoLayout(boolean needReset) {
        if (videoWidth == 0 || videoHeight == 0) {
            videoWidth = 4;
            videoHeight = 3;
        }
        int w, h;
        if (isFull) {
            w = Variable.HEIGHT;
            h = Variable.WIDTH;
        } else {
            w = fixWidth != 0 ? fixWidth : Variable.WIDTH;
            h = fixHeight != 0 ? fixHeight : (Variable.WIDTH * videoHeight / videoWidth);
        }
        playerWidth = w;
        playerHeight = h;

        if (adLayout != null) {
            adLayout.setAdVideoSize(w, h);
        }

        video_container.getLayoutParams().width = w;
        video_container.getLayoutParams().height = h;
        if (isFull) {
            int videoratio = shared.get("videoratio", 2);
            if (mContext.getClass().getCanonicalName().toString().contains("VideoPlayerActivity")) {
                setVideoSize(3);
            } else {
                setVideoSize(videoratio);
            }
        } else {

            // A portrait-shaped frame keeps its own shape. With maxWidth 1080 and a 16:9 ratio the
            // height is 607, and a 720x1280 frame gets width 720 * 607 / 1280 = 341.
            if (!needReset && video_view.getVideoWidth() > 0 && video_view.getVideoHeight() > 0 && video_view.getVideoWidth() < video_view.getVideoHeight()) {
                int height = (maxWidth * videoHeight / videoWidth);
                video_view.setParams(new RelativeLayout.LayoutParams(video_view.getVideoWidth() * height / video_view.getVideoHeight(), height));
            } else {
                int width = maxWidth;
                int height = (maxWidth * videoHeight / videoWidth);
                // Otherwise the video fills maxWidth. If the height would exceed maxHeight, the
                // height is capped and the width recomputed: maxHeight 500 at 16:9 gives width
                // 888.
                if (maxHeight > 0 && height > maxHeight) {
                    height = maxHeight;
                    width = maxHeight * videoWidth / videoHeight;
                }

                video_view.setParams(new RelativeLayout.LayoutParams(width, height));
            }
        }
        video_container.setLayoutParams(new RelativeLayout.LayoutParams(w, maxHeight > 0 ? maxHeight : h));
        video_player.setLayoutParams(new RelativeLayout.LayoutParams(w, maxHeight > 0 ? maxHeight : h));

    }

    /**
     * Full-screen size presets, all based on Variable.WIDTH as the height. Type 0 uses half of it
     * and type 1 three quarters, with width from the ratio: type 1 with WIDTH 1080 at 16:9 gives
     * 810 by 1440. Type 2 uses the full height with width limited to Variable.HEIGHT. Type 3 fills
     * the screen. With no ratio set, 4:3 is stored and nothing is resized.
     */
    public void setVideoSize(int type) {
        if (videoWidth == 0 || videoHeight == 0) {
            videoWidth = 4;
            videoHeight = 3;
            return;
        }
        int h, w;
        switch (type) {
            case 0:
                h = (int) (Variable.WIDTH * 0.5);
                w = videoWidth * h / videoHeight;
                video_view.setParams(new RelativeLayout.LayoutParams(w, h));
                break;
            case 1:
                h = (int) (Variable.WIDTH * 0.75);
                w = videoWidth * h / videoHeight;
                video_view.setParams(new RelativeLayout.LayoutParams(w, h));
                break;
            case 2:
                h = Variable.WIDTH;
                if (video_view.getVideoWidth() > 0 && video_view.getVideoHeight() > 0 && video_view.getVideoWidth() < video_view.getVideoHeight()) {
                    w = Math.min(Variable.HEIGHT, video_view.getVideoWidth() * h / video_view.getVideoHeight());
                } else {
                    w = Math.min(Variable.HEIGHT, Variable.WIDTH * videoWidth / videoHeight);
                }
                video_view.setParams(new RelativeLayout.LayoutParams(w, h));

                break;
            case 3:
                w = Variable.HEIGHT;
                h = Variable.WIDTH;
                video_view.setParams(new RelativeLayout.LayoutParams(w, h));
                break;
            default:
                break;
        }
    }


    private long liveTimes = 0;
    private Timer liveAdTimer;
    private TimerTask liveAdTimerTask;

    /**
     * Sets the play/pause icon from the engine's real state and mirrors it to the notification
     * when playerBack is on.
     */
    protected void updatePausePlay() {
        if (video_view.isplay()) {
            ThemeUtil.setImageResource(mContext, play_start, R.drawable.video_player_pause);
            if (playerBack) {
                mRadioNotification.showSpot(mContext, 0, "live", sign + "/ModSpotStyle6LiveDetail2");
            }
        } else {
            ThemeUtil.setImageResource(mContext, play_start, R.drawable.video_player_play);
            if (playerBack) {
                mRadioNotification.showSpot(mContext, 1, "live", sign + "/ModSpotStyle6LiveDetail2");
            }
        }
    }

    /**
     * Lets the first portrait call that finds the device actually in landscape run the landscape
     * setup instead, once; after that the portrait branch is always taken.
     */
    boolean isEnter = true;

    /**
     * Leaves full screen: restores the status bar and the inline layout, hides the
     * full-screen-only controls, and shows the interactive panel only for live interactive mode
     * with controls up. It also rebinds the angle toggle so that, in portrait, it swaps the angle
     * list with the interactive panel.
     */
    public void onOrientationPortrait() {
        Configuration newConfig = getResources().getConfiguration();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && isEnter) {
            onOrientationLandscape();
            isEnter = false;
        } else {
            isFull = false;
            showSystemUI();
            setVideoLayout();
            Util.setVisibility(actionBar, GONE);
            Util.setVisibility(new_share, hideScreeShot ? GONE : VISIBLE);
            Util.setVisibility(top_bar_ex, GONE);
            Util.setVisibility(play_next, GONE);

            Util.setVisibility(share_btn, VISIBLE);
            Util.setVisibility(top_bar, GONE);
            Util.setVisibility(screen_shot, GONE);
            Util.setVisibility(bottom_bar, GONE);
            Util.setVisibility(lock_screen, locked ? VISIBLE : GONE);
            Util.setVisibility(player_visual_angle_layout, (visualAngleAdapter != null && visualAngleAdapter.getCount() > 0) ? VISIBLE : GONE);

            ThemeUtil.setImageResource(mContext, full_screen, isFull ? R.drawable.video_outfull_btn_hover : R.drawable.video_full_btn_hover);
            hide();
            hideDialog();
            if (isLiveInteractive() && isShow) {
                live_interactivre_layout.setVisibility(VISIBLE);
                open_gift_v.setChecked(isGiftOpen());
            } else {
                live_interactivre_layout.setVisibility(GONE);
            }
            open_visual.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (buttonView.isChecked()) {
                        Util.setVisibility(live_interactivre_layout, GONE);
                        Util.setVisibility(visual_angle_layout, VISIBLE);
                    } else {

                        Util.setVisibility(visual_angle_layout, GONE);
                        Util.setVisibility(live_interactivre_layout, VISIBLE);
                    }
                }
            });
            if (adLayout != null) {

                adLayout.onViewChanged();

            }
            // Puts the loading placeholder back to the size given to setLoadImage.
            if (mLoadingChildView != null) {
                mLoadingChildView.getLayoutParams().width = loadImgWidth;
                mLoadingChildView.getLayoutParams().height = loadImgHeight;
            }
        }
    }

    /**
     * Enters full screen: hides the status bar, resizes, and shows the extended top bar and the
     * next-episode button when episodes exist. It also rebinds the angle toggle to swap the angle
     * list with the landscape tool column. Inside VideoPlayerActivity the full-screen and lock
     * buttons are removed.
     */
    public void onOrientationLandscape() {
        isFull = true;
        hideSystemUI();
        setVideoLayout();
        if (mContext.getClass().getCanonicalName().toString().contains("VideoPlayerActivity")) {
            Util.setVisibility(full_screen, GONE);
            Util.setVisibility(lock_screen, GONE);
        }

        Util.setVisibility(visual_angle_layout, GONE);
        Util.setVisibility(player_visual_angle_layout, (visualAngleAdapter == null || visualAngleAdapter.getCount() <= 0) ? GONE : VISIBLE);

        Util.setVisibility(top_bar, GONE);
        Util.setVisibility(bottom_bar, GONE);
        Util.setVisibility(actionBar, GONE);
        //全景截屏按钮
        Util.setVisibility(screen_shot, GONE);
        Util.setVisibility(top_bar_ex, VISIBLE);
        Util.setVisibility(play_next, dramaAdapter != null ? VISIBLE : GONE);
        Util.setVisibility(lock_screen, (!locked && !isShow) ? GONE : VISIBLE);
        ThemeUtil.setImageResource(mContext, full_screen, isFull ? R.drawable.video_outfull_btn_hover : R.drawable.video_full_btn_hover);
        hide();
        hideDialog();
        live_interactivre_layout.setVisibility(GONE);
        open_visual.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    Util.setVisibility(landscape_screen_tools, GONE);
                    visual_angle_layout.setVisibility(VISIBLE);
                } else {
                    visual_angle_layout.setVisibility(GONE);
                    Util.setVisibility(landscape_screen_tools, VISIBLE);
                }
            }
        });

        if (adLayout != null) {

            adLayout.onViewChanged();
        }
        // The placeholder is stretched to the swapped full-screen size; portrait restores it.
        if (mLoadingChildView != null) {
            mLoadingChildView.getLayoutParams().width = Variable.HEIGHT;
            mLoadingChildView.getLayoutParams().height = Variable.WIDTH;
        }

    }

    /**
     * Touches are ignored while locked or while the tip is up. Anything the gesture detector
     * consumes stops here. On finger lift the slide overlays are hidden and the loading check is
     * reset, because a progress slide moves the position.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (locked || showtip) {
            return true;
        }

        if (gesture.onTouchEvent(ev)) {
            return true;
        }

        // 处理手势结束
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                hideSettingLayout();
                isMove = false;
                oldPosition = -1;
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * percent is the vertical swipe as a fraction of Variable.WIDTH, positive when moving up,
     * added to the volume read at touch-down. With maxVolume 15, volume 6 and percent 0.2: 3 + 6 =
     * 9, shown as "60%". The result is clamped to 0..maxVolume.
     */
    private void onVolumeSlide(float percent) {
        Util.setVisibility(volume_layout, VISIBLE);
        if (volume < 0)
            volume = 0;

        int index = (int) (percent * maxVolume) + volume;
        if (index > maxVolume)
            index = maxVolume;
        else if (index < 0)
            index = 0;

        mAM.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);

        // 变更声音
        int i = (int) (index * 1.0 / maxVolume * 100);
        String s = i + "%";
        volume_value.setText(s);
    }

    /**
     * The target is the position at touch-down plus the swipe fraction of the duration, clamped to
     * 0..duration, and the engine is told at every scroll step. For example, duration 600000,
     * position 120000 and percent 0.25 give 270000.
     */
    private void onProgressSlide(float percent) {
        Util.setVisibility(progress_layout, VISIBLE);

        newPosition = (long) (position + duration * percent);
        if (newPosition > duration) {
            newPosition = duration;
        } else if (newPosition <= 0) {
            newPosition = 0;
        }

        if (percent > 0) {
            progress_icon.setImageResource(R.drawable.video_typetwo_left_to_right);
        } else {
            progress_icon.setImageResource(R.drawable.video_typetwo_right_to_left);
        }

        LogUtil.i("newPosition  " + newPosition);
        video_view.seek((int) newPosition);
        progress_current.setText(Util.generateTime(newPosition));
        progress_total.setText(Util.generateTime(duration));
    }

    /**
     * A brightness of zero or less, including the negative value that means the system setting,
     * starts from 0.5. With percent 0.1 the window gets 0.6, shown as "60%". The result is capped
     * at 1.0, and anything under 0.01 is set to 0.0.
     */
    private void onBrightnessSlide(float percent) {
        Util.setVisibility(light_layout, VISIBLE);

        if (brightness <= 0.00f)
            brightness = 0.50f;
        else if (brightness < 0.01f)
            brightness = 0.01f;

        WindowManager.LayoutParams lpa = ((Activity) mContext).getWindow().getAttributes();
        lpa.screenBrightness = brightness + percent;
        if (lpa.screenBrightness > 1.0f)
            lpa.screenBrightness = 1.0f;
        else if (lpa.screenBrightness < 0.01f)
            lpa.screenBrightness = 0.0f;
        ((Activity) mContext).getWindow().setAttributes(lpa);

        int value = (int) (lpa.screenBrightness * 100);
        String s = value + "%";
        light_value.setText(s);
    }

    /**
     * Hides all three slide overlays; called on finger lift.
     */
    public void hideSettingLayout() {
        Util.setVisibility(progress_layout, GONE);
        Util.setVisibility(light_layout, GONE);
        Util.setVisibility(volume_layout, GONE);
    }

    public VideoPlayerBase setLive(boolean live) {
        isLive = live;
        return this;
    }

    /**
     * Shows the controls with the default five-second auto-hide.
     */
    private void show() {
        show(DEFAULT_TIMEOUT);
    }

    //是否隐藏截屏按钮  
    protected boolean hideScreeShot;

    public VideoPlayerBase setHideScreeShot(boolean hideScreeShot) {
        this.hideScreeShot = hideScreeShot;
        return this;
    }


    /**
     * Locked, it only sets the angle list or tool column. Otherwise full screen shows the top bar,
     * episode buttons, screenshot and lock; inline mode prefers the external action bar, hides
     * top_bar when a fixed bar exists, and posts "liveinteractive_show" under sign. Then the
     * bottom bar slides in, the progress loop starts, and a non-zero timeout schedules the hide.
     */
    public void show(int timeout) {
        if (open_visual.getVisibility() == VISIBLE && open_visual.isChecked()) {
            Util.setVisibility(visual_angle_layout, VISIBLE);
            Util.setVisibility(landscape_screen_tools, GONE);
        } else {
            Util.setVisibility(visual_angle_layout, GONE);
            Util.setVisibility(landscape_screen_tools, VISIBLE);
        }
        if (!locked) {
            if (handler != null)
                handler.removeMessages(HIDE_CONTROLBAR);
            isShow = true;
            if (isFull) {
                live_interactivre_layout.setVisibility(GONE);

                if (hasDrama) {
                    Util.setVisibility(video_drama, VISIBLE);
                    Util.setVisibility(play_next, VISIBLE);
                }
                //添加顶部出现动画
                Util.setVisibility(top_bar, VISIBLE);
                Util.startAnimation(top_bar, anim_top_in);

                Util.setVisibility(share_btn, GONE);
                Util.setVisibility(screen_shot, hideScreeShot ? GONE : VISIBLE);
                Util.setVisibility(lock_screen, autoRoate ? VISIBLE : GONE);
            } else {
                if (isLiveInteractive()) {

                    // isShow was set true just above, so in practice the open state of the angle
                    // toggle decides which panel appears.
                    if (isShow && !open_visual.isChecked()) {
                        live_interactivre_layout.setVisibility(VISIBLE);
                        visual_angle_layout.setVisibility(GONE);
                    } else {
                        live_interactivre_layout.setVisibility(GONE);

                        visual_angle_layout.setVisibility(VISIBLE);
                    }

                }
                Util.setVisibility(screen_shot, GONE);
                Util.setVisibility(lock_screen, autoRoate && locked ? VISIBLE : GONE);
                if (actionBar != null) {
                    resetActionBar();
                    Util.setVisibility(top_bar, GONE);
                    Util.setVisibility(actionBar, VISIBLE);
                    Util.startAnimation(actionBar, anim_top_in);

                } else {
                    if (!hasFixedActionBar) {
                        Util.setVisibility(share_btn, isShowShareBtn && isOpenShare ? VISIBLE : GONE);
                        Util.setVisibility(top_bar, VISIBLE);
                        Util.startAnimation(top_bar, anim_top_in);
                    }
                }
                //通知直播详情页 控制栏已显示
                EventUtil.getInstance().post(sign, "", "liveinteractive_show");
            }
            Util.setVisibility(bottom_bar, VISIBLE);
            bottom_bar.startAnimation(anim_bottom_in);
            updatePausePlay();
            handler.sendEmptyMessage(PROGRESS_CHANGED);
            if (timeout != 0) {
                handler.sendMessageDelayed(handler.obtainMessage(HIDE_CONTROLBAR), timeout);
            }
        }
    }

    /**
     * Sets the toggle and swaps the panels directly; the panel change does not depend on the
     * toggle's listener.
     */
    public void openVisual(boolean open) {
        if (open) {
            open_visual.setChecked(true);
            Util.setVisibility(live_interactivre_layout, GONE);
            visual_angle_layout.setVisibility(VISIBLE);
        } else {
            open_visual.setChecked(false);
            visual_angle_layout.setVisibility(GONE);
            Util.setVisibility(live_interactivre_layout, VISIBLE);
        }
    }

    /**
     * Sets sign, the key used for event posts and the notification target. module_sign, set by
     * setVideoLayoutBaseData, is a separate value used when opening the picture editor.
     */
    public VideoPlayerBase setModule_sign(String sign) {
        this.sign = sign;
        return this;
    }

    protected String module_sign;

    /**
     * Mirrors show(). Inline, it animates the action bar or top bar out and posts
     * "liveinteractive_hide". In either mode the bottom bar slides out and pending progress and
     * hide messages are removed. The lock button stays visible only when auto-rotate is on and the
     * screen is locked.
     */
    public void hide() {
        live_interactivre_layout.setVisibility(GONE);
        visual_angle_layout.setVisibility(GONE);
        isShow = false;
        if (!isFull) {
            if (actionBar != null) {
                Util.setVisibility(top_bar, GONE);
                Util.setVisibility(actionBar, GONE);
                Util.startAnimation(actionBar, anim_top_out);
            } else {
                if (hasFixedActionBar) {
                    Util.setVisibility(top_bar, GONE);
                } else {
                    Util.setVisibility(top_bar, GONE);
                    Util.startAnimation(top_bar, anim_top_out);
                }
            }
            //通知直播详情页 控制栏已隐藏
            EventUtil.getInstance().post(sign, "", "liveinteractive_hide");
        } else {
            Util.setVisibility(top_bar, GONE);
            Util.startAnimation(top_bar, anim_top_out);
        }

        Util.setVisibility(bottom_bar, GONE);
        bottom_bar.startAnimation(anim_bottom_out);

        if (handler != null) {
            handler.removeMessages(PROGRESS_CHANGED);
            handler.removeMessages(HIDE_CONTROLBAR);
        }
        Util.setVisibility(lock_screen, autoRoate && locked ? VISIBLE : GONE);
        Util.setVisibility(landscape_screen_tools, GONE);
    }

    /**
     * Closes the episode dialog if it was ever created.
     */
    public void hideDialog() {
        if (dramadialog != null) {
            CustomDialog.dissmissDialog(dramadialog.getDialog());
        }

    }

    /**
     * A new drama adapter is built on each call with the first episode selected. One episode is
     * enough here, but completed() advances automatically only when there are two or more.
     */
    public void setDramaDataList(List<PlayBean> beans) {
        playBeans.clear();
        hasDrama = beans != null && beans.size() > 0;
        if (hasDrama) {
            playBeans.addAll(beans);

            if (isFull) {
                Util.setVisibility(video_drama, VISIBLE);
                Util.setVisibility(play_next, VISIBLE);
            }
            dramaAdapter = new VideoPlayerDramaAdapter(mContext, this, module_data);
            dramaAdapter.appendData((ArrayList) playBeans);
            dramaAdapter.setSelected(0);
        } else {
            Util.setVisibility(video_drama, GONE);
            play_next.setVisibility(GONE);
        }
    }

    /**
     * A position of beans.size() or more leaves the adapter's own default selection.
     */
    public void setDramaDataList(List<PlayBean> beans, int position) {
        playBeans.clear();
        hasDrama = beans != null && beans.size() > 0;
        if (hasDrama) {
            playBeans.addAll(beans);
            if (isFull) {
                Util.setVisibility(video_drama, VISIBLE);
                Util.setVisibility(play_next, VISIBLE);
            }
            dramaAdapter = new VideoPlayerDramaAdapter(mContext, this, module_data);
            dramaAdapter.appendData((ArrayList) playBeans);
            if (position < beans.size()) {
                dramaAdapter.setSelected(position);
            }
        } else {
            Util.setVisibility(video_drama, GONE);
            play_next.setVisibility(GONE);
        }
    }

    //初始化音频播放布局
    public void initAudioLayut() {

        // Audio mode forces portrait and turns off auto-rotate, saving both to be put back later.
        // The "AUDIOLAYOUT" tag lookup keeps a second call from adding another audio layout.
        currentAutoRotate = autoRoate;
        autoRoate = false;
        currentOrientation = ((Activity) mContext).getRequestedOrientation();
        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        View view = audiocontainer.findViewWithTag("AUDIOLAYOUT");
        if (view == null) {
            audioLayout = new VideoPlayerAudioLayout(mContext);
            audiocontainer.addView(audioLayout);
            audioLayout.setTag("AUDIOLAYOUT");
            Util.setVisibility(full_screen, GONE);
        }
    }

    public VideoPlayerBase hideFullScreenBtn() {
        Util.setVisibility(full_screen, GONE);
        return this;
    }

    /**
     * Restores auto-rotate; if the saved request was SENSOR, portrait is requested. The
     * full-screen button returns only when the audio layout was really present.
     */
    public void removeAudioLayout() {
        is_audio = false;
        autoRoate = currentAutoRotate;
        if (currentOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        View view = audiocontainer.findViewWithTag("AUDIOLAYOUT");
        if (view != null && audioLayout != null) {
            audiocontainer.removeView(audioLayout);
            Util.setVisibility(full_screen, VISIBLE);
        }
    }

    // 广告梳理：有视频，有广告，有图片，含有自动隐藏功能。
    protected boolean hasDrama;
    private boolean isInit = false;

    /**
     * Entry point for a URL with optional ads. It wraps the URL in a PlayBean with id "1", pauses
     * the engine, and tears down any previous ad layout and its live ad timer. Then, on mobile
     * data not yet accepted, it waits behind the tip. Otherwise it plays directly, or builds a new
     * ad layout sized to the last player size before loading the URL, so the content prepares
     * underneath the ad.
     */
    public void initAdData(AdBaseBean adbasebean, String url) {
        this.adbasebean = adbasebean;
        mPlayBean = new PlayBean();
        mPlayBean.setM3u8(url);
        mPlayBean.setId("1");
        video_view.onpause();
        setVideoUrlOnly(url);
        if (adLayout != null) {
            if (liveAdTimer != null) {
                liveAdTimer.cancel();
            }
            if (liveAdTimerTask != null) {
                liveAdTimerTask.cancel();
            }
            adcontainer.removeView(adLayout);
            adLayout.onDestroy();
            adLayout = null;
        }
        if (usemobiledata && !ignoredata) {
            videoState = VideoState.WaitingAd;
            showTip();
        } else {
            if (adbasebean == null) {
                setVideoUrl(url);
                videoState = VideoState.PlayVideo;
            } else {
                videoState = VideoState.PlayAd;
                // Cleared so the next prepared() merges the new ad layout's data exactly once.
                isInit = false;
                adLayout = new BaseVideoPlayerAdLayout(mContext);
                adLayout.initAdLayout(adbasebean, mPlayBean, this, videoPlayListener);
                adLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                adLayout.setAdVideoSize(getPlayerWidth(), getPlayerHeight());
                adcontainer.addView(adLayout);
                setVideoUrl(url);
            }
        }
    }

    /**
     * Same flow for a full PlayBean. It stores getUrl() as the URL, while setPlayBean loads
     * getM3u8(), and it makes the ad container visible.
     */
    public void initAdData(AdBaseBean adbasebean, PlayBean bean) {
        this.adbasebean = adbasebean;
        mPlayBean = bean;
        videoState = VideoState.Idle;
        video_view.onpause();
        setVideoUrlOnly(bean.getUrl());
        if (adLayout != null) {
            if (liveAdTimer != null) {
                liveAdTimer.cancel();
            }
            if (liveAdTimerTask != null) {
                liveAdTimerTask.cancel();
            }
            adcontainer.removeView(adLayout);
            adLayout.onDestroy();
            adLayout = null;
        }
        if (usemobiledata && !ignoredata) {
            videoState = VideoState.WaitingAd;
            showTip();
        } else {
            if (adbasebean == null) {
                setPlayBean(bean);
                videoState = VideoState.PlayVideo;
            } else {
                videoState = VideoState.PlayAd;
                isInit = false;
                adLayout = new BaseVideoPlayerAdLayout(mContext);
                adLayout.initAdLayout(adbasebean, mPlayBean, this, videoPlayListener);
                adLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                adLayout.setAdVideoSize(getPlayerWidth(), getPlayerHeight());
                adcontainer.addView(adLayout);
                adcontainer.setVisibility(View.VISIBLE);
                setPlayBean(bean);
            }
        }
    }

    public AdBaseBean getAdbasebean() {
        return adbasebean;
    }

    private String getCurrentRateType() {
        return currentRateType;
    }

    /**
     * Records what the tip's resume button should continue: the video, the ad flow, or a URL that
     * has not yet started.
     */
    private VideoState videoState = VideoState.PlayVideo;

    public DataListAdapter getDataListAdapter() {
        return mDataListAdapter;
    }

    public VideoPlayerDramaAdapter getDramaAdapter() {
        return dramaAdapter;
    }

    /**
     * Takes the episodes from a list adapter, requires more than one to count as a drama, and
     * copies that adapter's selection.
     */
    public void setDramaAdapter(DataListAdapter dataListAdapter) {
        playBeans.clear();
        this.mDataListAdapter = dataListAdapter;
        List<PlayBean> beans = dataListAdapter.getItems();
        hasDrama = beans != null && beans.size() > 1;
        if (hasDrama) {
            playBeans.addAll(beans);
            if (isFull) {
                Util.setVisibility(video_drama, VISIBLE);
                Util.setVisibility(play_next, VISIBLE);
            }
            dramaAdapter = new VideoPlayerDramaAdapter(mContext, this, module_data);
            dramaAdapter.appendData((ArrayList) playBeans);
            dramaAdapter.setSelected(dataListAdapter.getSelected());
        } else {
            Util.setVisibility(video_drama, GONE);
            play_next.setVisibility(GONE);
        }
    }

    /**
     * Counts Timer ticks; it is the basis of the sixty-tick polling upload.
     */
    private int timerCount = 0;

    /**
     * The dialog is built once. The current drama adapter is reattached on every call, because
     * setDramaDataList can replace it, and the list scrolls to the selected episode. A tap goes to
     * the adapter and posts "drama_change" with the position. A drama adapter must exist before
     * this is called.
     */
    public void showDramaLayout() {
        if (dramadialog == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.video_typetwo_video_drama, null);
            dramadialog = new CustomDialog(mContext, view, R.style.myDialogTheme);
            dramaList = (ListView) view.findViewById(R.id.video_drama_list);
            dramaList.setAdapter(dramaAdapter);
            dramaList.setSelection(dramaAdapter.getSelected());
            dramadialog.showOfTypeTwoView();
        } else {
            dramaList.setAdapter(dramaAdapter);
            dramaList.setSelection(dramaAdapter.getSelected());
            dramadialog.showOfTypeTwoView();
        }

        dramaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                dramaAdapter.onClick(position);
                EventUtil.getInstance().post("vod", "drama_change", position);
                if (mDataListAdapter != null) {

                }
            }
        });
    }

    /**
     * Sets the label of the episode button.
     */
    public void setDramaText(String dramaText) {
        if (video_drama != null) {
            video_drama.setText(dramaText);
        }

    }

    public ListView getDramaList() {
        return dramaList;
    }

    /**
     * Disables the next-episode button; resetNextBtn enables it again.
     */
    public void banNextBtn() {
        play_next.setEnabled(false);
    }

    public void resetNextBtn() {
        play_next.setEnabled(true);
    }

    public VideoPlayerBase setTopShareBtnVisible(boolean visible) {
        this.isShowShareBtn = visible;
        return this;
    }

    public VideoPlayerBase setOnVideoPlayListener(VideoPlayListener videoPlayListener) {
        this.videoPlayListener = videoPlayListener;
        return this;
    }

    /**
     * Only lists with more than one rate are considered. With no stream chosen, the first entry's
     * URL is used. Otherwise the last entry whose stream name matches wins, since the loop does
     * not stop early, and no match keeps defaultUrl. For example, for rates A and B with no
     * choice, A's URL is returned and A's name becomes currentRateType.
     */
    public String getCurrentRateUrl(ArrayList<VideoRateBean> mLiveChannelRateList, String defaultUrl) {
        String video_url = defaultUrl;
        if (mLiveChannelRateList != null && mLiveChannelRateList.size() > 1) {
            String currentRateType = getCurrentRateType();
            if (TextUtils.isEmpty(currentRateType)) {
                video_url = mLiveChannelRateList.get(0).getM3u8();
            } else {
                for (VideoRateBean ratebean : mLiveChannelRateList) {
                    if (currentRateType.equals(ratebean.getStream_name())) {
                        video_url = ratebean.getM3u8();
                    }
                }
            }

            setLiveChannelRateList(mLiveChannelRateList);
        }
        return video_url;
    }

    /**
     * Records the first entry's stream name only when no choice exists yet, so a rate picked later
     * is not overwritten.
     */
    public void setLiveChannelRateList(ArrayList<VideoRateBean> mLiveChannelRateList) {
        if (TextUtils.isEmpty(currentRateType) && mLiveChannelRateList != null && mLiveChannelRateList.size() > 0) {
            VideoRateBean bean = mLiveChannelRateList.get(0);
            currentRateType = bean.getStream_name();
            if (mLiveChannelRateList.size() > 1) {
            }
        }

    }

    /**
     * 是否配置自动旋转开关
     *
     * @param autoRoate
     * @return
     */
    public VideoPlayerBase setAutoRoate(boolean autoRoate) {
        // On, the Activity follows the sensor and the lock button appears with the controls. Off,
        // the Activity is held at NOSENSOR and the lock button is hidden.
        this.autoRoate = autoRoate;
        if (autoRoate) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            Util.setVisibility(lock_screen, isShow ? VISIBLE : GONE);
        } else {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
            Util.setVisibility(lock_screen, GONE);
        }
        return this;
    }

    /**
     * 锁定后固定为横屏，不允许手势操作
     *
     * @param locked 是否屏幕锁定
     * @return
     */
    public VideoPlayerBase lockScreen(boolean locked) {
        // Locking requests sensor landscape and hides the controls; onTouchEvent then ignores
        // gestures. Unlocking returns to SENSOR and keeps the lock button visible in full screen
        // or while the controls are up.
        this.locked = locked;
        if (locked) { //当前屏幕锁定
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            hide();
        } else { //当前屏幕非锁定状态
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            Util.setVisibility(lock_screen, (!isFull && !isShow) ? GONE : VISIBLE);
        }
        return this;
    }

    /**
     * Given an action bar, show() and hide() animate it in place of top_bar in inline mode.
     */
    public VideoPlayerBase showWithActionBar(HogeActionBar actionBar) {
        this.actionBar = actionBar;
        return this;
    }

    /**
     * Makes the external bar transparent and hides its divider each time the controls are shown.
     */
    private void resetActionBar() {
        if (actionBar != null) {
            actionBar.setBackgroundColor(0);
            actionBar.hideDivider();
        }
    }

    public VideoPlayerBase setHasFixedActionBar(boolean hasFixedActionBar) {
        this.hasFixedActionBar = hasFixedActionBar;
        return this;
    }

    /**
     * Removes the full-screen and lock buttons for players that stay portrait.
     */
    public VideoPlayerBase setPortrait() {
        Util.setVisibility(full_screen, GONE);
        Util.setVisibility(lock_screen, GONE);
        return this;
    }

    
	
	/*
	 * 播放控制
	 */

    public boolean isPlaying() {
        // Reports the engine's state directly, not isPause.
        return video_view.isplay();
    }

    /**
     * Pausing sends "paused", sets isPause, shows a pause ad when no ad is playing, and notifies
     * statistics. Resuming clears completion, seeks back to the seek-bar time after a stop (engine
     * type 0, on-demand only), sends "playing" and hides the pause ad. Both paths refresh the icon
     * and queue HIDE_LOADING.
     */
    public void doPauseOrResume() {
        isPauseBySelf = !isPauseBySelf;
        if (video_view.isplay()) {

            video_view.onpause();
            upLoadDataStatistics(VIDEO_PLAY_PAUSE);//上传数据
            isPause = true;
            if (adLayout != null && !adLayout.isAdPlay()) {

                adLayout.showPauseAd();
            }
            if (thirdVideoStatisticsUtil != null && thirdVideoStatisticsUtil.getVideoStatisticsListener() != null) {
                thirdVideoStatisticsUtil.getVideoStatisticsListener().pause();

            }
        } else {
            if (isComplete) {
                isComplete = false;
                oldPosition = -1;
            }
            if (isStop && !isLive && video_view.getPlayerType() == 0) {
                video_view.seek((int) getResumeTime());
                isStop = false;
            }

            upLoadDataStatistics(VIDEO_PLAY_PLAY);//上传数据
            isPause = false;
            video_view.play();

            if (adLayout != null) {
                adLayout.hidePauseAd();
            }
        }
        updatePausePlay();
        sendMessage(HIDE_LOADING);
    }
    
	
	/*
	 * Liftcycle生命周期控制 
	 */

    private long _operationOccurTime;

    /**
     * Runs in the constructors before init, so the receiver can fire early; its callback only
     * posts netRunnable through the handler.
     */
    private void initListener() {
        registerNetChangeReceiver();
    }

    /**
     * True between onPause and onResume; isShowLoading keeps the spinner hidden while it is set.
     */
    protected boolean onPause;

    /**
     * If an ad is playing, only the ad is resumed. Otherwise the video resumes and "playing" is
     * sent. In both cases the spinner is cleared at once and statistics are told.
     */
    @Override
    public void onResume() {
        if (adLayout != null && adLayout.isAdPlay()) {
            adLayout.onResume();
        } else {
            isPause = false;
            resumePlay();
            upLoadDataStatistics(VIDEO_PLAY_PLAY);//上传数据
        }
        onPause = false;

        if (handler != null) {
            handler.sendEmptyMessage(HIDE_LOADING);
        }
        if (thirdVideoStatisticsUtil != null && thirdVideoStatisticsUtil.getVideoStatisticsListener() != null) {
            thirdVideoStatisticsUtil.getVideoStatisticsListener().resume();
        }
    }

    /**
     * Plays unless the user paused, seeking back to the seek-bar time after a stop for engine type
     * 0 on-demand video; play_position is then marked as used.
     */
    public void resumePlay() {
        if (!isPause) {
            video_view.play();
            if (isStop && !isLive && video_view.getPlayerType() == 0) {
                video_view.seek((int) getResumeTime());
            }
            isStop = false;
        }
        play_position = -1;
    }

    /**
     * Saves the position and pauses the engine and any ad. For URLs starting with
     * DownloadDBHelper.LOCAL_HOST the watch time is written to the download database under that
     * URL. A failure in that step, including a null videoUrl, is caught and printed.
     */
    @Override
    public void onPause() {
        onPause = true;
        play_position = getCurrentPosition();
        video_view.onpause();
        visual_angle_layout.setVisibility(GONE);
        if (adLayout != null && adLayout.isAdPlay()) {
            adLayout.onPause();
        }
        //离线播放数据存在数据库
        try {
            if (videoUrl.startsWith(DownloadDBHelper.LOCAL_HOST)) {
                DownloadDBHelper.getInstance(Util.getFinalDb(), mContext).updateWatchTime(videoUrl, play_position, mContext, Variable.PACKAGE_NAME);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (thirdVideoStatisticsUtil != null && thirdVideoStatisticsUtil.getVideoStatisticsListener() != null) {
            thirdVideoStatisticsUtil.getVideoStatisticsListener().pause();
        }
    }

    /**
     * Stops the engine if it is playing and saves the seek-bar time through
     * saveToBackVideoDuration, so a later resume can seek back to it.
     */
    @Override
    public void onStop() {
        visual_angle_layout.setVisibility(GONE);
        isStop = true;
        if (adLayout != null) {
            adLayout.onStop();
        }
        if (video_view != null && video_view.isplay()) {
            video_view.onstop();
        }
        if (video_view != null && seek_bar != null) {
            video_view.saveToBackVideoDuration((int) getResumeTime());
        }
        upLoadDataStatistics(VIDEO_PLAY_PAUSE);//上传数据
    }

    /**
     * Tears down the engine, timer and handler, restores the volume, deletes screenshots and
     * unregisters the network receiver. The ad layout and the statistics helper are left alone.
     * Afterwards handler is null, so null-checked posts do nothing.
     */
    public void onreset() {
        video_view.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        resetVolume();
        FileUtils.deleteFile(new File(Util.getScreenShotPath()));

        unregisterNetChangeReceiver();
    }

    /**
     * Full teardown: the ad, the engine, both timers and the handler, then the volume, screenshots
     * and receiver. After that a "stopped" event is sent and the statistics helper is destroyed.
     */
    @Override
    public void onDestroy() {
        if (adLayout != null) {
            adLayout.onDestroy();
        }
        if (video_view.isplay()) {
            video_view.onstop();
        }
        if (video_view != null) {
            video_view.onDestroy();
        }
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (liveAdTimer != null) {
            liveAdTimer.cancel();
        }
        if (liveAdTimerTask != null) {
            liveAdTimerTask.cancel();

        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        resetVolume();
        FileUtils.deleteFile(new File(Util.getScreenShotPath()));

        unregisterNetChangeReceiver();
        upLoadDataStatistics(VIDEO_PLAY_STOP);//上传数据

        if (thirdVideoStatisticsUtil != null && thirdVideoStatisticsUtil.getVideoStatisticsListener() != null) {
            thirdVideoStatisticsUtil.getVideoStatisticsListener().destoty();
            ThirdVideoStatisticsUtil.destory();
        }

    }

    /**
     * Runs on every Timer tick. While a video plays and the AudioService is running, it sends that
     * service a "pause" intent with its current outLink. Any exception is swallowed.
     */
    public void stopAudioService() {
        try {
            if (video_view.isplay() && Util.isServiceRunning(mContext, "com.zenbefen.android.factory.service.AudioService")) {
                Intent intent = new Intent(mContext, AudioService.class);
                intent.putExtra("state", "pause");
                intent.putExtra("outLink", AudioService.outLink);
                mContext.startService(intent);
            }
        } catch (Exception e) {
        }
    }
    
	
	/*
    * 网络改变
	 */

    private NetChangeReceiver mNetChangeReceiver;

    /**
     * Registered on mContext, so it must be unregistered in onreset or onDestroy before the
     * Activity goes away. The filter priority 1000 applies to ordered broadcasts.
     */
    private void registerNetChangeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(CONNECTIVITY_CHANGE_ACTION);
        filter.setPriority(1000);
        mNetChangeReceiver = new NetChangeReceiver();
        mContext.registerReceiver(mNetChangeReceiver, filter);
    }

    /**
     * Clearing the field makes a second call do nothing.
     */
    private void unregisterNetChangeReceiver() {
        try {
            if (mNetChangeReceiver != null) {
                mContext.unregisterReceiver(mNetChangeReceiver);
                mNetChangeReceiver = null;
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Runs only if the tip is not already up. It clears the spinner at once, pauses and hides a
     * playing ad, and pauses the engine; the user continues with the resume button.
     */
    private void showTip() {
        if (tip_layout != null && tip_layout.getVisibility() != VISIBLE) {
            showtip = true;
            if (handler != null)
                handler.sendEmptyMessage(HIDE_LOADING);
            Util.setVisibility(tip_layout, VISIBLE);
            tip_layout.startAnimation(anim_alpha_in);

            if (videoState == VideoState.PlayAd) {
                if (adLayout != null && adLayout.isAdPlay()) {
                    adLayout.onPause();
                    adLayout.setVisibility(INVISIBLE);
                }
            } else if (videoState == VideoState.PlayVideo) {
                updatePausePlay();
            }
            video_view.onpause();
        }
    }

    /**
     * Clearing showtip lets gestures, the spinner and danmu resume work again.
     */
    private void hideTip() {
        if (tip_layout != null && GONE != tip_layout.getVisibility()) {
            showtip = false;
            Util.setVisibility(tip_layout, GONE);
        }
    }

    //文件下载业务。
    public void download() {

        // Queues the current PlayBean for offline download. The target folder is the cache path
        // plus the MD5 of the m3u8 URL. If that folder already exists the video counts as queued
        // and a toast is shown. An empty id becomes "1". A duration that cannot be parsed leaves
        // DownloadInfo's duration unset.
        if (mPlayBean != null) {
            DownloadManager downloadmanager = DownloadService.getDownloadManager(BaseApplication.getInstance(), Util.getFinalDb(), R.drawable.app_logo);
            String id = mPlayBean.getId();
            if (Util.isEmpty(id)) {
                id = "1";
            }
            String target = VideoCacheUtil.getPath(mContext, Variable.PACKAGE_NAME) + EncodeUtils.md5(mPlayBean.getM3u8()) + "/";
            File fileDir = new File(target);
            //文件夹不存在则新建
            if (!fileDir.exists()) {
                fileDir.mkdirs();
                //生成DownloadInfo加入下载管理
                DownloadInfo downloadInfo = new DownloadInfo();
                downloadInfo.setDownloadUrl(mPlayBean.getM3u8());
                downloadInfo.setAutoRename(true);
                downloadInfo.setAutoResume(true);
                downloadInfo.setFileName(mPlayBean.getTitle());
                downloadInfo.setFileSavePath(target);
                downloadInfo.setVideo_id(Integer.parseInt(id));
                downloadInfo.setIndexpic(mPlayBean.getImg());
                downloadInfo.setCreate_time(System.currentTimeMillis() + "");
                try {
                    downloadInfo.setDuration(Long.parseLong(mPlayBean.getDuration()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                downloadmanager.addNewDownload(mContext, downloadInfo, new DownloadRequestCallBack());

            } else {
                CustomToast.showToast(mContext, ResourceUtils.getString(R.string.video_cache_tip), 0);
            }
        }

    }


    /**
     * Posts one player event with device, app and video details. stay_time and duration are whole
     * seconds: 125400 ms since init is sent as 125. Nothing is sent without a URL, and the
     * response is only logged.
     */
    private void upLoadDataStatistics(String event) {//上传数据

        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }

        String url = ConfigureUtils.getUrl("http://stats.example/log/v1/playerstat/", null);

        int stay_time = (int) (System.currentTimeMillis() - _operationOccurTime);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("device_token", Util.getDeviceToken(mContext));
        params.put("customer_id", Variable.CUSTOMER_ID);
        params.put("appid", Variable.ANDROID_ID);
        params.put("member_id", Variable.SETTING_USER_ID);
        params.put("system", android.os.Build.VERSION.RELEASE);
        params.put("types", android.os.Build.MODEL);
        params.put("client_type", "Android");
        params.put("program_version", Variable.APP_VERSION_NAME);
        params.put("program_name", Util.getProgramName(mContext));
        params.put("network", Util.isWifiActive(mContext) ? "WiFi" : "CellNetwork");
        params.put("event", event);
        params.put("isplaying", video_view.isplay() ? "1" : "0");
        params.put("type", isLiveVideo ? "live" : "vod");
        params.put("videoid", videoid);
        params.put("name", name);
        if (!isLiveVideo) {
            params.put("column_id", column_id);
            params.put("column_name", column_name);
        }
        params.put("duration", mDuration / 1000);
        params.put("video_quality", video_quality);
        params.put("stay_time", stay_time / 1000);
        params.put("fullscreen_state", isFull ? "1" : "0");
        DataRequestUtil.getInstance(mContext).post(url,
                new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        LogUtil.d("上传视频信息：" + response);
                    }
                }, new DataRequestUtil.ErrorResponseListener() {

                    @Override
                    public void errorResponse(String error) {
                        LogUtil.e("上传视频信息：" + error);
                    }
                }, params);
    }

    private void unregisterBroadcastReceiver() {
        unregisterNetChangeReceiver();
    }

    /**
     * Runs on the handler 500 ms after the last connectivity change. Offline, it shows a toast. On
     * cellular without consent, it sets the tip text, marks mobile data and shows the tip, which
     * pauses playback. On Wi-Fi it only clears the flag, and an open tip stays until the user taps
     * resume.
     */
    private Runnable netRunnable = new Runnable() {

        @Override
        public void run() {

            getNetState();
            if (netState == NetState.OffLine) {
                CustomToast.showToast(mContext, getResources().getString(R.string.video_network_error), 0);
            } else if (netState == NetState.G4 && !ignoredata) {
                tip_tv.setText(getResources().getString(R.string.video_use_mobile_network));
                usemobiledata = true;
                showTip();
            } else {
                usemobiledata = false;
            }
        }
    };

    /**
     * Checks the action again before handling it.
     */
    private class NetChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), CONNECTIVITY_CHANGE_ACTION)) {
                checkNetWork();
            }
        }

    }

    /**
     * Removing the pending runnable first means a burst of broadcasts leads to one check 500 ms
     * after the last one.
     */
    private void checkNetWork() {
        if (handler != null) {
            handler.removeCallbacks(netRunnable);
            handler.postDelayed(netRunnable, 500);// 网络变化比较快 延时执行UI更改操作
        }
    }

    /**
     * Saved by quiet(). resetVolume restores it only when it is not zero, so resetVolume does
     * nothing without a prior quiet() or when the volume was already 0.
     */
    private int oldVolume;

    public void quiet() {
        oldVolume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
        mAM.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
    }

    public void resetVolume() {
        if (oldVolume != 0) {
            mAM.setStreamVolume(AudioManager.STREAM_MUSIC, oldVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            oldVolume = 0;
        }
    }

    public void hideGift() {
        open_gift_v.setVisibility(GONE);
    }

    public void showGift() {
        open_gift_v.setVisibility(VISIBLE);
    }

    public void hideLiveInteractivreLayout() {
        live_interactivre_layout.setVisibility(GONE);
    }

    public void showLiveInteractivreLayout() {
        live_interactivre_layout.setVisibility(VISIBLE);
    }


    protected OnGiftOPenListener mOnGiftOPenListener;

    public void setOnGiftOPenListener(OnGiftOPenListener onGiftOPenListener) {
        this.mOnGiftOPenListener = onGiftOPenListener;
    }

    /**
     * Does nothing here; subclasses with a danmu connection provide the behavior, as with
     * setDanMuUseWebSocket below.
     */
    public void disconnectWebSocket() {

    }

    public void setDanMuUseWebSocket(boolean isUse) {

    }

    public abstract DanmakuUtil getDanmakuUtil();

    /**
     * Returns null in this class; subclasses that show a duration label return it.
     */
    public TextView getDuration_time() {
        return null;
    }


    protected SendDanMuMessageListener sendDanMuMessageListener;

    public interface SendDanMuMessageListener {

        public void sendDanMuMessage(Button bt, String content);
    }

    public void setSendDanMuMessageListener(SendDanMuMessageListener sendDanMuMessageListener) {
        this.sendDanMuMessageListener = sendDanMuMessageListener;
    }


    /**
     * Idle is set at the start of initAdData(PlayBean); WaitingAd and WatingPlayVideo mean
     * playback is held behind the mobile-data tip.
     */
    private enum VideoState {
        Idle, WaitingAd, PlayAd, WatingPlayVideo, PlayVideo, Error
    }

    /**
     * G4 stands for any connected network other than Wi-Fi.
     */
    private enum NetState {
        OffLine, Wifi, G4
    }

    //手势处理：单击显示/隐藏控制栏，双击暂停/播放，滑动调节进度、音量和亮度
    public class SimpleGestureHelper extends GestureDetector.SimpleOnGestureListener {

        /**
         * Captures the touch-down baselines for all three slides, and stops parents from
         * intercepting so a scrolling container does not take the swipe. firstTouch arms the
         * one-time direction decision in onScroll.
         */
        @Override
        public boolean onDown(MotionEvent e) {

            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            firstTouch = true;
            duration = video_view.getTime();
            position = video_view.getCurrentPos();
            volume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
            brightness = ((Activity) mContext).getWindow().getAttributes().screenBrightness;


            return super.onDown(e);
        }

        // 松手后触摸结束操作
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A single tap toggles the controls and lets the parent intercept touches again.
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
            if (isShow) {
                hide();
            } else {
                show();
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            // e1 is the touch-down event, so deltaX and deltaY are totals since touch-down, while
            // distanceX and distanceY are only the latest step.
            float mOldX = e1.getX(), mOldY = e1.getY();
            float deltaY = mOldY - e2.getY();
            float deltaX = mOldX - e2.getX();
            LogUtil.i(Variable.HEIGHT + "");
            // 首次滑动时判断滑动方向和控制类型
            if (firstTouch) {
                toSeek = Math.abs(distanceX) >= Math.abs(distanceY);
                if (isFull) {
                    volumeControl = (mOldX > Variable.HEIGHT * 0.5f);
                } else {
                    volumeControl = (mOldX > Variable.WIDTH * 0.5f);
                }

                firstTouch = false;
            }
            // 认为是横向滑动
            if (toSeek) {
                LogUtil.i(deltaX / Variable.HEIGHT + "");
                if (!isLive) {
                    onProgressSlide(-deltaX / Variable.HEIGHT);
                }
            } else {
                //竖向滑动只在全屏时调节音量/亮度
                if (!isFull) {
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return false;

                }
                float percent = deltaY / Variable.WIDTH;
                LogUtil.i(percent + "");
                if (volumeControl) {
                    onVolumeSlide(percent);
                } else {
                    onBrightnessSlide(percent);
                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }


        /**
         * A double tap pauses or resumes.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            doPauseOrResume();
            return true;
        }
    }


    /**
     * Part of GetVideoInfoListener; setPlayBean passes this player as that listener when starting
     * statistics. Reports the position in whole seconds.
     */
    @Override
    public long getPosition() {
        return getCurrentPosition() / 1000;
    }

    /**
     * Fixed values reported to the statistics listener; they do not come from the engine.
     */
    @Override
    public int getBitrate() {
        return 1;
    }

    @Override
    public int getFramesPerSecond() {
        return 0;
    }

}
