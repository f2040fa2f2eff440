/*
 * One player ad kept as plain settable fields. It is Serializable so it can sit inside
 * AdBaseBean's serialized graph.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * 单条播放器广告；type 为 image 或 video，时间单位为毫秒
 */
public class AdBean implements Serializable {

    /**
     * A fixed UID keeps saved ads readable when only methods change.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private String type;
    private String material; //图片或视频地址
    private String link;
    private int position; //角标、浮层位置
    /**
     * A long, like time and interval, because millisecond values past about 24.8 days (2^31 ms)
     * would overflow an int; 0 when never set.
     */
    private long starttime;
    private long time; //展示时长
    private long interval; //两次展示的间隔
    private int num; //剩余展示次数

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
