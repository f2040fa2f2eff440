/*
 * Holds one rate option's name, stream_name and m3u8 address, each stored unchanged. name can only
 * be set, while stream_name and m3u8 are also readable.
 */
package com.zenbefen.android.factory.bean;

/**
 * 直播频道的一路码率：名称、流标识与播放地址
 */
public class VideoRateBean {

    private String name;
    private String stream_name;
    private String m3u8;

    public void setName(String name) {
        this.name = name;
    }

    public String getStream_name() {
        return stream_name;
    }

    public void setStream_name(String stream_name) {
        this.stream_name = stream_name;
    }

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }
}
