/*
 * Mutable holder of seventeen fields written through plain setters; it does no conversion, so
 * values such as comment, total, favorite, ding and forward arrive and stay as text.
 */
package com.zenbefen.android.factory.bean;

/**
 * 现场列表数据；举报理由也用它，理由文字放在 content
 */
public class SpotDataBean {

    private String id;
    private String title;
    private String order_id;
    private String brief;
    private String aid;
    private String sid;
    private String status;
    private String comment;
    private String total;
    private String favorite;
    private String ding;
    private String forward;
    private String user_id;
    private String user_name;
    /**
     * The field is spelled distanc, matching setDistanc, and callers must use that spelling.
     */
    private String distanc;
    /**
     * avatar is an ImageData object rather than a string, unlike user_name and user_id beside it.
     */
    private ImageData avatar;
    /**
     * Because the class is reused where only content matters, code reading those instances should
     * not rely on the other sixteen fields being set.
     */
    private String content;

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    public void setDing(String ding) {
        this.ding = ding;
    }

    public void setForward(String forward) {
        this.forward = forward;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setDistanc(String distanc) {
        this.distanc = distanc;
    }

    public void setAvatar(ImageData avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
