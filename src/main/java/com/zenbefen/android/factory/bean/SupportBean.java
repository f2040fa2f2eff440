/*
 * One locally stored like entry with an int id that is 0 until assigned, plus the sign, support_id
 * and user_id strings.
 */
package com.zenbefen.android.factory.bean;

/**
 * 本地记录的点赞：模块标识 sign 下的内容/评论 support_id 被用户 user_id（未登录为匿名 id）赞过
 */
public class SupportBean {
    /**
     * Without an equals or hashCode override, two entries with the same keys are unequal objects.
     * Lookups must therefore compare the fields.
     */
    private int id;
    private String sign;
    private String support_id;
    private String user_id;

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

    public String getSupport_id() {
        return support_id;
    }

    public void setSupport_id(String support_id) {
        this.support_id = support_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
