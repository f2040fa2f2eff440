/*
 * Holds one chat message whose media parts are independent fields: text, an audio URL with its
 * length, a list of image URLs, and a video URL with its cover. Any combination can be set, so a
 * reader checks each part for null instead of relying on a type field.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/**
 * 互动直播聊天消息（文字、图片、音频、视频）
 */
public class ComLiveInteractiveMessageBean {

    private String send_uid;
    private String send_uname;
    private String send_uavatar;
    /**
     * send_time is stored unparsed, so ordering messages by time needs parsing first.
     */
    private String send_time;
    private String tag_url;
    private String location;
    private String message;
    private String audio_url;
    /**
     * Held as text, so "65000" must be parsed to 65000 ms, which is 65 seconds after dividing by
     * 1000.
     */
    private String audio_duration; //毫秒
    /**
     * The setter keeps the caller's list, not a copy, so later changes to that list show through
     * getImgs, and null means no images.
     */
    private ArrayList<String> imgs;
    private String video_url;
    private String video_pic_url;

    public String getSend_uid() {
        return send_uid;
    }

    public void setSend_uid(String send_uid) {
        this.send_uid = send_uid;
    }

    public String getSend_uname() {
        return send_uname;
    }

    public void setSend_uname(String send_uname) {
        this.send_uname = send_uname;
    }

    public String getSend_uavatar() {
        return send_uavatar;
    }

    public void setSend_uavatar(String send_uavatar) {
        this.send_uavatar = send_uavatar;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getTag_url() {
        return tag_url;
    }

    public void setTag_url(String tag_url) {
        this.tag_url = tag_url;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public String getAudio_duration() {
        return audio_duration;
    }

    public void setAudio_duration(String audio_duration) {
        this.audio_duration = audio_duration;
    }

    public ArrayList<String> getImgs() {
        return imgs;
    }

    public void setImgs(ArrayList<String> imgs) {
        this.imgs = imgs;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_pic_url() {
        return video_pic_url;
    }

    public void setVideo_pic_url(String video_pic_url) {
        this.video_pic_url = video_pic_url;
    }
}
