/*
 * Carries one update notice parsed from JSON: version, title and text to show, download address
 * and the force flag.
 */
package com.zenbefen.android.factory.bean;

/**
 * 版本更新信息（由接口 JSON 解析）
 */
public class AppUpdateBean {

    /**
     * Kept as text, so comparing it with the installed version needs explicit parsing.
     */
    private String version;
    private String title;
    private String content;
    private String download_addr;
    /**
     * A String rather than a boolean, so callers must compare its text to decide whether the
     * update is forced.
     */
    private String force_update;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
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

    public String getDownload_addr() {
        return download_addr;
    }

    public void setDownload_addr(String download_addr) {
        this.download_addr = download_addr;
    }

    public String getForce_update() {
        return force_update;
    }

    public void setForce_update(String force_update) {
        this.force_update = force_update;
    }
}
