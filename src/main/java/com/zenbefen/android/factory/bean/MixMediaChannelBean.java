/*
 * Mutable description of one live channel, extending BaseBean. It holds the channel id, name,
 * current programme name, square logo, page url and an m3u8 stream address, plus an int width and
 * height ratio for sizing the player.
 */
package com.zenbefen.android.factory.bean;

/**
 * 融媒体直播频道
 */
public class MixMediaChannelBean extends BaseBean {

    private String id;
    private String name;
    private String cur_program_name;
    private String logo_square;
    private String content_url;
    /**
     * m3u8 holds the stream address exactly as given; there is no validation and no fallback to
     * content_url here.
     */
    private String m3u8;
    /**
     * Both ratio fields read as 0 when unset. A caller scaling a view by ratioHeight / ratioWidth,
     * e.g. 9 over 16 for a 16:9 pair, must guard against 0 and divide in floating point, because
     * int 9/16 gives 0.
     */
    private int ratioWidth;
    private int ratioHeight;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCur_program_name() {
        return cur_program_name;
    }

    public void setCur_program_name(String cur_program_name) {
        this.cur_program_name = cur_program_name;
    }

    public String getLogo_square() {
        return logo_square;
    }

    public void setLogo_square(String logo_square) {
        this.logo_square = logo_square;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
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
}
