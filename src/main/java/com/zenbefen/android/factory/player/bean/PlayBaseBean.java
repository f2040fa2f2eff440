/*
 * Plain data holder for one playable entry: id, playback address, cover image address, date and a
 * list of live stream rates. Getters and setters neither check nor copy values.
 */
package com.zenbefen.android.factory.player.bean;

import com.zenbefen.android.factory.bean.VideoRateBean;

import java.util.ArrayList;

/**
 * 播放条目的基本数据：id、播放地址、封面地址、日期、直播码流
 */
public class PlayBaseBean {
    private String id;
    private String m3u8;//播放地址
    private String url;//图片地址
    private String dates;//日期
    /**
     * Stored and returned as the same list instance; null until set.
     */
    private ArrayList<VideoRateBean> channel_stream;//直播码流

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDates() {
        return dates;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    public ArrayList<VideoRateBean> getChannel_stream() {
        return channel_stream;
    }

    public void setChannel_stream(ArrayList<VideoRateBean> channel_stream) {
        this.channel_stream = channel_stream;
    }
}
