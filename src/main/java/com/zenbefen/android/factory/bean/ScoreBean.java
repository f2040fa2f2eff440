/*
 * Holds two text values, state and copywriting_credit, each read and written through its accessor
 * with no parsing or validation; both stay null until set.
 */
package com.zenbefen.android.factory.bean;

/**
 * 评论发表后的积分结果
 */
public class ScoreBean {

    private String state;
    private String copywriting_credit;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCopywriting_credit() {
        return copywriting_credit;
    }

    public void setCopywriting_credit(String copywriting_credit) {
        this.copywriting_credit = copywriting_credit;
    }
}
