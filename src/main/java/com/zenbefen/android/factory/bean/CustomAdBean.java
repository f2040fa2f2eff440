/*
 * Carries ad fields that subclasses inherit, plus a boolean that marks an instance as an ad. The
 * class is Serializable, so every subclass is too.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * 自定义广告，点击与曝光上报用 clktracker、imptracker；卡片条目与卡片图片继承它
 */
public class CustomAdBean implements Serializable {

    /**
     * Fixed at 1L, so adding fields here keeps older serialized forms of this class readable.
     */
    private static final long serialVersionUID = 1L;

    private String ad_id;
    private String ad_title;
    private String ad_brief;
    private String ad_outlink;
    /**
     * The two tracker strings are stored as given, and this class makes no requests with them.
     */
    private String imptracker;
    private String clktracker;
    private String youdao_ad_id;
    /**
     * isAD starts false, so an object counts as an ad only after setAD(true); with the getter isAD
     * and the setter setAD, the bean property name is AD.
     */
    private boolean isAD;

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getAd_title() {
        return ad_title;
    }

    public void setAd_title(String ad_title) {
        this.ad_title = ad_title;
    }

    public String getAd_brief() {
        return ad_brief;
    }

    public void setAd_brief(String ad_brief) {
        this.ad_brief = ad_brief;
    }

    public String getAd_outlink() {
        return ad_outlink;
    }

    public void setAd_outlink(String ad_outlink) {
        this.ad_outlink = ad_outlink;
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

    public String getYoudao_ad_id() {
        return youdao_ad_id;
    }

    public void setYoudao_ad_id(String youdao_ad_id) {
        this.youdao_ad_id = youdao_ad_id;
    }

    public boolean isAD() {
        return isAD;
    }

    public void setAD(boolean isAD) {
        this.isAD = isAD;
    }
}
