/*
 * Shows a draggable floating audio player in its own window through WindowManager. It restores the
 * last played record from the local database and shows its cover, title and play, next and stop
 * controls. It can fold into a small round badge and unfold again. Playback commands go through a
 * Handler that starts AudioService with a "state" extra and updates the play icon and the rotating
 * cover, while broadcast receivers keep the shared `play` string in step. The window params come
 * from setParams, so they must be set before any touch, collapse or stop; onDestroy unregisters
 * the receivers.
 */
package com.zenbefen.android.factory.views.floatwindow;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.zenbefen.android.factory.bean.AudioHistoryBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.floatwindow.util.FloatViewUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.SharedPreferenceService;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FloatView extends LinearLayout{

    private Context mContext;
    private WindowManager.LayoutParams mParams;
    private WindowManager windowManager;
    /**
     * Size of the expanded root layout, read from its layout params in initViews. Because these
     * are static, every instance shares them, and clickFloatWindow restores the window to them.
     */
    public static int viewWidth;
    public static int viewHeight;

    /**
     * Cached status bar height in pixels. Zero means it has not been looked up yet or the lookup
     * failed, so getStatusBarHeight tries again.
     */
    private int statusBarHeight;
    /**
     * Offset of the finger inside the view at ACTION_DOWN. It is subtracted from screen
     * coordinates so the window keeps the same spot under the finger while dragging.
     */
    private float xInView;
    private float yInView;
    /**
     * Touch-down position in screen coordinates, minus the status bar. It is compared with the
     * last position on ACTION_UP to tell a tap from a drag.
     */
    private float xDownInScreen;
    private float yDownInScreen;
    private float xInScreen;
    private float yInScreen;
    private float clickx;
    private float clicky;
    /**
     * True when the window is docked at the left edge. It chooses which collapse and expand
     * animations run.
     */
    private boolean isleft;

    //视图
    private LinearLayout float_window_vod;
    private ImageView float_image;
    private TextView float_title;
    private ImageView float_window_vod_playing;
    private ImageView float_window_vod_next;
    private ImageView float_window_vod_stop;

    //上次播放数据域
    private AudioHistoryBean vod_bean;
    /**
     * Last known playback state: "play", "playing", "pause", or whatever
     * MediaStateBroadcastReceiver receives. The play button toggles on it; an empty value makes
     * the button do nothing.
     */
    private String play;
    /**
     * Index of vod_bean in audioList, or -1 if it was not found. With -1, "next" computes -1+1 = 0
     * and starts at the first item.
     */
    private int nowPosition = -1;
    private boolean isLiveAudio = false;

    private SharedPreferenceService mSharedPreferenceService;
    private Animation right_animation_out;
    private Animation left_animation_in;
    private Animation right_to_left_animation;

    //获取屏幕宽高
    private int screenWidth;
    private int screenHeight;

    //动画旋转
    private ObjectAnimator animator = null;
    MyAnimatorUpdateListener animatorUpdateListener;

    /**
     * Message codes for handler; each one maps to a "state" extra sent to AudioService.
     */
    private final static int STATE_PLAY = 0;
    private final static int STATE_PLAYING = 1;
    private final static int STATE_PAUSE = 2;
    private final static int STATE_STOP = 3;
    private int bgColor;
    /**
     * Playlist decoded from the current record's audio_list string by getAudioList.
     */
    private ArrayList<AudioHistoryBean> audioList = new ArrayList<>();
    /**
     * Created with no Looper argument, so messages run on the looper of the thread that built the
     * view. Each case starts AudioService with a state and outLink, then updates the icon, `play`
     * and the cover rotation.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            Intent intent;
            switch (msg.what) {
                case STATE_PLAY:
                    // Only STATE_PLAY carries a URL in msg.obj, set by loadVideoHandler. It also
                    // stores the playing id and switches the service mode before starting it.
                    mSharedPreferenceService.put("vod_play_id",vod_bean.getAudioid());
                    AudioService.MODE = "vod";
                    intent = new Intent(mContext, AudioService.class);
                    intent.putExtra("state", "play");
                    intent.putExtra("url", msg.obj+"");
                    intent.putExtra("outLink", AudioService.outLink);
                    mContext.startService(intent);
                    ThemeUtil.setImageResource(mContext,float_window_vod_playing,R.drawable.float_window_vod_playing);
                    play = "play";
                    setAnimation(true);
                    break;
                case STATE_PLAYING:
                    intent = new Intent(mContext, AudioService.class);
                    intent.putExtra("state", "playing");
                    intent.putExtra("outLink", AudioService.outLink);
                    mContext.startService(intent);
                    ThemeUtil.setImageResource(mContext,float_window_vod_playing,R.drawable.float_window_vod_playing);
                    play = "playing";
                    setAnimation(true);
                    break;
                case STATE_PAUSE:
                    intent = new Intent(mContext, AudioService.class);
                    intent.putExtra("state", "pause");
                    intent.putExtra("outLink", AudioService.outLink);
                    mContext.startService(intent);
                    ThemeUtil.setImageResource(mContext,float_window_vod_playing,R.drawable.float_window_vod_pause);
                    play = "pause";
                    setAnimation(false);
                    break;
                // Stop sends "pause" with the isClose flag and leaves the icon alone, because the
                // stop button closes the window right after.
                case STATE_STOP:
                    intent = new Intent(mContext, AudioService.class);
                    intent.putExtra("state", "pause");
                    intent.putExtra("isClose", "1");
                    intent.putExtra("outLink", AudioService.outLink);
                    mContext.startService(intent);
                    play = "pause";
                    setAnimation(false);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private TelephoneBroadcastReceiver telReceiver;
    private PlayCompletionBroadCastReceiver playreceiver;
    private MyProgressBroadCastReceiver progressreceiver;
    private MediaStateBroadcastReceiver stateReceiver;


    /**
     * Event name posted with the new playlist index whenever the track changes.
     */
    public static final String AUDIO_CHANGE = "audio_change";

    /**
     * Order matters: initViews binds the views that setData and setListeners use. mParams is not
     * set here; it must come from setParams before the window is moved or resized.
     */
    public FloatView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.float_window_vod_small, this);
        mContext = context;
        windowManager = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE);

        // Theme color with a fixed fallback. It fills both the expanded panel and the collapsed
        // badge.
        bgColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme","#19bef0");

        right_animation_out = AnimationUtils.loadAnimation(mContext, R.anim.right_from_left_anim);
        left_animation_in = AnimationUtils.loadAnimation(mContext, R.anim.left_from_right_anim);
        right_to_left_animation = AnimationUtils.loadAnimation(mContext, R.anim.right_from_left_out_anim);
        mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);

        // Screen width is read once; keepSide uses half of it to pick an edge.
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();

        initRegisterReceiver();
        initViews();
        setData();
        setListeners();
    }

    private void initViews() {
        RelativeLayout view = (RelativeLayout) findViewById(R.id.float_window_vod_play_ll);
        float_window_vod = (LinearLayout) findViewById(R.id.float_window_vod);
        float_image = (ImageView) findViewById(R.id.float_window_vod_indexpic);
        float_title = (TextView) findViewById(R.id.float_window_vod_title);

        float_window_vod_playing = (ImageView) findViewById(R.id.float_window_vod_playing);
        float_window_vod_next = (ImageView) findViewById(R.id.float_window_vod_next);
        float_window_vod_stop = (ImageView) findViewById(R.id.float_window_vod_stop);

        float_window_vod_play_sign_ll = (LinearLayout) findViewById(R.id.float_window_vod_play_sign_ll);

        //圆形背景色
        viewWidth = view.getLayoutParams().width;
         viewHeight = view.getLayoutParams().height;
        creatShapePress(float_window_vod_play_sign_ll, bgColor);
    }

    /**
     * 修改背景色
     *
     */
    private void creatShapePress(LinearLayout tabLayout, int tabDefaultColor) {
        // An oval with a 1px stroke of the same color, so the badge edge matches its fill.
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.OVAL);
        gd.setColor(tabDefaultColor);
        gd.setStroke(1, tabDefaultColor);
        tabLayout.setBackgroundDrawable(gd);
    }

    /**
     * 获取上次播放历史
     */
    private AudioHistoryBean getSavedBean() {
        // A null where-clause returns every AudioHistoryBean row; the first row returned is
        // treated as the last played item. An empty or null result gives null.
        List<AudioHistoryBean> records = (List<AudioHistoryBean>) Util.getFinalDb().findAllByWhere(AudioHistoryBean.class, null);
        if (records != null && records.size() > 0) {
            return records.get(0);
        }
        return null;

    }

    private ArrayList<AudioHistoryBean> getAudioList() {
        ArrayList<AudioHistoryBean> list = new ArrayList<>();
        // audio_list holds JSON objects separated by ';'; each piece is parsed into one bean. An
        // empty value gives an empty list. vod_bean must be non-null here, and setData only calls
        // this after checking it.
        if (!Util.isEmpty(vod_bean.getAudio_list())) {
            String[] items = vod_bean.getAudio_list().split(";");
            for (String item : items) {
                AudioHistoryBean bean = JsonUtil.getJsonByTypeReference(item, new TypeReference<AudioHistoryBean>() {
                });
                list.add(bean);
            }
        }
        return list;
    }

    public void setData() {
        // Restores the saved playback state, defaulting to "". Any value other than play, playing
        // or pause leaves the icon as inflated.
        play = mSharedPreferenceService.get("audio_play_state","");

        ThemeUtil.setSolideBg(float_window_vod, bgColor, Util.toDip(25));

        vod_bean = getSavedBean();

        // With no saved record nothing is filled in. vod_bean stays null, which also turns off the
        // play button.
        if (vod_bean != null) {
            isLiveAudio = vod_bean.isLiveAudio();
            // Live audio has no playlist, so "next" is hidden and the play button moves next to
            // stop with a 40dp margin.
            if (isLiveAudio) {
                //直播
                Util.setVisibility(float_window_vod_next, INVISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) float_window_vod_playing.getLayoutParams();
                params.addRule(RelativeLayout.LEFT_OF, R.id.float_window_vod_stop);
                params.rightMargin = Util.toDip(40);
            } else {
                //播放
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) float_window_vod_playing.getLayoutParams();
                params.addRule(RelativeLayout.LEFT_OF, R.id.float_window_vod_next);

                Util.setVisibility(float_window_vod_next, VISIBLE);
                // Finds the current item's index by id; the loop does not break, so a repeated id
                // leaves the last match. Example: ids [a, b, c] with current b gives nowPosition
                // 1.
                audioList = getAudioList();
                if (audioList != null && audioList.size() > 0) {
                    for (int i = 0; i < audioList.size(); i++) {
                        if (vod_bean != null && vod_bean.getAudioid().equals(audioList.get(i).getAudioid())) {
                            nowPosition = i;
                        }
                    }
                }
            }

            // Alpha 225 out of 255 makes the panel slightly see-through.
            float_window_vod.getBackground().setAlpha(225);
            setUrl2ImageView();
            if ("play".equals(play) || "playing".equals(play)) {
                ThemeUtil.setImageResource(mContext,float_window_vod_playing,R.drawable.float_window_vod_playing);
                setAnimation(true);
            } else if ("pause".equals(play)) {
                ThemeUtil.setImageResource(mContext,float_window_vod_playing,R.drawable.float_window_vod_pause);
                setAnimation(false);
            }
            // The static flag keeps the collapsed or expanded state when a new instance is built.
            // True means show only the round badge.
            if(FloatViewUtil.IS_SHOW_FLOATWINDOWS_EYES){
                Util.setVisibility(float_window_vod, View.GONE);
                Util.setVisibility(float_window_vod_play_sign_ll, View.VISIBLE);
            }else{
                Util.setVisibility(float_window_vod, View.VISIBLE);
                Util.setVisibility(float_window_vod_play_sign_ll, View.GONE);
            }
        }
    }

    /**
     * 设置上次播放的图片、名称
     */
    private void setUrl2ImageView() {
        // 加载图片
        if (!Util.isEmpty(vod_bean.getIndexPic())) {
            ImageLoaderUtil.loadingCircleImage(mContext, vod_bean.getIndexPic(),
                    float_image, Util.toDip(44), Util.toDip(44), Util.toDip(22), R.drawable.float_window_vod_default);
        } else {
            ImageLoaderUtil.loadingCircleImage(mContext, vod_bean.getF_indexPic(),
                    float_image, Util.toDip(44), Util.toDip(44),  Util.toDip(22), R.drawable.float_window_vod_default);
        }
        float_title.setText(vod_bean.getTitle());
    }

    /**
     * 注册广播
     */
    private void initRegisterReceiver() {
        //播放结束后
        playreceiver = new PlayCompletionBroadCastReceiver();
        // From Android 13 the receivers are not exported, so only this app's service events reach
        // them. All four receivers are unregistered in onDestroy.
        IntentFilter filter = new IntentFilter(mContext.getPackageName() + ".complete");
        Util.registerLocalReceiver(mContext, playreceiver, filter);
        //播放进度
        progressreceiver = new MyProgressBroadCastReceiver();
        filter = new IntentFilter(mContext.getPackageName() + ".progress");
        Util.registerLocalReceiver(mContext, progressreceiver, filter);
        //播放状态
        stateReceiver = new MediaStateBroadcastReceiver();
        filter = new IntentFilter(mContext.getPackageName() + ".media.state");
        Util.registerLocalReceiver(mContext, stateReceiver, filter);

        //电话打进来
        telReceiver = new TelephoneBroadcastReceiver();
        filter = new IntentFilter(mContext.getPackageName() + ".telephone");
        Util.registerLocalReceiver(mContext, telReceiver, filter);
    }

    /**
     * Assigned in initViews; this is the round badge shown while collapsed.
     */
    private LinearLayout float_window_vod_play_sign_ll;

    /**
     * 设置点击事件
     */
    private void setListeners() {
        //音视频播放
        float_window_vod_playing.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles: play or playing sends PAUSE; pause sends PLAYING, which resumes without
                // a URL. Any other state, such as "" or "stop", does nothing.
                if (vod_bean != null) {
                    if ("play".equals(play) || "playing".equals(play)) {
                        handler.sendEmptyMessage(STATE_PAUSE);
                    } else if ("pause".equals(play)) {
                        handler.sendEmptyMessage(STATE_PLAYING);
                    }
                }
            }
        });

        //播放下一首
        float_window_vod_next.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                // Needs at least two items and wraps around. Example: size 3 and nowPosition 2
                // gives 2+1 >= 3, so it plays index 0.
                if (audioList != null && audioList.size() > 1) {
                    if (nowPosition + 1 >= audioList.size()) {
                        playAudio(0);
                    } else {
                        playAudio(nowPosition + 1);
                    }
                }
            }
        });

        float_window_vod_stop.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The stop message is handled later on the handler. Meanwhile the params shrink to
                // 50dp and FloatViewUtil closes the window.
                handler.sendEmptyMessage(STATE_STOP);

                mParams.width = Util.toDip(50);
                mParams.height = Util.toDip(50);
                FloatViewUtil.closeFloatView(mContext);
            }
        });

        // 点击标题跳转
        float_title.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Live audio opens outLink with no extras. On-demand audio passes its vod_id and a
                // from-float flag. Both do nothing when outLink is empty.
                if (isLiveAudio) {
                    if(!TextUtils.isEmpty(AudioService.outLink)){
                        Go2Util.goTo(mContext, AudioService.outLink, "", "", null);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("vod_id", vod_bean.getAudioid());
                    bundle.putBoolean(FloatViewUtil.ISFromFloatView, true);
                    if(!TextUtils.isEmpty(AudioService.outLink)){
                        Go2Util.goTo(mContext, AudioService.outLink, "", "", bundle);
                    }
                }
            }
        });

        // Collapse: the slide-out animation runs only when docked right. Then the panel hides, the
        // static flag is set, the badge shows, and the window shrinks to 50dp square.
        float_image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isleft){
                    float_window_vod.startAnimation(right_to_left_animation);
                }
                Util.setVisibility(float_window_vod, View.GONE);
                FloatViewUtil.IS_SHOW_FLOATWINDOWS_EYES = true;
                Util.setVisibility(float_window_vod_play_sign_ll, View.VISIBLE);
                resetWindowParam(Util.toDip(50),Util.toDip(50));
            }
        });

        // Same collapse as tapping the cover, so tapping anywhere on the panel folds it.
        float_window_vod.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if(!isleft){
                    float_window_vod.startAnimation(right_to_left_animation);
                }
                Util.setVisibility(float_window_vod, View.GONE);
                FloatViewUtil.IS_SHOW_FLOATWINDOWS_EYES = true;
                Util.setVisibility(float_window_vod_play_sign_ll, View.VISIBLE);
                resetWindowParam(Util.toDip(50),Util.toDip(50));
            }
        });
    }

    /**
     * Needs a non-null mParams and this view already added to windowManager.
     */
    private void resetWindowParam(int width,int height) {
            mParams.width = width;
            mParams.height = height;
            windowManager.updateViewLayout(this, mParams);
    }

    /**
     * 播放列表
     *
     * @param nexPost
     */
    protected void playAudio(int nexPost) {
        // nexPost must be a valid index; both callers compute it from the list size. The record is
        // written back to the database, the index is updated, playback starts, and the cover and
        // title are refreshed.
        if (audioList != null && audioList.size() > 0) {
            vod_bean = audioList.get(nexPost);
            if (vod_bean != null) {
                Util.getFinalDb().update(vod_bean, null);
                nowPosition = nexPost;
                loadVideoHandler(vod_bean.getUrl(), nexPost);
                setUrl2ImageView();
            }
        }
    }

    /**
     * 切换音频
     *
     */
    private void loadVideoHandler(String url, int position) {
        // With an empty URL nothing is posted or played. The index and cover were already changed
        // by playAudio.
        if (!TextUtils.isEmpty(url)) {
            //通知刷新列表和刷新底部播放按钮
            EventUtil.getInstance().post("", AUDIO_CHANGE, position);

            // Saves the new track under these preference keys; the title is stored under both name
            // and program.
            mSharedPreferenceService.put("vod_play_position",position);
            mSharedPreferenceService.put("vod_play_url", vod_bean.getUrl());
            mSharedPreferenceService.put("vod_play_name", vod_bean.getTitle());
            mSharedPreferenceService.put("vod_play_program", vod_bean.getTitle());
            mSharedPreferenceService.put("column_id", vod_bean.getColumn_id());
            mSharedPreferenceService.put("vod_play_logo", vod_bean.getIndexPic());
            Message msg = new Message();
            msg.what = STATE_PLAY;
            msg.obj = url;
            handler.sendMessage(msg);
        }
    }

    /**
     * 广播接收器
     *
     */
    private class PlayCompletionBroadCastReceiver extends BroadcastReceiver {
        /**
         * For live audio only the pause icon is set. On-demand audio advances with wraparound even
         * for a single item. Example: size 1 and nowPosition 0 gives 1 >= 1, so index 0 replays.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isLiveAudio) {
                ThemeUtil.setImageResource(mContext,float_window_vod_playing,R.drawable.float_window_vod_pause);
            } else {
                if (audioList != null && audioList.size() > 0) {
                    if (nowPosition + 1 >= audioList.size()) {
                        playAudio(0);
                    } else {
                        playAudio(nowPosition + 1);
                    }
                }
            }
        }
    }

    /**
     * Registered so progress broadcasts have a receiver, but it does nothing with them.
     */
    private class MyProgressBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /**
     * Sets `play` to "pause" without starting the service, so the next tap on play sends
     * STATE_PLAYING.
     */
    private class TelephoneBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ThemeUtil.setImageResource(mContext,float_window_vod_playing,R.drawable.float_window_vod_playing);
            play = "pause";
        }
    }

    private class MediaStateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Stores whatever state arrives; only "pause", "playing" and "stop" change the icon
            // and rotation.
            play = intent.getStringExtra("state");
            if (play.equals("pause")) {
                ThemeUtil.setImageResource(mContext,float_window_vod_playing,R.drawable.float_window_vod_pause);
                setAnimation(false);
            }
            if (play.equals("playing")) {
                ThemeUtil.setImageResource(mContext,float_window_vod_playing,R.drawable.float_window_vod_playing);
                setAnimation(true);
            }
            if (play.equals("stop")) {
                ThemeUtil.setImageResource(mContext,float_window_vod_playing,R.drawable.float_window_vod_pause);
                setAnimation(false);
            }
        }
    }

    /**
     * 设置touch事件
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for every event so the whole DOWN, MOVE, UP sequence reaches this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 手指按下时记录必要数据,纵坐标的值都需要减去状态栏高度
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                // Subtracting the status bar puts y in the same space as the window's y position.
                yDownInScreen = event.getRawY() - getStatusBarHeight();
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                break;
            case MotionEvent.ACTION_MOVE:

                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                // 手指移动的时候更新小悬浮窗的位置
                updateViewPosition();

                break;
            case MotionEvent.ACTION_UP:
                // 手指松开时候调用靠边事件
                keepSide();
                // keepSide has already run, even for taps. A move under 5px on each axis counts as
                // a tap. Example: down (100,300) and up (103,298) give (3,-2), a tap.
                clickx = xInScreen - xDownInScreen;
                clicky = yInScreen - yDownInScreen;
                Log.i("ffff",clickx+"----"+clicky);
                if (clickx < 5 && clickx > -5 && clicky > -5 && clicky < 5 ) {
                    //判断是否是快速点击
                    if(!OnClickEffectiveListener.isFastDoubleClick()){
                        clickFloatWindow();
                    }
                }
                break;
        }
        return true;
    }

    /**
     * 恢复悬浮框
     */
    private void clickFloatWindow() {
        // Works only while collapsed: it restores the stored size, clears the flag, hides the
        // badge and slides the panel in from the docked side.
        if(FloatViewUtil.IS_SHOW_FLOATWINDOWS_EYES){
            resetWindowParam(viewWidth, viewHeight);
            FloatViewUtil.IS_SHOW_FLOATWINDOWS_EYES = false;
            Util.setVisibility(float_window_vod_play_sign_ll, View.GONE);
            if(isleft){
                float_window_vod.startAnimation(left_animation_in);
            }else{
                float_window_vod.startAnimation(right_animation_out);
            }
            Util.setVisibility(float_window_vod, View.VISIBLE);
        }
    }


    /**
     * 如果手指离开屏幕时，小悬浮窗的横坐标小于屏幕宽度一半就靠在左边，否则靠在右边。
     */
    private void keepSide() {
        // Left dock sets x to 20px; right dock sets x to screenWidth minus 55dp; y keeps the
        // finger offset. Example: screenWidth 1080 and release x 400 is under 540, so the window
        // docks left. setParams detects left by x == 20, so both values must stay equal.
        if (xInScreen < screenWidth / 2) {
            mParams.x = 20;
            mParams.y = (int) (yInScreen - yInView);
            windowManager.updateViewLayout(this, mParams);
            isleft = true;
        } else {
            mParams.x = screenWidth - Util.toDip(55);
            mParams.y = (int) (yInScreen - yInView);
            windowManager.updateViewLayout(this, mParams);
            isleft = false;
        }
    }

    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
        // A left dock is recognized only by x == 20, matching keepSide. Null params count as
        // right.
        if (mParams != null && mParams.x == 20) {
            isleft = true;
        } else {
            isleft = false;
        }
    }

    /**
     * 更新小悬浮窗的位置
     */
    private void updateViewPosition() {
        // Window origin = finger screen position minus the offset within the view captured at
        // ACTION_DOWN.
        mParams.x = (int) (xInScreen - xInView);
        mParams.y = (int) (yInScreen - yInView);
        windowManager.updateViewLayout(this, mParams);
    }

    /**
     * 用于获取状态栏的高度
     *
     * @return 返回状态栏高度的像素值
     */
    private int getStatusBarHeight() {
        // Reads the internal dimen id through reflection. If that fails, the height stays 0 and y
        // is not adjusted.
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    /**
     * 注销广播
     */
    public void onDestroy() {
        // Each receiver is unregistered only if it was created. The animator is cancelled and
        // loses its listeners; the timer and listener references are dropped.
        if (playreceiver != null) {
            mContext.unregisterReceiver(playreceiver);
        }
        if (progressreceiver != null) {
            mContext.unregisterReceiver(progressreceiver);
        }
        if (telReceiver != null) {
            mContext.unregisterReceiver(telReceiver);
        }
        if (stateReceiver != null) {
            mContext.unregisterReceiver(stateReceiver);
        }
        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
        }
        if (null != countDownTimer) {
            animatorUpdateListener = null;
            countDownTimer = null;
        }
    }

    /**
     * 旋转动画
     * @param isRotat
     */
    @SuppressLint("NewApi")
    private void setAnimation(boolean isRotat) {
        // The first call builds and starts an endless 20-second linear rotation from -1 to 359
        // degrees and pauses it at once if not rotating. Later calls only flip the listener's
        // pause flag.
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(float_image, "rotation", -1f, 359f);
            animatorUpdateListener = new MyAnimatorUpdateListener(animator);
            animator.setDuration(20000);
            animator.setInterpolator(new LinearInterpolator());
            // -1 is ValueAnimator.INFINITE, so the rotation repeats with no end.
            animator.setRepeatCount(-1);
            animator.setRepeatMode(ObjectAnimator.RESTART);
            animator.addUpdateListener(animatorUpdateListener);
            animator.start();
            if (!isRotat) {
                animatorUpdateListener.pause();
            }
        } else {
            if (isRotat) {
                if (animatorUpdateListener.isPause()) {
                    animatorUpdateListener.play();
                }
            } else {
                animatorUpdateListener.pause();
            }
        }
    }

    @TargetApi(12)
    class MyAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private boolean isPause = false;
        private boolean isPaused = false;
        private float fraction = 0f;
        private long mCurrentPlayTime = 0;

        /**
         * Holds the animator weakly; the timer's onFinish gets it back from here.
         */
        private WeakReference weakHashMap;

        MyAnimatorUpdateListener(ObjectAnimator objectAnimator) {
            weakHashMap = new WeakReference(objectAnimator);
        }

        public boolean isPause() {
            return isPause;
        }

        public void pause() {
            isPause = true;
        }

        public void play() {
            isPause = false;
            isPaused = false;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (isPause == true) {
                // isPaused makes the time and fraction be captured only once per pause, so the
                // frozen angle does not drift.
                if (!isPaused) {
                    mCurrentPlayTime = animation.getCurrentPlayTime();
                    fraction = animation.getAnimatedFraction();
                    animation.setInterpolator(new TimeInterpolator() {
                        public float getInterpolation(float input) {
                            return fraction;
                        }
                    });
                    isPaused = true;
                }
                // With no timer set, each paused frame creates a new one-frame CountDownTimer that
                // sets the animator back to the saved play time.
                if (timer == null) {
                    countDownTimer = new CountDownTimer(ValueAnimator.getFrameDelay(), ValueAnimator.getFrameDelay()) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            ((ObjectAnimator) weakHashMap.get()).setCurrentPlayTime(mCurrentPlayTime);
                            countDownTimer.cancel();
                        }
                    }.start();
                } else {
                    timer.start();
                }
            } else {
                // Passing null gives linear interpolation again, so the rotation resumes from the
                // frozen angle.
                animation.setInterpolator(null);
            }
        }
    }

    /**
     * Checked on each paused frame; when set, it is restarted instead of creating a new
     * countDownTimer.
     */
    CountDownTimer timer = null;
    /**
     * The last timer created while paused; onDestroy drops this reference.
     */
    public CountDownTimer countDownTimer;

}
