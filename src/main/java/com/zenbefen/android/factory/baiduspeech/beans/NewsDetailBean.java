/*
 * Holds the article fields that DetailJsonUtil reads for listening to news, all as strings. Most
 * are copied with optString, so a missing key becomes an empty string rather than null; voice_read
 * and indexpic are the exceptions and may be null.
 */
package com.zenbefen.android.factory.baiduspeech.beans;

/**
 * 听新闻用的文章详情：朗读文字和语音文件地址
 */
public class NewsDetailBean {
    private String id;
    private String title;
    private String publish_time;
    private String source;
    private String brief;
    private String content_read;
    /**
     * Null when the detail has no attr object or an empty attr.voice_read, so one null check tells
     * whether a voice file address exists.
     */
    private String voice_read;
    /**
     * Full picture address joined by DetailJsonUtil from host, dir, filepath and filename; stays
     * null when the detail has no indexpic object.
     */
    private String indexpic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getContent_read() {
        return content_read;
    }

    public void setContent_read(String content_read) {
        this.content_read = content_read;
    }

    public String getVoice_read() {
        return voice_read;
    }

    public void setVoice_read(String voice_read) {
        this.voice_read = voice_read;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }
}
