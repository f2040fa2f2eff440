/*
 * Local like record keyed by an int id, in which sign, user_id and content_id together tell which
 * user liked which item.
 */
package com.zenbefen.android.factory.bean;

/**
 * 路况实拍的本地点赞记录（FinalDb），按模块、用户和内容区分
 */
public class RoadPraiseBean {
    private int id;
    /**
     * All three keys are Strings compared as text, and nothing here prevents two records with the
     * same three values.
     */
    private String sign;
    private String user_id;
    private String content_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }
}
