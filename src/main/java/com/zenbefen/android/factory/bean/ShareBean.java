/*
 * Serializable set of six strings describing what to share; each has a plain getter and setter,
 * and none is checked or filled in by default.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * 详情接口返回的分享参数（含微信小程序字段），经 Bundle 传给分享面板
 */
public class ShareBean implements Serializable {

    /**
     * Keeping serialVersionUID fixed lets serialized copies load after compatible changes; a
     * different value makes deserialization fail.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every field is a String, so serializing never depends on another class being serializable.
     */
    private String title;
    private String brief;
    private String indexpic;
    private String content_url;
    private String miniprogram_username;
    private String miniprogram_path;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getMiniprogram_username() {
        return miniprogram_username;
    }

    public void setMiniprogram_username(String miniprogram_username) {
        this.miniprogram_username = miniprogram_username;
    }

    public String getMiniprogram_path() {
        return miniprogram_path;
    }

    public void setMiniprogram_path(String miniprogram_path) {
        this.miniprogram_path = miniprogram_path;
    }
}
