/*
 * Pairs a tab title with an arbitrary tag, both fixed at construction. Callers must check and cast
 * the tag's type when reading it.
 */
package com.zenbefen.android.factory.bean;

/**
 * 栏目标签：标题与附带数据（标识字符串、TagBean、ModuleBean 等）
 */
public class TabData {

    private String title;
    private Object tag;

    public TabData(String title, Object tag) {
        this.title = title;
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public Object getTag() {
        return tag;
    }
}
