/*
 * Describes one channel with its id, texts, logo, stream addresses, click count and an int
 * width/height pair, on top of whatever BaseBean supplies. Every field except the ratio pair is a
 * String, stored exactly as given.
 */
package com.zenbefen.android.factory.bean;

/**
 * 互动直播频道
 */
public class ComLiveInteractiveChannelBean extends BaseBean {

    private String id;
    private String name;
    private String cur_program_name;
    private String brief;
    private String logo_square;
    private String content_url;
    /**
     * m3u8 and content_url are separate addresses, and the class chooses neither; the reader
     * decides which one to use.
     */
    private String m3u8;
    /**
     * click_num is text and must be parsed before arithmetic.
     */
    private String click_num;
    /**
     * ratioWidth and ratioHeight both default to 0, so check them before dividing; for example, 16
     * and 9 give 360 * 9 / 16 = 202 pixels of height for a 360-pixel-wide view in integer math.
     */
    private int ratioWidth;
    private int ratioHeight;
    /**
     * save_time is text and is not parsed here.
     */
    private String save_time; //节目单日期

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

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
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

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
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

    public String getSave_time() {
        return save_time;
    }

    public void setSave_time(String save_time) {
        this.save_time = save_time;
    }
}
