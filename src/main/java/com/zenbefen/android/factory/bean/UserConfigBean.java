/*
 * Holds one login-page button setting as strings: type, opened, url, text and two input hints.
 * Each is read and written directly, with no checks.
 */
package com.zenbefen.android.factory.bean;

/**
 * 登录页按钮配置：type 为 login 或 register，opened 为 0 时不显示
 */
public class UserConfigBean {

    private String type;
    /**
     * opened is a string, so callers compare text. A null opened, meaning it was never set, equals
     * no value at all, and how it is treated is left to the caller.
     */
    private String opened;
    private String url;
    private String text;
    private String member_name_hint;
    private String password_hint;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOpened() {
        return opened;
    }

    public void setOpened(String opened) {
        this.opened = opened;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getMember_name_hint() {
        return member_name_hint;
    }

    public void setMember_name_hint(String member_name_hint) {
        this.member_name_hint = member_name_hint;
    }

    public String getPassword_hint() {
        return password_hint;
    }

    public void setPassword_hint(String password_hint) {
        this.password_hint = password_hint;
    }
}
