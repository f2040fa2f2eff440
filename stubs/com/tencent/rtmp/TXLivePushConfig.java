// Stand-in for Tencent LiteAV's TXLivePushConfig (outside streaming service, not run here): the settings
// are accepted and not used, since nothing is ever encoded.
package com.tencent.rtmp;

import android.graphics.Bitmap;

public class TXLivePushConfig {

    public void setTouchFocus(boolean touchFocus) {
    }

    public void setHardwareAcceleration(int mode) {
    }

    public void setAutoAdjustBitrate(boolean enable) {
    }

    public void setMaxVideoBitrate(int bitrate) {
    }

    public void setMinVideoBitrate(int bitrate) {
    }

    public void setVideoBitrate(int bitrate) {
    }

    public void setHomeOrientation(int orientation) {
    }

    public void setPauseFlag(int flag) {
    }

    public void setPauseImg(int time, int fps) {
    }

    public void setPauseImg(Bitmap bitmap) {
    }
}
