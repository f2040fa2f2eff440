/*
 * Row for one audio played in the floating window, kept in FinalDb. audio_list holds its sub-items
 * as one JSON string, and liveAudio is a separate flag on the row.
 */
package com.zenbefen.android.factory.bean;

/**
 * 悬浮窗播放的音频记录，存于 FinalDb；子条目以 JSON 串存于 audio_list
 */
public class AudioHistoryBean {

    /**
     * Plain int, 0 until set.
     */
    private int id;
    private String audioid;
    private String title;
    private String url;
    private String column_id;
    /**
     * The normal cover; f_indexPic beside it is the round one for the floating window.
     */
    private String indexPic;
    private String f_indexPic; //悬浮窗圆形封面
    /**
     * Stored as one text column, so readers must parse the JSON themselves to get the sub-items.
     */
    private String audio_list;
    /**
     * Defaults to false, so rows saved without it read back as not live.
     */
    private boolean liveAudio;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAudioid() {
        return audioid;
    }

    public void setAudioid(String audioid) {
        this.audioid = audioid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(String indexPic) {
        this.indexPic = indexPic;
    }

    public String getF_indexPic() {
        return f_indexPic;
    }

    public void setF_indexPic(String f_indexPic) {
        this.f_indexPic = f_indexPic;
    }

    public String getAudio_list() {
        return audio_list;
    }

    public void setAudio_list(String audio_list) {
        this.audio_list = audio_list;
    }

    public boolean isLiveAudio() {
        return liveAudio;
    }

    public void setLiveAudio(boolean liveAudio) {
        this.liveAudio = liveAudio;
    }
}
