/*
 * Carries the data for one playable item, with PlayBaseBean as its base: titles, images,
 * live-stream timing, bullet-comment settings, source and channel details, and flags. A bean can
 * hold further PlayBeans for its alternative viewing angles, so a single object may describe a
 * whole tree of playable items. Every member apart from toString is a plain getter or setter with
 * no checks, so any field may be null. toString prints most fields, including each nested angle
 * bean.
 */
package com.zenbefen.android.factory.player.bean;

import com.zenbefen.android.factory.bean.ImageData;

import java.util.List;

public class PlayBean extends PlayBaseBean {
    private String title;//标题
    private String img;//图片
    private boolean is_audio;//是否音频
    /**
     * This String field is separate from the boolean is_audio above, because Java field names are
     * case-sensitive; each of the two has its own accessor pair.
     */
    private String Is_audio;
    private String theme;//点赞，分享而设置的类型
    private String display;
    private String zhi_play;
    private String start_time;//直播开始时间
    private String end_time;//结束时间
    private String stime;//相对时间
    private String duration;//总时间
    private boolean isCanplay;//是否可以播放
    private boolean isLive;//是不是直播
    private String sendDanmu;
    private String danmu;
    private String channel_id;//直播通道id
    private String publishtime;
    private String source;//来源
    private String name;//来源
    private String columnName;
    private String bundle_id;
    /**
     * Each entry is itself a full PlayBean; VisualAngleAdapter shows the angle and title of the
     * beans it lists.
     */
    private List<PlayBean> visualAngles;//视角
    private String angle;//视角描述
    private boolean isChanel;//是不是频道
    /**
     * VisualAngleAdapter sets this to true on a bean before handing that bean to the player.
     */
    private boolean avoidStatits;//屏蔽统计
    private ImageData pic; //推荐视频的图片
    /**
     * This field starts at -1 instead of Java's default of 0.
     */
    private int statitsIsLive=-1;

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getAngle() {
        return angle;
    }

    public void setAngle(String angle) {
        this.angle = angle;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getZhi_play() {
        return zhi_play;
    }

    public void setZhi_play(String zhi_play) {
        this.zhi_play = zhi_play;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public boolean isCanplay() {
        return isCanplay;
    }

    public void setCanplay(boolean canplay) {
        isCanplay = canplay;
    }

    public boolean isLive() {
        return isLive;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    public String getSendDanmu() {
        return sendDanmu;
    }

    public void setSendDanmu(String sendDanmu) {
        this.sendDanmu = sendDanmu;
    }

    public String getDanmu() {
        return danmu;
    }

    public void setDanmu(String danmu) {
        this.danmu = danmu;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    /**
     * This boolean accessor is named is_audio(), while getIs_audio() returns the String field
     * Is_audio.
     */
    public boolean is_audio() {
        return is_audio;
    }

    /**
     * The two setIs_audio overloads are chosen by argument type: a boolean writes is_audio and a
     * String writes Is_audio.
     */
    public void setIs_audio(boolean is_audio) {
        this.is_audio = is_audio;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    public String getIs_audio() {
        return Is_audio;
    }

    public void setIs_audio(String is_audio) {
        Is_audio = is_audio;
    }

    public ImageData getPic() {
        return pic;
    }

    public void setPic(ImageData pic) {
        this.pic = pic;
    }

    /**
     * The stored list itself is returned, so changes a caller makes to it show up in this bean.
     */
    public List<PlayBean> getVisualAngles() {
        return visualAngles;
    }

    /**
     * The caller's list is kept as passed, not copied.
     */
    public void setVisualAngles(List<PlayBean> visualAngles) {
        this.visualAngles = visualAngles;
    }

    public boolean isChanel() {
        return isChanel;
    }

    public void setChanel(boolean chanel) {
        isChanel = chanel;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public boolean isAvoidStatits() {
        return avoidStatits;
    }

    public void setAvoidStatits(boolean avoidStatits) {
        this.avoidStatits = avoidStatits;
    }

    public int getStatitsIsLive() {
        return statitsIsLive;
    }

    public void setStatitsIsLive(int statitsIsLive) {
        this.statitsIsLive = statitsIsLive;
    }

    /**
     * columnName, bundle_id, isChanel, avoidStatits and statitsIsLive are not printed;
     * visualAngles is printed through the list's toString, which calls toString on each nested
     * PlayBean.
     */
    @Override
    public String toString() {
        return "PlayBean{" +
                "title='" + title + '\'' +
                ", img='" + img + '\'' +
                ", is_audio=" + is_audio +
                ", Is_audio='" + Is_audio + '\'' +
                ", theme='" + theme + '\'' +
                ", display='" + display + '\'' +
                ", zhi_play='" + zhi_play + '\'' +
                ", start_time='" + start_time + '\'' +
                ", end_time='" + end_time + '\'' +
                ", stime='" + stime + '\'' +
                ", duration='" + duration + '\'' +
                ", isCanplay=" + isCanplay +
                ", isLive=" + isLive +
                ", sendDanmu='" + sendDanmu + '\'' +
                ", danmu='" + danmu + '\'' +
                ", channel_id='" + channel_id + '\'' +
                ", publishtime='" + publishtime + '\'' +
                ", source='" + source + '\'' +
                ", name='" + name + '\'' +
                ", visualAngles=" + visualAngles +
                ", angle='" + angle + '\'' +
                ", pic=" + pic +
                '}';
    }
}
