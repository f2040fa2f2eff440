/*
 * Plain holder for one help request shown in a card: id, title, member name, create time, reply
 * and counters, all as strings.
 */
package com.zenbefen.android.factory.bean;

/**
 * 卡片里的求助条目
 */
public class CardHelpListDetailBean {

    private String id;
    private String title;
    private String member_name;
    private String create_time;
    private String reply;
    /**
     * The counters are strings, so they show exactly as received and must be parsed before any
     * arithmetic; an empty or non-numeric value would make that parse fail.
     */
    private String joint_num;
    private String comment_num;
    /**
     * Named in camel case unlike the other fields, so any mapping by field name expects the key
     * topNum.
     */
    private String topNum;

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

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getJoint_num() {
        return joint_num;
    }

    public void setJoint_num(String joint_num) {
        this.joint_num = joint_num;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getTopNum() {
        return topNum;
    }

    public void setTopNum(String topNum) {
        this.topNum = topNum;
    }
}
