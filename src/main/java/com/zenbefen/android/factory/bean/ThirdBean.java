/*
 * Holds the result of a third-party authorization as strings: openid, unionid, the access and
 * refresh tokens, and expires_in. Each is read and written directly.
 */
package com.zenbefen.android.factory.bean;

/**
 * 第三方登录授权信息
 */
public class ThirdBean {

    private String openid;
    private String unionid;
    private String access_token;
    /**
     * expires_in is a string, so turning it into a time needs parsing by the caller.
     * Long.parseLong throws NumberFormatException on null or non-numeric text.
     */
    private String expires_in;
    private String refresh_token;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }
}
