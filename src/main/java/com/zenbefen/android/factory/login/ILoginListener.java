/*
 * Base class for login result callbacks. Only success must be implemented; cancel, bind success
 * and failure do nothing by default, and the subscribe action defaults to null.
 */
package com.zenbefen.android.factory.login;

import android.content.Context;

/**
 * 登录（绑定）结果回调；取消、绑定成功与订阅 action 可按需重写
 */
public abstract class ILoginListener {

    public abstract void onLoginSuccess(Context mContext);

    public void onLoginCancel(Context mContext) {
    }

    public void onBindSuccess(Context mContext) {
    }

    public void onLoginFailure(Context mContext) {
    }

    /**
     * 注册该回调的类名，为 null 时任意 unregister 都会清除它
     */
    public String getSubscribeAction() {
        return null;
    }
}
