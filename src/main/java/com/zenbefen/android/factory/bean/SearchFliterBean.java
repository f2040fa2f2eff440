/*
 * Holds four text values, title, bundle_id, day and order_by, set through plain setters; nothing
 * checks which are filled, so any may be null.
 */
package com.zenbefen.android.factory.bean;

/**
 * 单个搜索筛选项
 */
public class SearchFliterBean {

    private String title;
    private String bundle_id;
    private String day;
    private String order_by;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setOrder_by(String order_by) {
        this.order_by = order_by;
    }
}
