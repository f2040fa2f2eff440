/*
 * Carries one live signal: a name, a type string, several address fields, two integer ratio values
 * and an ImageData picture. Some fields have both getter and setter, while others have only a
 * setter. Nothing is validated or derived, so each field is null or 0 until its setter runs.
 */
package com.zenbefen.android.factory.bean;

/**
 * 现场直播的一路信号
 */
public class SpotLiveInfo {

    private String id;
    private String name;
    /**
     * url, playUrl, push_stream and play_stream are four separate fields. Setting one never fills
     * or updates the others.
     */
    private String url;
    private String type; //live 为直播
    private String isAudio;
    private String anchor_id;
    private String share_url;
    private String push_stream;
    private String playUrl;
    private SpotLivePath play_stream;
    /**
     * Both ratio fields default to 0 when never set. Any code that divides by one of them must
     * handle 0, since integer division by zero throws ArithmeticException.
     */
    private int ratioWidth;
    private int ratioHeight;
    private ImageData indexPic;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsAudio() {
        return isAudio;
    }

    public void setIsAudio(String isAudio) {
        this.isAudio = isAudio;
    }

    public void setAnchor_id(String anchor_id) {
        this.anchor_id = anchor_id;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setPush_stream(String push_stream) {
        this.push_stream = push_stream;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setPlay_stream(SpotLivePath play_stream) {
        this.play_stream = play_stream;
    }

    public int getRatioWidth() {
        return ratioWidth;
    }

    public void setRatioWidth(int ratioWidth) {
        this.ratioWidth = ratioWidth;
    }

    public int getRatioHeight() {
        return ratioHeight;
    }

    public void setRatioHeight(int ratioHeight) {
        this.ratioHeight = ratioHeight;
    }

    public ImageData getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(ImageData indexPic) {
        this.indexPic = indexPic;
    }
}
