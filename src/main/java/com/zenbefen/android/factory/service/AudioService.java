/*
 * Plays one audio stream URL in a background service driven by start intents whose "state" extra
 * is play, pause, playing or stop, and reports what happens through broadcasts whose actions start
 * with the package name. A play request builds a fresh MediaPlayer and prepares it asynchronously.
 * Once prepared, it takes audio focus, starts, shows the radio notification when MODE is set, and
 * submits this service as a Runnable whose loop broadcasts progress every 200 ms. Pausing can come
 * from the pause command, loss of audio focus or a phone call, and seeking comes from a local
 * broadcast carrying a percentage. The static isRun and playing flags and MODE are visible to
 * other code, and onDestroy clears them along with the saved playback preferences.
 */
package com.zenbefen.android.factory.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.notification.RadioNotification;
import com.zenbefen.android.factory.util.AudioSharedPreference;
import com.zenbefen.android.factory.util.PermissionUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.floatwindow.util.FloatViewUtil;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.io.IOException;
import java.util.concurrent.Future;

public class AudioService extends Service implements Runnable {

	/**
	 * Holds this class's fully qualified name, the same string onCreate adds to
	 * Variable.SERVICE_NAMES.
	 */
	public static final String Audio_Name = "com.zenbefen.android.factory.service.AudioService";
	public static final int STATE_PAUSE = 2;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_RESET = 3;
    public static final int STATE_PLAY = 0;

    public static final String PLAY_STATE = "audio_play_state";

    /**
     * A non-empty MODE gates every call to mRadioNotification.show in this class; onDestroy resets
     * it to empty.
     */
    public static String MODE = "";
    private String url;
    /**
     * Overwritten by every start command, whatever its state, and passed to the notification
     * together with MODE.
     */
    public static String outLink;
    private String state;

    /**
     * Loop condition of run(); set true in onCreate and false in onDestroy, which ends the
     * progress loop at its next check.
     */
    public static Boolean isRun = true;
    private SeekBarBroadcastReceiver receiver;
    /**
     * Set by the progress loop from player.isPlaying() and cleared by pauseAudio and onDestroy;
     * the focus listener reads it to decide whether to pause.
     */
    public static Boolean playing = false;
    private MediaPlayer player = null;
    private RadioNotification mRadioNotification;//播放器通知栏

    private SharedPreferenceService mSharedPreferenceService;

    private TelephonyManager mTelephonyManager;
    private int mInitialCallState;

    public static final String VOD_PLAY_CHINNAL_ID = "vod_play_chinnal_id";
    public static final String VOD_PLAY_ID = "vod_play_id";
    public static final String VOD_PLAY_NAME = "vod_play_name";
    public static final String VOD_PLAY_POSITION = "vod_play_position";
    public static final String VOD_PLAY_PROGRAM = "vod_play_program";
    public static final String VOD_PLAY_URL = "vod_play_url";
    public static final String VOD_PLAY_LOGO = "vod_play_logo";
    public static final String VOD_PLAY_FID = "vod_play_fid";
    public static final String VOD_IS_QUICK_CLOSE = "is_quick_close";
    public static final String VOD_PLAY_CURRENTPOS = "vod_play_currentpos";
    public static final String VOD_PLAY_TOTALPOS = "vod_play_totalpos";

    public static final String LIVE_PLAY_ID = "live_play_id";
    public static final String LIVE_PLAY_CHINNAL_ID = "live_play_chinnal_id";
    public static final String LIVE_PLAY_LOGO = "live_play_logo";
    public static final String LIVE_PLAY_NAME = "live_play_name";
    public static final String LIVE_PLAY_POSITION = "live_play_position";
    public static final String LIVE_PLAY_PROGRAM = "live_play_program";
    public static final String LIVE_PLAY_URL = "live_play_url";
    public static final String LIVE_PLAY_ZONE = "live_play_zone";

