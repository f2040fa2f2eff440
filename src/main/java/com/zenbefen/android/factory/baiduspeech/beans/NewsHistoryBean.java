/*
 * Row type for the FinalDb table news_history. NewsMp3AsyncTask writes one row here per downloaded
 * voice file: it tags the row with columnname news_mp3, puts the article id in both cid and
 * audioid, and stores a local file path in url.
 */
package com.zenbefen.android.factory.baiduspeech.beans;

import net.tsz.afinal.db.annotation.sqlite.Table;

/**
 * 听新闻的音频条目（与列表保存的条目 factory.bean.NewsHistoryBean 同表同字段）：主条目存于 FinalDb，子条目以 JSON 串存于 audio_list；
 * 下载好的语音文件也以此记录（url 为本地路径）
 */
@Table(name = "news_history")
public class NewsHistoryBean {
    /**
     * Plain int, so it stays 0 on new beans; NewsMp3AsyncTask never sets it before save.
     */
    private int id;
    private String cid;
    private String audioid;
    private String indexPic;
    private String title;
    /**
     * For news_mp3 rows this is a local path ending in the title plus .mp3, not a network address.
     */
    private String url;
    /**
     * NewsMp3AsyncTask finds and deletes its own earlier rows only by this tag together with
     * audioid.
     */
    private String columnname;
    private String audio_list;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getAudioid() {
        return audioid;
    }

    public void setAudioid(String audioid) {
        this.audioid = audioid;
    }

    public String getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(String indexPic) {
        this.indexPic = indexPic;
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

    public String getColumnname() {
        return columnname;
    }

    public void setColumnname(String columnname) {
        this.columnname = columnname;
    }

    public String getAudio_list() {
        return audio_list;
    }

    public void setAudio_list(String audio_list) {
        this.audio_list = audio_list;
    }
}
