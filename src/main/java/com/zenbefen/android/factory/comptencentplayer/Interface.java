/*
 * Holds the contract for phone-side live pushing. A caller builds the preview with initView and
 * starts pushing to a URL with onStartPush, which reports through a TencentLiveCallback. The
 * caller then drives pause, resume, stop and release, while the camera, beauty, mirror, flash,
 * mute and orientation setters adjust the running stream.
 */
package com.zenbefen.android.factory.comptencentplayer;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 腾讯直播组件的接口
 */
public class Interface {

    /**
     * 手机推流（主播端）
     */
    public interface TencentLivePusher {
        /** 建立预览控件 */
        void initView();

        /** 按 screen_mode 开始向 url 推流 */
        void onStartPush(String url, String screen_mode, TencentLiveCallback callback);

        /**
         * Resume and pause pair with the image given to setPushPauseImg, which is what the
         * declared comments say is shown while pushing is paused.
         */
        void onResumePush();

        void onPausePush();

        void onStopPush();

        void releasePush();

        /** 暂停推流时显示的图片 */
        void setPushPauseImg(Bitmap bitmap);

        void switchCamera();

        /** 美颜：style 风格，各级别 0-9 */
        void beautyFilter(int style, int beautyLevel, int whiteningLevel, int ruddyLevel);

        void setMirror(boolean isMirror);

        boolean isFrontCamera();

        void switchFlash();

        void setMute(boolean isMute);

        void startRecord();

        View getPreviewView();

        void resumePreview();

        void pausePreview();

        void setHomeOrientation(int orientation);

        void setHostRenderRotation(int mRenderRotation);
    }
}
