/*
 * Holds the result of a check-in as plain text fields that are written through setters.
 */
package com.zenbefen.android.factory.bean;

/**
 * 签到结果；签到列表项只填 member_id、signdata 和 signtime
 */
public class CheckInBean {

    /**
     * lasted and credit1 are numeric text, so "7" must be parsed to 7 before arithmetic, with a
     * null check first.
     */
    private String lasted;
    private String credit1;
    /**
     * status is compared as a string, and null means the response did not include it.
     */
    private String status;
    private String member_id;
    private String copywriting;
    /**
     * copywriting_credit is separate from copywriting, and each one is set on its own.
     */
    private String copywriting_credit;
    /**
     * signdata and signtime are stored as given, with no parsing or format check.
     */
    private String signdata;
    private String signtime;

    public String getLasted() {
        return lasted;
    }

    public void setLasted(String lasted) {
        this.lasted = lasted;
    }

    public String getCredit1() {
        return credit1;
    }

    public void setCredit1(String credit1) {
        this.credit1 = credit1;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public void setCopywriting(String copywriting) {
        this.copywriting = copywriting;
    }

    public String getCopywriting_credit() {
        return copywriting_credit;
    }

    public void setCopywriting_credit(String copywriting_credit) {
        this.copywriting_credit = copywriting_credit;
    }

    public void setSigndata(String signdata) {
        this.signdata = signdata;
    }

    public void setSigntime(String signtime) {
        this.signtime = signtime;
    }
}
