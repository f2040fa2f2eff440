/*
 * Groups three pull-stream addresses under the rtmp, hls and flv keys. Each is stored as given and
 * stays null until its setter runs.
 */
package com.zenbefen.android.factory.bean;

/**
 * 直播拉流地址
 */
public class SpotLivePath {

    private String rtmp;
    private String hls;
    private String flv;

    public void setRtmp(String rtmp) {
        this.rtmp = rtmp;
    }

    public void setHls(String hls) {
        this.hls = hls;
    }

    public void setFlv(String flv) {
        this.flv = flv;
    }
}
