/*
 * Describes one slide of a slider, which is either content or an advertisement. As content it has
 * a title, brief, image, publish time and counts; when isAd is true it is an advertisement with an
 * id, overlay text styling, a position, a duration and tracker strings. Every value is stored and
 * returned unchanged through getters and setters. Nothing here chooses between the two roles, so
 * readers check isAd themselves. It implements Serializable so a slide can be serialized whole.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * Java serialization writes every non-transient field, so it succeeds only when indexPic and
 * response are null or refer to Serializable objects; otherwise writing throws
 * NotSerializableException. No serialVersionUID is declared, so one is computed from the class
 * shape, and any field change makes older serialized forms unreadable.
 */
public class SliderDataBean implements Serializable {
    private String id;
    private String content_id;
    private String content_fromid;
    private String module_id;
    private String outlink;
    private String imgUrl;//广告静态图片链接

    private String title;
    private ImageData indexPic;
    private String brief;
    private String publish_time; //发布时间
    private String is_live;
    private String num_comment;//评论数量
    private String num_picture;//图片数量

    /**
     * Defaults to false, so a slide built without setAd(true) reads as not being an advertisement.
     */
    private boolean isAd;
    private String ad_id;
    /**
     * All advertisement styling values are kept as text. Turning a size or colour string into a
     * number is up to the reader, which must also handle null when no style was given.
     */
    private String ad_text;         /*额外文字显示*/
    private String ad_textFontSize; /*文字的大小 eg:"15"*/
    private String ad_textColor;    /*文字的颜色 若为白色显示"FFFFFF"*/
    private String ad_bgColor;      /*背景颜色  "FFFFFF"*/
    private String ad_bgCorner;     /*背景圆角 "4"*/
    /**
     * An int that stays 0 unless set, so an unset position cannot be told apart from position 0.
     */
    private int adPosition;
    /**
     * adv_duration, imptracker and clktracker are stored as strings with no format checked here.
     */
    private String adv_duration;
    private String imptracker;
    private String clktracker;

    /**
     * Typed as Object so any payload can travel with the slide. Callers must cast it back to the
     * type they stored, and that cast fails at run time if the type differs.
     */
    private Object response;//兼容传递数据

    public String getNum_comment() {
        return num_comment;
    }

    public void setNum_comment(String num_comment) {
        this.num_comment = num_comment;
    }

    public String getNum_picture() {
        return num_picture;
    }

    public void setNum_picture(String num_picture) {
        this.num_picture = num_picture;
    }

    public String getAdv_duration() {
        return adv_duration;
    }

    public void setAdv_duration(String adv_duration) {
        this.adv_duration = adv_duration;
    }

    public String getImptracker() {
        return imptracker;
    }

    public void setImptracker(String imptracker) {
        this.imptracker = imptracker;
    }

    public String getClktracker() {
        return clktracker;
    }

    public void setClktracker(String clktracker) {
        this.clktracker = clktracker;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public int getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(int adPosition) {
        this.adPosition = adPosition;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public boolean isAd() {
        return isAd;
    }

    public void setAd(boolean ad) {
        isAd = ad;
    }

    public String getAd_text() {
        return ad_text;
    }

    public void setAd_text(String ad_text) {
        this.ad_text = ad_text;
    }

    public String getAd_textFontSize() {
        return ad_textFontSize;
    }

    public void setAd_textFontSize(String ad_textFontSize) {
        this.ad_textFontSize = ad_textFontSize;
    }

    public String getAd_bgColor() {
        return ad_bgColor;
    }

    public void setAd_bgColor(String ad_bgColor) {
        this.ad_bgColor = ad_bgColor;
    }

    public String getAd_textColor() {
        return ad_textColor;
    }

    public void setAd_textColor(String ad_textColor) {
        this.ad_textColor = ad_textColor;
    }

    public String getAd_bgCorner() {
        return ad_bgCorner;
    }

    public void setAd_bgCorner(String ad_bgCorner) {
        this.ad_bgCorner = ad_bgCorner;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ImageData getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(ImageData indexPic) {
        this.indexPic = indexPic;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public Object getResponse() {
        return response;
    }

    public void setResponse(Object response) {
        this.response = response;
    }

    public String getIs_live() {
        return is_live;
    }

    public void setIs_live(String is_live) {
        this.is_live = is_live;
    }
}
