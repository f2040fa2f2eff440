/*
 * One dated group of points records: a dateline label and the list of MyJiFenItemBean entries
 * under it.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * 我的积分：按日期分组的积分记录
 */
public class MyJiFenBean {

    private String dateline;
    /**
     * lists is stored by reference and is null when never set.
     */
    private List<MyJiFenItemBean> lists;

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public List<MyJiFenItemBean> getLists() {
        return lists;
    }

    public void setLists(List<MyJiFenItemBean> lists) {
        this.lists = lists;
    }
}
