/*
 * Serializable description of one payment option: its uniqueid, an IS_BC string, a notify_url, and
 * a title and brief for display.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * 支付方式，uniqueid 如 alipay
 */
public class OrderPayBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * uniqueid is kept as given, with no trimming or case folding, so matching on it needs the
     * exact text.
     */
    private String uniqueid;
    /**
     * The field and its accessors, getIS_BC and setIS_BC, keep the upper-case name IS_BC, so tools
     * that derive property names from accessors see it under that spelling.
     */
    private String IS_BC;
    private String notify_url;
    private String title;
    private String brief;

    public String getUniqueid() {
        return uniqueid;
    }

    public void setUniqueid(String uniqueid) {
        this.uniqueid = uniqueid;
    }

    public String getIS_BC() {
        return IS_BC;
    }

    public void setIS_BC(String IS_BC) {
        this.IS_BC = IS_BC;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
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
}
