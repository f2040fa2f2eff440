/*
 * Callback receiving either the loaded UserBean or a bare error signal with no details.
 */
package com.zenbefen.android.factory.interfaces;

import com.zenbefen.android.factory.bean.UserBean;

/**
 * 获取用户信息的回调
 */
public interface LoadUserInfoListener {

    void success(UserBean bean);

    void error();
}
