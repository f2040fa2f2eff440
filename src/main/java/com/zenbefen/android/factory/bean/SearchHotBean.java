/*
 * Holds a single name string, stored unchanged by its setter.
 */
package com.zenbefen.android.factory.bean;

/**
 * 热门搜索词
 */
public class SearchHotBean {

    private String name;

    public void setName(String name) {
        this.name = name;
    }
}
