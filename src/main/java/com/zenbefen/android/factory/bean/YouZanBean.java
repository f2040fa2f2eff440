/*
 * Holds one login record: an int id plus an access token, a cookie key and value pair, and an open
 * user id, all as strings. No field is validated or encoded. Each setter stores the value as given
 * and each getter returns it unchanged.
 */
package com.zenbefen.android.factory.bean;

/**
 * 有赞登录信息，存于 FinalDb
 */
public class YouZanBean {

    /**
     * Stays 0 on a new instance until set.
     */
    private int id;
    private String youzan_access_token;
    /**
     * The cookie's name and its value are two separate fields, so both have to be set to describe
     * one cookie.
     */
    private String youzan_cookie_key;
    private String youzan_cookie_value;
    private String youzan_open_user_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getYouzan_access_token() {
        return youzan_access_token;
    }

    public void setYouzan_access_token(String youzan_access_token) {
        this.youzan_access_token = youzan_access_token;
    }

    public String getYouzan_cookie_key() {
        return youzan_cookie_key;
    }

    public void setYouzan_cookie_key(String youzan_cookie_key) {
        this.youzan_cookie_key = youzan_cookie_key;
    }

    public String getYouzan_cookie_value() {
        return youzan_cookie_value;
    }

    public void setYouzan_cookie_value(String youzan_cookie_value) {
        this.youzan_cookie_value = youzan_cookie_value;
    }

    public String getYouzan_open_user_id() {
        return youzan_open_user_id;
    }

    public void setYouzan_open_user_id(String youzan_open_user_id) {
        this.youzan_open_user_id = youzan_open_user_id;
    }
}
