/*
 * Read-marker record: an int key plus module_id and content_id, which identify one item that has
 * been opened.
 */
package com.zenbefen.android.factory.bean;

/**
 * 已读记录，存于 FinalDb（ReadedUtil 使用）
 */
public class ReadedBean {
    private int id;
    /**
     * Both ids are Strings compared as text, and nothing here stops two records from holding the
     * same pair.
     */
    private String module_id;
    private String content_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }
}
