/*
 * Mutable login event. The message is fixed at construction, while state and action are set later
 * through setters; action is also a public field.
 */
package com.zenbefen.android.factory.login;

/**
 * 登录结果事件，action 为需要处理该事件的类名
 */
public class LoginEvent {

    public enum LOGIN_STATE {
        LOGIN_SUCCESS, LOGIN_CANCEL
    }

    private String msg;
    /**
     * Stays null until setState is called.
     */
    private LOGIN_STATE state;
    public String action;

    public LoginEvent(String msg) {
        this.msg = msg;
    }

    public LOGIN_STATE getState() {
        return state;
    }

    public void setState(LOGIN_STATE state) {
        this.state = state;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
