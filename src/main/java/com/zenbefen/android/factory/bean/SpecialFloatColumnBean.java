/*
 * Pairs key with special_column_url as two plain strings; neither is checked, so a null or empty
 * url passes through unchanged to whoever reads it.
 */
package com.zenbefen.android.factory.bean;

/**
 * 专题详情的悬浮栏目：栏目名与栏目数据地址
 */
public class SpecialFloatColumnBean {

    private String key;
    private String special_column_url;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSpecial_column_url() {
        return special_column_url;
    }

    public void setSpecial_column_url(String special_column_url) {
        this.special_column_url = special_column_url;
    }
}
