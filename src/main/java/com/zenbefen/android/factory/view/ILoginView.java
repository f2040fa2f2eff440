/*
 * Callbacks that a login presenter drives: show or hide progress, hide the request layout, render
 * third-party platform and button configuration, and deliver the logged-in user.
 */
package com.zenbefen.android.factory.view;

import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.bean.UserConfigBean;

import java.util.ArrayList;

/**
 * 登录页面需要展示的内容
 */
public interface ILoginView {

    void showLoginProgress();

    void hideLoginProgress();

    void hideRequestLayout();

    /**
     * 第三方登录平台数据（m_plant 的返回）
     */
    void initLoginPlat(String data);

    /**
     * 登录、注册按钮的配置
     */
    void handlerPlatConfig(ArrayList<UserConfigBean> configBeans);

    void loginSuccessToView(UserBean userBean);
}