    public static final String MUSICCENTER_PLAY_ID = "musiccenter_paly_id";
    public static final String MUSICCENTER_PLAY_NAME = "musiccenter_paly_name";
    public static final String MUSICCENTER_PLAY_SINGER = "musiccenter_paly_singer";
    public static final String MUSICCENTER_PLAY_INDEXPIC = "musiccenter_paly_indexpic";
    public static final String MUSICCENTER_PLAY_TUNE_TYPE ="musiccenter_paly_tune_type";
    public static final String MUSICCENTER_PLAY_URL = "musiccenter_paly_url";
    public static final String MUSICCENTER_PLAY_PIC_WIDTH = "musiccenter_paly_pic_width";
    public static final String MUSICCENTER_PLAY_PIC_HEIGHT = "musiccenter_paly_pic_height";

    private AudioSharedPreference audioSharedPreference;
    public static String AUDIO_STATE = "audio_state";

    private AudioManager mAudioMgr;
    /**
     * Only a permanent focus loss acts, and only while playing is true; transient losses and
     * ducking leave playback running.
     */
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    if(playing){
                        pauseAudio();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    break;
            }
        }
    };

    /**
     * Static so it can run without a service instance; blanks every VOD and live key, writing -1
     * for the two position keys and -3 for the live zone instead of empty strings, then clears
     * AudioSharedPreference and the floating view's current channel.
     */
    public static void reSetAudioSharedPreference() {
        SharedPreferenceService mSharedPreferenceService = SharedPreferenceService.getInstance(BaseApplication.getInstance());
        mSharedPreferenceService.put(PLAY_STATE, "");

        mSharedPreferenceService.put(VOD_PLAY_CHINNAL_ID, "");
        mSharedPreferenceService.put(VOD_PLAY_ID, "");
        mSharedPreferenceService.put(VOD_PLAY_NAME, "");
        mSharedPreferenceService.put(VOD_PLAY_POSITION, -1);
        mSharedPreferenceService.put(VOD_PLAY_PROGRAM, "");
        mSharedPreferenceService.put(VOD_PLAY_URL, "");
        mSharedPreferenceService.put(VOD_PLAY_LOGO, "");
        mSharedPreferenceService.put(VOD_PLAY_FID, "");
        mSharedPreferenceService.put(VOD_IS_QUICK_CLOSE, "");
        mSharedPreferenceService.put(VOD_PLAY_CURRENTPOS, "");
        mSharedPreferenceService.put(VOD_PLAY_TOTALPOS, "");

        mSharedPreferenceService.put(LIVE_PLAY_ID, "");
        mSharedPreferenceService.put(LIVE_PLAY_CHINNAL_ID, "");
        mSharedPreferenceService.put(LIVE_PLAY_LOGO, "");
        mSharedPreferenceService.put(LIVE_PLAY_NAME, "");
        mSharedPreferenceService.put(LIVE_PLAY_POSITION, -1);
        mSharedPreferenceService.put(LIVE_PLAY_PROGRAM, "");
        mSharedPreferenceService.put(LIVE_PLAY_URL, "");
        mSharedPreferenceService.put(LIVE_PLAY_ZONE, -3);

        AudioSharedPreference audioSharedPreference1 = AudioSharedPreference.getInstance(BaseApplication.getInstance());
        audioSharedPreference1.clear();
        FloatViewUtil.clearCurrentChannle();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isRun = true;
        // The name stays in Variable.SERVICE_NAMES after this point; nothing in this class removes
        // it.
        Variable.SERVICE_NAMES.add(this.getClass().getName());
        mSharedPreferenceService = SharedPreferenceService.getInstance(this);
        audioSharedPreference = AudioSharedPreference.getInstance(this);
        mRadioNotification = new RadioNotification(this);
        mAudioMgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        receiver = new SeekBarBroadcastReceiver();
        IntentFilter filter = new IntentFilter(getPackageName() + ".seekBar");
        Util.registerLocalReceiver(getApplicationContext(), receiver, filter);
        // The call-state listener is registered only when PermissionUtil.Phone allows it;
        // otherwise mTelephonyManager stays null, which the null checks in onStartCommand and
        // onDestroy rely on.
        if (PermissionUtil.Phone(getApplicationContext())) {
            mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {

        // The same extras are read on every command, so url and outLink are replaced even by a
        // pause or stop request.
        url = intent.getStringExtra("url");
        state = intent.getStringExtra("state");
        outLink = intent.getStringExtra("outLink");

        String isClose = intent.getStringExtra("isClose");
        audioSharedPreference.putString(VOD_IS_QUICK_CLOSE, isClose);
        LogUtil.d("outLink:"+outLink);

        // The state string is saved in both preference stores before dispatch, including values
        // that match none of the branches below.
        mSharedPreferenceService.put(PLAY_STATE, state);
        audioSharedPreference.putString(AUDIO_STATE, state);
        // play always discards the current player so the new URL starts from scratch.
        if (state.equals("play")) {
            if (player != null) {
                player.release();
                player = null;
            }
            try {
                playMusic(url);
                // The play broadcast goes out as soon as prepareAsync has been requested, before
                // the stream has actually started, and even if setting the source failed.
                toSendBroadcast(state);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (state.equals("pause")) {
            pauseAudio();
        } else if (state.equals("playing")) {
            if (player != null) {
                if(!TextUtils.isEmpty(MODE))
                    mRadioNotification.show(this, 0, MODE, outLink);
                mAudioMgr.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                player.start();
                toSendBroadcast(state);
            } else {
                try {
                    playMusic(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (state.equals("stop")) {
            // stop writes the state, broadcasts it and calls stopSelf, leaving all cleanup to
            // onDestroy.
            audioSharedPreference.putString(AUDIO_STATE, state);
            toSendBroadcast("stop");
            stopSelf();
        }

        // The call state at the time of the latest command is stored so the phone listener can
        // ignore a call that was already in that state when playback was requested.
        if(mTelephonyManager != null) {
            mInitialCallState = mTelephonyManager.getCallState();
        }
        // START_NOT_STICKY keeps the system from recreating the service with a null intent after
        // killing it.
        return START_NOT_STICKY;
    }

    /**
     * Used by both the pause command and focus loss; shows the notification in its paused form
     * (second argument 1, against 0 while playing), pauses, broadcasts pause and stores position
     * and duration in milliseconds as longs.
     */
    private void pauseAudio(){
        if (player != null) {
            state = "pause";
            if(!TextUtils.isEmpty(MODE)) {
                mRadioNotification.show(AudioService.this, 1, MODE, outLink);
            }
            try {
                player.pause();
                playing = false;
                toSendBroadcast(state);
                long position = player.getCurrentPosition();
                long total = player.getDuration();
                mSharedPreferenceService.put(VOD_PLAY_CURRENTPOS, position);
                mSharedPreferenceService.put(VOD_PLAY_TOTALPOS, total);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    private void toSendBroadcast(final String state) {
        // UI code learns about play, playing, pause and stop through this global broadcast with
        // action <package>.media.state.
        Intent it = new Intent(getPackageName() + ".media.state");
        it.putExtra("state", state);
        sendBroadcast(it);
    }

    /**
     * Set only in onPrepared and passed to ThreadPoolUtil.releaseThreadPool in onDestroy, where it
     * is still null if no stream was ever prepared.
     */
    private Future<String> future;

    private void playMusic(final String url) throws Exception {

        // A null or empty url does nothing, leaving player null after the release done by the
        // caller.
        if (!TextUtils.isEmpty(url)) {
            LogUtil.d("\u64ad\u653e\u5e7f\u64ad\uff1a" + url);
            if (player != null) {
                player.release();
                player = null;
            }
            player = new MediaPlayer();
            player.reset();

            // Failures in setDataSource or prepareAsync are only logged, so playMusic still
            // returns normally to its caller.
            try {
                player.setDataSource(url);
                player.prepareAsync();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer arg0) {
                    mAudioMgr.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                    player.start();
                    if(!TextUtils.isEmpty(MODE))
                        mRadioNotification.show(AudioService.this, 0, MODE, outLink);
                    // A progress loop is submitted on prepare only when none is running, and its
                    // Future is kept for release in onDestroy.
                    if (future == null || future.isDone())
                        future = ThreadPoolUtil.executeCachedThread(AudioService.this);
                }
            });

            // Any playback error rebuilds a player on the same url and starts it once prepared.
            // This retry skips audio focus, the notification and the progress loop, and the
            // rebuilt player gets no error or completion listener, so a second failure is not
            // retried.
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
                    if (player != null) {
                        player.release();
                        player = null;
                    }
                    player = new MediaPlayer();
                    player.reset();
                    try {
                        player.setDataSource(url);
                        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mp.start();
                            }
                        });
                        player.prepareAsync();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });

            // Completion is only announced as <package>.complete; the service keeps the finished
            // player and keeps running.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer arg0) {
                    Intent intent = new Intent(getPackageName() + ".complete");
                    sendBroadcast(intent);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released first so the progress thread, which reads player, finds it null
        // on later passes.
        if (player != null) {
            player.release();
            player = null;
        }

        // 关闭关联广播
        isRun = false;
        if (receiver != null)
            getApplicationContext().unregisterReceiver(receiver);
        if (mTelephonyManager != null)
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        playing = false;
        AudioService.MODE = "";
        mRadioNotification.remove();
        // Wipes both preference stores through the static reset; the following clear on
        // audioSharedPreference repeats part of that.
        reSetAudioSharedPreference();
        if (audioSharedPreference != null) {
            audioSharedPreference.clear();
        }
        // Focus is handed back before the listener reference is dropped, because abandonAudioFocus
        // needs the same listener that was registered.
        if (mAudioFocusChangeListener != null) {
            if(mAudioMgr != null)
                mAudioMgr.abandonAudioFocus(mAudioFocusChangeListener);
            mAudioFocusChangeListener = null;
        }

        ThreadPoolUtil.releaseThreadPool(future);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Runs on a ThreadPoolUtil thread and reads player, which main-thread callbacks may release or
     * replace at any time; any exception from that access is swallowed so the loop keeps going.
     */
    @Override
    public void run() {

        // Exits when isRun turns false or when Util.isRunning reports false.
        while (isRun) {

            // 判断程序是否在后台
            if (Util.isRunning(this)) {

                // 每隔200毫秒广播一次播放进度
                try {
                    // The 200 ms sleep limits progress broadcasts to about five a second.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                try {
                    // 判断当前是否在播放
                    if (player != null) {
                        if (player.isPlaying()) {
                            playing = true;
                            // 获取播放位置
                            long position = player.getCurrentPosition();
                            long total = player.getDuration();
                            // The <package>.progress broadcast carries position and total in
                            // milliseconds as longs.
                            Intent intent = new Intent(getPackageName() + ".progress");
                            intent.putExtra("position", position);
                            intent.putExtra("total", total);
                            sendBroadcast(intent);
                        } else {
                            playing = false;
                        }
                    }
                } catch (Exception e) {
                }
            } else {
                // 将Notification移除
                NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // Cancels notification id 1 and stops the service, so playback ends with the
                // service when Util.isRunning reports false.
                nm.cancel(1);
                // 停止服务
                this.stopSelf();
                break;
            }
        }
    }

    // 设置播放进度广播
    private class SeekBarBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // seekBarPosition is a percentage, with a missing extra meaning 0 and a jump to the
            // start; with a 240000 ms duration and 25, the seek goes to 240000 * 25 / 100 = 60000
            // ms, and playback restarts even if it was paused.
            int seekBarPosition = intent.getIntExtra("seekBarPosition", 0);
            LogUtil.d("" + seekBarPosition);
            if (player != null) {
                player.seekTo(player.getDuration() * seekBarPosition / 100);
                player.start();
            }
        }

    }

    /**
	 * 来电监听
	 */
    private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Only a non-idle state that differs from the one stored at the last start command
            // acts, e.g. ringing after idle. It calls pause directly, not pauseAudio, so no pause
            // broadcast or saved position results; the progress loop later sets playing false. The
            // <package>.telephone broadcast is sent even when there is no player.
            if (state != TelephonyManager.CALL_STATE_IDLE && state != mInitialCallState) {
                if (player != null) {
                    player.pause();
                }
                Intent it = new Intent(getPackageName() + ".telephone");
                sendBroadcast(it);
            }
        }
    };
}
