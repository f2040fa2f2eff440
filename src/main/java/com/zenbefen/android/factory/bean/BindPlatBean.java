/*
 * One third-party account bound to the user, identified by its type and platform_id; Serializable
 * so it can be passed along as a whole object.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * 用户绑定的第三方平台（手机、邮箱、微信等），type 为平台标识
 */
public class BindPlatBean implements Serializable {

    /**
     * A fixed UID keeps saved copies readable when only methods change.
     */
    private static final long serialVersionUID = 1L;

    private String type;
    private String third_name;
    private String nick_name;
    private String platform_id;
    private String is_resetpassword_verifycode;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setThird_name(String third_name) {
        this.third_name = third_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getPlatform_id() {
        return platform_id;
    }

    public void setPlatform_id(String platform_id) {
        this.platform_id = platform_id;
    }

    public String getIs_resetpassword_verifycode() {
        return is_resetpassword_verifycode;
    }

    public void setIs_resetpassword_verifycode(String is_resetpassword_verifycode) {
        this.is_resetpassword_verifycode = is_resetpassword_verifycode;
    }
}
