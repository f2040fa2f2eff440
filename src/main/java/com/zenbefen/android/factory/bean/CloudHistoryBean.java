/*
 * Adds a creation time and a child count, both kept as text, to the fields inherited from
 * NewsDetailBean.
 */
package com.zenbefen.android.factory.bean;

/**
 * 云端浏览记录，内容字段沿用 NewsDetailBean
 */
public class CloudHistoryBean extends NewsDetailBean {

    private String create_time;
    /**
     * child_num is text such as "3" and must be parsed before arithmetic.
     */
    private String child_num;

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setChild_num(String child_num) {
        this.child_num = child_num;
    }
}
