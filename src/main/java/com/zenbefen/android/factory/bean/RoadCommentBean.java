/*
 * Mutable comment on one road report: its id, author name, text and publish time, the author name
 * and text of the comment it answers, and a nested MemberInfo that holds the author's avatar.
 */
package com.zenbefen.android.factory.bean;

/**
 * 路况评论，ori_ 开头的为被回复的评论
 */
public class RoadCommentBean {

    private String id;
    private String username;
    private String content;
    private String pubtime;
    /**
     * ori_username and ori_content stay null unless set, so display code must handle a comment
     * that has no quoted original.
     */
    private String ori_username;
    private String ori_content;
    private MemberInfo member_info;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPubtime() {
        return pubtime;
    }

    public void setPubtime(String pubtime) {
        this.pubtime = pubtime;
    }

    public String getOri_username() {
        return ori_username;
    }

    public void setOri_username(String ori_username) {
        this.ori_username = ori_username;
    }

    public String getOri_content() {
        return ori_content;
    }

    public void setOri_content(String ori_content) {
        this.ori_content = ori_content;
    }

    public MemberInfo getMember_info() {
        return member_info;
    }

    public void setMember_info(MemberInfo member_info) {
        this.member_info = member_info;
    }

    /**
     * Static nested, so it can be created without a RoadCommentBean instance. It holds only the
     * avatar, a RoadIndexPicBean whose getUrl() joins the address parts.
     */
    public static class MemberInfo {

        private RoadIndexPicBean avatar;

        public RoadIndexPicBean getAvatar() {
            return avatar;
        }

        public void setAvatar(RoadIndexPicBean avatar) {
            this.avatar = avatar;
        }
    }
}
