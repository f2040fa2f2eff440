/*
 * Collects the parameters of one video statistics event: id, name, address, duration and channel
 * strings, plus live and successful flags. Only videoId can be read back through this class.
 */
package com.zenbefen.android.factory.bean;

/**
 * 第三方视频统计参数
 */
public class ThirdVideoStatisticsBean {

    private String videoId;
    private String videoName;
    private String videoUrl;
    private String videoDuration;
    private String channel;
    /**
     * Both flags are primitive booleans that default to false. An event never marked live or
     * successful therefore reports neither.
     */
    private boolean live;
    private boolean successful;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }
}
