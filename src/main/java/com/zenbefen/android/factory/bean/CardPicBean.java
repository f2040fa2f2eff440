/*
 * Carries one picture entry inside a card, with its link, counters, labels and publisher details,
 * plus the ad fields it inherits from CustomAdBean. Every field is a String with a plain getter
 * and setter, so null stands for a value the source left out, and any number or flag has to be
 * parsed by the reader.
 */
package com.zenbefen.android.factory.bean;

/**
 * 卡片内的图片条目（宫格、轮播、跑马灯等）
 */
public class CardPicBean extends CustomAdBean {

    private String url; //图片地址
    private String title;
    private String brief;
    private String outlink;
    private String module_id;
    /**
     * click_num and comment_num are numeric text such as "1024"; parse them before arithmetic and
     * guard against null and non-digits.
     */
    private String click_num;
    private String comment_num;
    private String create_time;
    private String duration;
    /**
     * is_live and live_status are separate text fields, and neither is ever set from the other.
     */
    private String is_live;
    private String live_status;
    /**
     * The two label strings are independent, so either one can be null while the other is set.
     */
    private String lable_left_down;
    private String lable_right_up;
    /**
     * These mirror the same-named fields in CardItemBean but are not linked to them, so copying
     * between the two types has to be done field by field.
     */
    private String subscribe_logo;
    private String subscribe_name;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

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

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getIs_live() {
        return is_live;
    }

    public void setIs_live(String is_live) {
        this.is_live = is_live;
    }

    public String getLive_status() {
        return live_status;
    }

    public void setLive_status(String live_status) {
        this.live_status = live_status;
    }

    public String getLable_left_down() {
        return lable_left_down;
    }

    public void setLable_left_down(String lable_left_down) {
        this.lable_left_down = lable_left_down;
    }

    public String getLable_right_up() {
        return lable_right_up;
    }

    public void setLable_right_up(String lable_right_up) {
        this.lable_right_up = lable_right_up;
    }

    public String getSubscribe_logo() {
        return subscribe_logo;
    }

    public void setSubscribe_logo(String subscribe_logo) {
        this.subscribe_logo = subscribe_logo;
    }

    public String getSubscribe_name() {
        return subscribe_name;
    }

    public void setSubscribe_name(String subscribe_name) {
        this.subscribe_name = subscribe_name;
    }
}
