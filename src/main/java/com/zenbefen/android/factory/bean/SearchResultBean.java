/*
 * Extends ItemBaseBean with the extra fields a search hit may carry, whether it is a news item, a
 * user or a catalogued entry. Every setter stores its value as given, and the class never checks
 * which fields belong to which kind of hit.
 */
package com.zenbefen.android.factory.bean;

/**
 * 搜索结果条目（新闻、用户或带目录信息的内容）
 */
public class SearchResultBean extends ItemBaseBean {

    private String img_url;
    private String time;
    /**
     * ishaveimg, is_con and gender are text rather than booleans or enums, so any test on them is
     * a string comparison that must allow for null.
     */
    private String ishaveimg;
    private String user_name;
    /**
     * avatar is a plain string here, unlike the image objects RoadScenceBean and SpotBean use for
     * avatars.
     */
    private String avatar;
    private String gender;
    private String org_name;
    private String is_con;
    private String relation_id;
    private String catlog_content_url;
    private String label;
    private String total_praise;
    private String format_duration;
    /**
     * viewType is a primitive int, so it defaults to 0 when setViewType is never called, unlike
     * the String fields, which default to null.
     */
    private int viewType;

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setIshaveimg(String ishaveimg) {
        this.ishaveimg = ishaveimg;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public void setIs_con(String is_con) {
        this.is_con = is_con;
    }

    public void setRelation_id(String relation_id) {
        this.relation_id = relation_id;
    }

    public void setCatlog_content_url(String catlog_content_url) {
        this.catlog_content_url = catlog_content_url;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTotal_praise(String total_praise) {
        this.total_praise = total_praise;
    }

    public void setFormat_duration(String format_duration) {
        this.format_duration = format_duration;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
