// Stand-in for Tencent LiteAV's TXLivePusher (outside streaming service, not run here): no preview, never pushes;
// startPusher is answered on the main thread with PUSH_ERR_NET_DISCONNECT, as when the push cannot be kept up.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ITXLivePushListener pushListener;

    public TXLivePusher(Context context) {
    }

    public void setVideoQuality(int quality, boolean adjustBitrate, boolean adjustResolution) {
    }

    public boolean setBeautyFilter(int style, int beautyLevel, int whiteningLevel, int ruddyLevel) {
        return false;
    }

    public boolean setMicVolume(float volume) {
        return false;
    }

    public void setConfig(TXLivePushConfig config) {
    }

    public boolean setMirror(boolean enable) {
        return false;
    }

    public void startCameraPreview(TXCloudVideoView view) {
    }

    public void stopCameraPreview(boolean isNeedClearLastImg) {
    }

    public void setPushListener(ITXLivePushListener listener) {
        pushListener = listener;
    }

    public int startPusher(String url) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (pushListener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString(TXLiveConstants.EVT_MSG, "network disconnected, push stopped");
                    pushListener.onPushEvent(TXLiveConstants.PUSH_ERR_NET_DISCONNECT, bundle);
                }
            }
        });
        return 0;
    }

    public void stopPusher() {
        // Clears only the disconnect event if it is still pending; the real pusher ends the push
        // and its connection.
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void pausePusher() {
    }

    public void resumePusher() {
    }

    /**
     * Always false here, while the real pusher reports true while a push is running.
     */
    public boolean isPushing() {
        return false;
    }

    public void switchCamera() {
    }

    public boolean turnOnFlashLight(boolean enable) {
        return false;
    }

    public void setMute(boolean mute) {
    }

    public void setRenderRotation(int rotation) {
    }
}
