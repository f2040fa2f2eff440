/*
 * Holds one lead item of a topic: id, title, content, module id and outside link. Each is read and
 * written directly through plain accessors, with no checks.
 */
package com.zenbefen.android.factory.bean;

/**
 * 专题的导语（摘要）条目
 */
public class Summary {

    private String id;
    private String title;
    private String content; //图片地址
    /**
     * moduleId and outLink are independent, and the class requires neither. An item may carry both
     * or neither, and unset values read as null.
     */
    private String moduleId;
    private String outLink;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getOutLink() {
        return outLink;
    }

    public void setOutLink(String outLink) {
        this.outLink = outLink;
    }
}
