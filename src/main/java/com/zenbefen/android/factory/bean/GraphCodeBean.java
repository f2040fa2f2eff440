/*
 * Mutable holder: each setter overwrites its string as given, null included, and each getter
 * returns it unchanged.
 */
package com.zenbefen.android.factory.bean;

/**
 * 图形验证码：图片地址与会话 id
 */
public class GraphCodeBean {

    /**
     * Both fields stay null until set.
     */
    private String img;
    private String session_id;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }
}
