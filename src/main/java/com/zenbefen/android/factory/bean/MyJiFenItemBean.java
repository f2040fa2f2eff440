/*
 * A single points entry holding a title, a remark, the amount as credit1 and an ImageData icon.
 */
package com.zenbefen.android.factory.bean;

/**
 * 单条积分记录
 */
public class MyJiFenItemBean {

    private String title;
    private String remark;
    /**
     * credit1 is a String, so any sign or sum must be parsed by the caller; nothing here checks
     * that it is numeric.
     */
    private String credit1;
    /**
     * The icon is an ImageData, so its url and content are also open as public fields.
     */
    private ImageData icon;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCredit1() {
        return credit1;
    }

    public void setCredit1(String credit1) {
        this.credit1 = credit1;
    }

    public ImageData getIcon() {
        return icon;
    }

    public void setIcon(ImageData icon) {
        this.icon = icon;
    }
}
