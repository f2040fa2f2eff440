/*
 * Holds one on-demand item as flat fields on top of BaseBean. These are text and picture fields, a
 * playback address, an audio flag string, ratio ints, column, content and publishing identifiers,
 * and an AdBaseBean. Every accessor reads or writes its field directly, with no copying, parsing
 * or derivation, so each field is null or 0 until its setter runs.
 */
package com.zenbefen.android.factory.bean;

/**
 * 点播节目（音频或视频），经 Bundle 传给详情页
 */
public class VodBean extends BaseBean {

    private String id;
    /**
     * title and name are separate, and setting one never fills the other. Display code must pick
     * between them.
     */
    private String title;
    private String name;
    private String brief;
    /**
     * icon, logo and indexpic are three independent picture strings, and none falls back to
     * another here.
     */
    private String icon;
    private String logo;
    private String indexpic;
    /**
     * indexpicBean and indexpic are independent, and setting one never updates the other, so the
     * two can disagree.
     */
    private IndexPicBean indexpicBean;
    private String video; //播放地址
    /**
     * is_audio is a string flag, so callers compare its text. Null means it was never set.
     */
    private String is_audio;
    /**
     * Both ratios default to 0 when unset. A width of 16 and height of 9 give 16/9, but a width of
     * 0 fails, since integer division by zero throws ArithmeticException.
     */
    private int ratioWidth;
    private int ratioHeight;
    /**
     * click_num is text. Integer.parseInt throws NumberFormatException on null, empty or
     * non-numeric values.
     */
    private String click_num;
    private String column_id;
    private String column_name;
    /**
     * content_id, content_fromid, content_url and content_update_time are separate strings, and no
     * link between them is enforced.
     */
    private String content_id;
    private String content_fromid;
    private String content_url;
    private String content_update_time;
    private String bundle_id;
    private String module_id;
    private String site_id;
    private String keywords;
    /**
     * outlink is stored unchanged, so an empty string and null stay distinct.
     */
    private String outlink;
    /**
     * publish_time and publish_time_stamp are stored independently. Setting one never derives the
     * other, so they can disagree.
     */
    private String publish_time;
    private String publish_time_stamp;
    /**
     * ad_basebean is null unless set, and the getter returns the stored object itself, not a copy.
     */
    private AdBaseBean ad_basebean;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public IndexPicBean getIndexpicBean() {
        return indexpicBean;
    }

    public void setIndexpicBean(IndexPicBean indexpicBean) {
        this.indexpicBean = indexpicBean;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getIs_audio() {
        return is_audio;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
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

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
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

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getContent_update_time() {
        return content_update_time;
    }

    public void setContent_update_time(String content_update_time) {
        this.content_update_time = content_update_time;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getPublish_time_stamp() {
        return publish_time_stamp;
    }

    public void setPublish_time_stamp(String publish_time_stamp) {
        this.publish_time_stamp = publish_time_stamp;
    }

    public AdBaseBean getAd_basebean() {
        return ad_basebean;
    }

    public void setAd_basebean(AdBaseBean ad_basebean) {
        this.ad_basebean = ad_basebean;
    }
}
