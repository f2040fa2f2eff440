/*
 * Serializable media descriptor for pictures and for audio or video items: a url and content
 * string, a title used as the media type, pixel dimensions, a duration, a few routing ids and a
 * medium-size image. url and content are public as well as having accessors, so they can be
 * changed without going through the setters.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * 图片、音视频素材；url、content 也被直接读取
 */
public class ImageData implements Serializable {

    private static final long serialVersionUID = 1L;

    public String url;
    public String content; //音视频素材时为播放地址
    private String title; //素材类型，如 video、audio
    /**
     * width and height are ints that read as 0 when never set, so an aspect ratio computed from
     * them needs a zero check first.
     */
    private int width;
    private int height;
    /**
     * duration is a String, not a number, and is returned exactly as set.
     */
    private String duration;
    /**
     * aid, bundle_id, module_id and outLink have setters only; nothing in this class reads them
     * back.
     */
    private String aid;
    private String bundle_id;
    private String module_id;
    private String outLink;
    /**
     * medium_image is a separate picture address beside url, and neither is derived from the
     * other.
     */
    private String medium_image;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public void setOutLink(String outLink) {
        this.outLink = outLink;
    }

    public String getMedium_image() {
        return medium_image;
    }

    public void setMedium_image(String medium_image) {
        this.medium_image = medium_image;
    }
}
