/*
 * Serializable, setter-only record for one reminder entry on the user's own page: title, mark,
 * total, url and totalsum.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * 用户中心"我的"提醒数据
 */
public class MineRemindBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String mark;
    /**
     * total and totalsum are separate Strings; neither is computed from the other, and neither is
     * checked as numeric.
     */
    private String total;
    private String url;
    private String totalsum;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTotalsum(String totalsum) {
        this.totalsum = totalsum;
    }
}
