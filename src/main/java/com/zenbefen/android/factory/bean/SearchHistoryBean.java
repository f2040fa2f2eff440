/*
 * Wraps one keyword string with a getter and setter, null until set.
 */
package com.zenbefen.android.factory.bean;

/**
 * 搜索历史
 */
public class SearchHistoryBean {

    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
