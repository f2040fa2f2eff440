/*
 * Groups SearchFliterBean options into three separate lists, type, time and order; each setter
 * stores the given list reference as is, including null or empty lists.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/**
 * 搜索筛选项：类型、时间、排序
 */
public class SearchFliterBaseBean {

    private ArrayList<SearchFliterBean> type;
    private ArrayList<SearchFliterBean> time;
    private ArrayList<SearchFliterBean> order;

    public void setType(ArrayList<SearchFliterBean> type) {
        this.type = type;
    }

    public void setTime(ArrayList<SearchFliterBean> time) {
        this.time = time;
    }

    public void setOrder(ArrayList<SearchFliterBean> order) {
        this.order = order;
    }
}
