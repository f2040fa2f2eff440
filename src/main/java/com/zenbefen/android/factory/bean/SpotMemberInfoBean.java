/*
 * Holds one on-site member's profile: counts kept as strings, a reporter flag string, an ImageData
 * avatar and naming fields. All of them are filled through setters that store values unchanged.
 */
package com.zenbefen.android.factory.bean;

/**
 * 现场用户信息
 */
public class SpotMemberInfoBean {

    /**
     * The count fields are strings, not numbers. Converting one with Integer.parseInt throws
     * NumberFormatException on null, empty or non-numeric text.
     */
    private String topic_num;
    private String thread_num;
    private String comment_num;
    private String is_reporter;
    private ImageData avatar;
    private String digital;
    private String groupname;
    private String nick_name;

    public void setTopic_num(String topic_num) {
        this.topic_num = topic_num;
    }

    public void setThread_num(String thread_num) {
        this.thread_num = thread_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public void setIs_reporter(String is_reporter) {
        this.is_reporter = is_reporter;
    }

    public void setAvatar(ImageData avatar) {
        this.avatar = avatar;
    }

    public void setDigital(String digital) {
        this.digital = digital;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }
}
