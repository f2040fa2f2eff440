/*
 * Login data contract that loads the platform list and submits a login, each reporting through a
 * LoginBiz listener.
 */
package com.zenbefen.android.factory.model;

import com.zenbefen.android.factory.bean.ThirdBean;
import com.zenbefen.android.factory.bean.UserBean;

/**
 * 登录的数据层：登录平台列表与登录请求
 */
public interface ILoginBiz {

    void getPlatData(LoginBiz.GetPlatListener platListener);

    void onLoginAction(String name, String avatar, UserBean bean, String uid, ThirdBean third, LoginBiz.LoginListener listener);
}
