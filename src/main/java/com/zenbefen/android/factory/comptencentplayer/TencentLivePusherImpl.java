/*
 * Wraps a TXLivePusher camera publisher behind the TencentLivePusher interface and owns one
 * TXCloudVideoView preview plus the pusher and config pair. The constructor loads the error texts
 * and builds the pusher, which starts the camera preview at once. onStartPush then publishes to a
 * URL held in a static field that every instance shares, and onResumePush and startRecord
 * republish to that same URL. The SDK reports back through onPushEvent, which shows one reused
 * toast per error kind and forwards failures to the TencentLiveCallback, some of them two seconds
 * later through a lazily made Handler. onStopPush releases the pusher and destroys the view;
 * afterwards only startRecord or a direct initView call builds a new pusher.
 */
package com.zenbefen.android.factory.comptencentplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zenbefen.android.factory.comptencentplayer.Interface.TencentLivePusher;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TencentLivePusherImpl implements TencentLivePusher , ITXLivePushListener {

    private static final String TAG = "TencentLivePusherImpl";
    private Context mContext;
    private Toast mNetBusyToast;
    private TXLivePusher mLivePusher;
    private TXLivePushConfig mLivePushConfig;
    /**
     * Read on every rebuild in initPushConfig: true picks the right-hand home orientation, false
     * the downward one.
     */
    private boolean landscape = false;

    private TXCloudVideoView mTXCloudVideoView;
    private Handler mHandler;

    //是否闪光灯
    private boolean isFlashLight = false;
    /**
     * Lets only the first PUSH_EVT_PUSH_BEGIN after each onStartPush call onSuccess; startRecord
     * does not reset it.
     */
    private boolean isStart = true;
    private TencentLiveCallback mTencentLiveCallback;
    private Toast disconnectToast;
    private Toast openCameraToast;
    private Toast openMicToast;
    private Toast videoEncodeToast;
    private Toast audioEncodeToast;
    private String disconnectRemind;
    private String netBusyRemind;
    private String openMicFailRemind;
    private String openCameraFailRemind;
    private String videoEncodeFailRemind;
    private String audioEncodeFailRemind;
    /**
     * Static, so a URL set through one instance is the one every other instance resumes or
     * republishes to.
     */
    private static String pushUrl = "";
    /**
     * True from a started push until onStopPush; onResumePush restarts publishing only while it is
     * set.
     */
    private boolean isPushStream;

    public TencentLivePusherImpl(Context context , boolean landscape){
        mContext = context;
        this.landscape = landscape;
         initView();
    }
    @Override
    public void initView(){
        // The view is made before initPushConfig because the new pusher starts its camera preview
        // into it.
        mTXCloudVideoView = new TXCloudVideoView(mContext);
        disconnectRemind = mContext.getResources().getString(R.string.disconnect_remind);
        netBusyRemind = mContext.getResources().getString(R.string.net_busy_remind);
        openCameraFailRemind = mContext.getResources().getString(R.string.open_camera_fail_remind);
        openMicFailRemind = mContext.getResources().getString(R.string.open_mic_fail_remind);
        videoEncodeFailRemind = mContext.getResources().getString(R.string.video_encode_fail_remind);
        audioEncodeFailRemind = mContext.getResources().getString(R.string.audio_encode_fail_remind);
        initPushConfig();
    }

    /**
     * Builds a new pusher and config each time. The camera preview starts before the listener is
     * set, so events raised in between are not seen. startRecord releases the earlier pusher
     * before calling this again.
     */
    public void initPushConfig(){
        mLivePusher = new TXLivePusher(mContext);
        mLivePushConfig = new TXLivePushConfig();
        // Touch-to-focus is switched off in the config and takes effect at the setConfig call
        // below.
        mLivePushConfig.setTouchFocus(false);

        // Quality, beauty filter, mic volume and mirror act on the pusher directly. Bitrate,
        // orientation, pause flags and the encoder only go into mLivePushConfig and reach the
        // pusher at setConfig. With auto-adjust on, bitrate moves between 400 and 1000 and starts
        // at 700.
        mLivePusher.setVideoQuality(TXLiveConstants.VIDEO_QUALITY_STANDARD_DEFINITION, true, false); //设置视频质量
        //设置Config硬件加速
        mLivePushConfig.setHardwareAcceleration(TXLiveConstants.ENCODE_VIDEO_HARDWARE);
        //设置自动降质量
        mLivePushConfig.setAutoAdjustBitrate(true);
        //设置最大码率
        mLivePushConfig.setMaxVideoBitrate(1000);
        //设置最小码率
        mLivePushConfig.setMinVideoBitrate(400);
        //设置平均码率
        mLivePushConfig.setVideoBitrate(700);

        //设置屏幕方向
        if (landscape){
            // Both home orientations are written into the config only; setHomeOrientation can
            // change the value later.
            mLivePushConfig.setHomeOrientation(TXLiveConstants.VIDEO_ANGLE_HOME_RIGHT);
        }else {
            mLivePushConfig.setHomeOrientation(TXLiveConstants.VIDEO_ANGLE_HOME_DOWN);
        }

        //暂停时同时暂停画面和声音
        mLivePushConfig.setPauseFlag(TXLiveConstants.PAUSE_FLAG_PAUSE_VIDEO | TXLiveConstants.PAUSE_FLAG_PAUSE_AUDIO);
        /**
         * 设置美颜效果：光滑风格，磨皮7，美白3，红润3
         */
        mLivePusher.setBeautyFilter(TXLiveConstants.BEAUTY_STYLE_SMOOTH , 7 , 3 , 3);
        //设置麦克风音量
        mLivePusher.setMicVolume(1.5f);

        //应用推流配置
        mLivePusher.setConfig(mLivePushConfig);
        //设置开启摄像头镜像
        mLivePusher.setMirror(true);

        //启动本地摄像头预览
        mLivePusher.startCameraPreview(mTXCloudVideoView);
        // 设置事件回调
        mLivePusher.setPushListener(this);
    }

    /**
     * 开始推流
     */
    @Override
    public void onStartPush(String url,String screen_mode , TencentLiveCallback callback) {
        // The URL and isStart are stored before the checks, so an empty url still overwrites the
        // shared URL that onResumePush and startRecord reuse.
        pushUrl = url;
        isStart = true;
        if (TextUtils.isEmpty(url) || mLivePusher == null) {
            return;
        }
        // The flag and callback are set only when publishing really starts; with a null pusher or
        // an empty url the earlier callback stays.
        isPushStream = true;
        mTencentLiveCallback = callback;
        // Only the copy passed to the SDK is trimmed; the stored pushUrl keeps its whitespace and
        // is trimmed again at each later use.
        mLivePusher.startPusher(url.trim());
    }

    /**
     * 恢复推流
     */
    @Override
    public void onResumePush() {
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onResume();
        }
        if (mLivePusher != null) {
            // Resumes the paused pusher, then calls startPusher again with the stored URL if a
            // push was started and not stopped.
            mLivePusher.resumePusher();
            if(!TextUtils.isEmpty(pushUrl) && isPushStream){
                mLivePusher.startPusher(pushUrl.trim());
            }
        }
    }

    /**
     * 暂停推流
     */
    @Override
    public void onPausePush() {
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onPause();
        }
        if (mLivePusher != null) {
            // Because of the pause flags, both picture and sound stop; the pause image from
            // setPushPauseImg is what gets sent.
            mLivePusher.pausePusher();
        }
    }

    /**
     * 停止推流并释放资源
     */
    @Override
    public void onStopPush() {
        try {
            releasePush();
            if (mTXCloudVideoView != null) {
                mTXCloudVideoView.onDestroy();
            }
            isPushStream = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放资源,销毁各种对象
     */
    @Override
    public void releasePush() {
        if (mLivePusher != null) {
            mLivePusher.stopCameraPreview(true);
            mLivePusher.stopPusher();
            // Clearing the listener stops later SDK events from reaching onPushEvent. The pusher
            // object itself is kept, so later calls still reach the stopped instance.
            mLivePusher.setPushListener(null);
        }
    }

    @Override
    public void setPushPauseImg(Bitmap bitmap) {
        // The 300 and 10 are the pause-image duration and frame rate passed to setPauseImg. A
        // rebuild in initPushConfig creates a fresh config, so this image is lost after
        // startRecord.
        int pause_time = 300;
        int pause_fps = 10;
        //设置暂停时底图的推送时长和帧率
        mLivePushConfig.setPauseImg(pause_time, pause_fps);
        //设置暂停时推流端的底图
        mLivePushConfig.setPauseImg(bitmap);
        mLivePusher.setConfig(mLivePushConfig);
    }

    /**
     * 翻转摄像头
     */
    @Override
    public void switchCamera() {
        if(mLivePusher!=null){
            mLivePusher.switchCamera();
        }

    }

    /**
     *
     * @param style 美颜风格
     * @param beautyLevel 磨皮等级
     * @param whiteningLevel 美白等级
     * @param ruddyLevel 红润等级
     */
    @Override
    public void beautyFilter(int style ,int beautyLevel , int whiteningLevel , int ruddyLevel){
        if(mLivePusher!=null){
            mLivePusher.setBeautyFilter(style,beautyLevel,whiteningLevel,ruddyLevel);
        }

    }


    /**
     * 设置镜像
     */
    @Override
    public void setMirror( boolean isMirror) {
        if(mLivePusher!=null){
            mLivePusher.setMirror(isMirror);
        }

    }

    /**
     * 推流器和配置都已创建时返回true
     */
    @Override
    public boolean isFrontCamera() {
        return mLivePusher != null && mLivePushConfig != null;
    }

    /**
     * 切换闪光灯
     */
    @Override
    public void switchFlash() {

        if(mLivePusher!=null){
            // The flag flips before the call, so each call turns the light to the opposite of what
            // the previous call set.
            isFlashLight=!isFlashLight;
            mLivePusher.turnOnFlashLight(isFlashLight);
        }

    }

    /**
     * 打开/关闭静音
     */
    @Override
    public void setMute(boolean isMute) {
             if(mLivePusher!=null){
                 mLivePusher.setMute(isMute);
             }
    }

    /**
     * 开始录制
     */
    @Override
    public void startRecord() {
        // Release comes first so the old camera preview and listener are detached before a new
        // pusher opens the camera. The rebuild resets orientation, pause image and mirror to the
        // defaults in initPushConfig, while the callback and isStart carry over.
        releasePush();
        initPushConfig();
        if(mLivePusher!=null){
            mLivePusher.startPusher(pushUrl.trim());
        }

    }

    @Override
    public View getPreviewView() {
        if (mTXCloudVideoView == null){
            // A missing view rebuilds both the view and the pusher through initView, which also
            // restarts the camera preview.
            initView();
        }
        return mTXCloudVideoView;
    }

    @Override
    public void resumePreview() {
        if (mTXCloudVideoView != null){
            mTXCloudVideoView.onResume();
        }
    }

    @Override
    public void pausePreview() {
        if (mTXCloudVideoView != null){
            mTXCloudVideoView.onPause();
        }
    }


    @Override
    public void setHomeOrientation(int orientation) {
        if (mLivePusher == null || mLivePushConfig == null || mTXCloudVideoView == null) {
            return;
        }
        // The config always keeps the new value, but it reaches the pusher only while pushing;
        // otherwise it waits for the next setConfig on this same config object.
        mLivePushConfig.setHomeOrientation(orientation);
        if (mLivePusher.isPushing()) {
            //应用推流配置
            mLivePusher.setConfig(mLivePushConfig);
            //重启本地摄像头预览
            mLivePusher.stopCameraPreview(true);
            mLivePusher.startCameraPreview(mTXCloudVideoView);
        }
    }

    @Override
    public void setHostRenderRotation(int mRenderRotation) {
        if (mLivePusher == null || mLivePushConfig == null || mTXCloudVideoView == null) {
            return;
        }
        // Rotation is set on the pusher itself. While pushing, the config is reapplied and the
        // preview restarted, as in setHomeOrientation.
        mLivePusher.setRenderRotation(mRenderRotation);
        if (mLivePusher.isPushing()) {
            //应用推流配置
            mLivePusher.setConfig(mLivePushConfig);
            //重启本地摄像头预览
            mLivePusher.stopCameraPreview(true);
            mLivePusher.startCameraPreview(mTXCloudVideoView);
        }
    }


    @Override
    public void onPushEvent(int event, Bundle bundle) {

        // The bundle is read without a null check; the log line is the event code, ">>", then the
        // SDK message.
        String msg = bundle.getString(TXLiveConstants.EVT_MSG);
        Log.d(TAG,event +">>"+ msg);
        switch (event) {
            // Network and encoder failures reach the callback through onPushError with a
            // two-second delay, while camera and mic failures call onError at once. Each toast is
            // made once and reshown on repeated events.
            case TXLiveConstants.PUSH_ERR_NET_DISCONNECT:
                if(disconnectToast==null){
                    disconnectToast = Toast.makeText(mContext, disconnectRemind, Toast.LENGTH_SHORT);
                }
                disconnectToast.show();
                onPushError(TXLiveConstants.PUSH_ERR_NET_DISCONNECT);
                break;
            case TXLiveConstants.PUSH_ERR_OPEN_CAMERA_FAIL:
                if(openCameraToast==null){
                    openCameraToast = Toast.makeText(mContext,openCameraFailRemind,Toast.LENGTH_SHORT);
                }
                openCameraToast.show();
                if (mTencentLiveCallback != null) {
                    // The message is the event code followed directly by the text with no
                    // separator, and the cause message is "xx:" plus the code.
                    mTencentLiveCallback.onError(new Exception(event + openCameraFailRemind, new Throwable("xx:" + event)));
                }
                break;
            case  TXLiveConstants.PUSH_ERR_OPEN_MIC_FAIL:
                if(openMicToast==null){
                    openMicToast = Toast.makeText(mContext, openMicFailRemind, Toast.LENGTH_SHORT);
                }
                openMicToast.show();
                if (mTencentLiveCallback != null) {
                    mTencentLiveCallback.onError(new Exception(event + openMicFailRemind, new Throwable("xx:" + event)));
                }
                break;
            case TXLiveConstants.PUSH_ERR_VIDEO_ENCODE_FAIL:
                if(videoEncodeToast==null){
                    videoEncodeToast = Toast.makeText(mContext, videoEncodeFailRemind, Toast.LENGTH_SHORT);
                }
                videoEncodeToast.show();
                onPushError(TXLiveConstants.PUSH_ERR_VIDEO_ENCODE_FAIL);
                break;
            case TXLiveConstants.PUSH_ERR_AUDIO_ENCODE_FAIL:
                if(audioEncodeToast==null){
                    audioEncodeToast = Toast.makeText(mContext, audioEncodeFailRemind, Toast.LENGTH_SHORT);
                }
                audioEncodeToast.show();
                onPushError(TXLiveConstants.PUSH_ERR_AUDIO_ENCODE_FAIL);
                break;
            case TXLiveConstants.PUSH_ERR_UNSUPPORTED_RESOLUTION:
                // These two events reach onError only when the preview view is null; otherwise
                // they are just logged.
                if (mTXCloudVideoView == null) {
                    mTencentLiveCallback.onError(new Exception(event + mContext.getResources().getString(R.string.push_err_unsupported_resolution), new Throwable("xx:" + event)));
                }
                break;
            case TXLiveConstants.PUSH_ERR_UNSUPPORTED_SAMPLERATE:
                if (mTXCloudVideoView == null) {
                    mTencentLiveCallback.onError(new Exception(event + mContext.getResources().getString(R.string.push_err_unsupported_samplerate), new Throwable("xx:" + event)));
                }
                break;

            case TXLiveConstants.PUSH_WARNING_HW_ACCELERATION_FAIL:
                // Switches this config to software encoding and reapplies it. A later
                // initPushConfig rebuild returns to hardware encoding.
                mLivePushConfig.setHardwareAcceleration(TXLiveConstants.ENCODE_VIDEO_SOFTWARE);
                mLivePusher.setConfig(mLivePushConfig);
                break;

            case TXLiveConstants.PUSH_EVT_PUSH_BEGIN:
                // With isStart set and the view present, isStart is cleared so repeated begin
                // events report success once per onStartPush.
                if (mTencentLiveCallback!=null && isStart){
                    if (mTXCloudVideoView == null) {
                        mTencentLiveCallback.onError(new Exception("TXCloudVideoView is null" , new Throwable("xx:TXCloudVideoView null"))  );
                    } else{
                        isStart = false;
                        mTencentLiveCallback.onSuccess();
                    }
                }
                break;
            case TXLiveConstants.PUSH_WARNING_NET_BUSY:
                // Network-busy is only shown to the user and never reaches the callback.
                if(mNetBusyToast==null){
                    mNetBusyToast = Toast.makeText(mContext, netBusyRemind, Toast.LENGTH_SHORT);
                }
                mNetBusyToast.show();
                break;

            default:
                break;
        }
    }

    private void onPushError(final int event) {
        // The callback is read when the runnable runs, so whatever callback is set two seconds
        // later receives the event, and none does if it is null then.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mTencentLiveCallback != null){
                    mTencentLiveCallback.onStreamError(event);
                }

            }
        } , 2000);
    }

    /**
     * Network status updates from the SDK are ignored.
     */
    @Override
    public void onNetStatus(Bundle bundle) {

    }

    public Handler getHandler(){
        if (mHandler == null){
            // The no-argument Handler binds to the looper of the thread that first calls this, so
            // that thread must have a looper and later posts run on it.
            mHandler = new Handler();
        }
        return mHandler;
    }

}
