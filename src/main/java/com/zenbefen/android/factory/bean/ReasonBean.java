/*
 * One selectable reason: its text and its id, both Strings.
 */
package com.zenbefen.android.factory.bean;

/**
 * 评论举报理由
 */
public class ReasonBean {

    private String reason;
    /**
     * Both fields are null until set, and neither is validated.
     */
    private String reason_id;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReason_id() {
        return reason_id;
    }

    public void setReason_id(String reason_id) {
        this.reason_id = reason_id;
    }
}
