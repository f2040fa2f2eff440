/*
 * Presenter between the login screen and LoginBiz. The view triggers getPlatDataToShow and
 * goLogin, LoginBiz does the requests and storage, and the results come back through listener
 * callbacks that the presenter passes on to ILoginView. It keeps the view and the context for its
 * whole life.
 */
package com.zenbefen.android.factory.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.ThirdBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.bean.UserConfigBean;
import com.zenbefen.android.factory.model.ILoginBiz;
import com.zenbefen.android.factory.model.LoginBiz;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.view.ILoginView;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;

import net.tsz.afinal.db.FinalDb;

/**
 * 登录逻辑：连接登录页面（ILoginView）与登录请求（LoginBiz）
 */
public class LoginPresenter {

    private ILoginView loginView;
    private ILoginBiz loginBiz;
    private Context mContext;

    public LoginPresenter(ILoginView loginView, FinalDb fdb, DataRequestUtil mDataRequestUtil, Context mContext) {
        this.loginView = loginView;
        this.mContext = mContext;
        // LoginBiz is created here from the same db, request helper and context, so each presenter
        // has its own.
        this.loginBiz = new LoginBiz(fdb, mDataRequestUtil, mContext);
    }

    /**
     * 获取第三方登录平台及登录配置并显示
     */
    public void getPlatDataToShow() {
        // 无网络时只可能用到缓存，先收起加载层
        if (!Util.isConnected()) {
            // Only the loading layer is hidden; the platform request below still runs.
            loginView.hideRequestLayout();
        }
        // Both callbacks go straight to the view without filtering.
        loginBiz.getPlatData(new LoginBiz.GetPlatListener() {
            @Override
            public void initLoginPlat(String data) {
                loginView.initLoginPlat(data);
            }

            @Override
            public void handlerPlatConfig(ArrayList<UserConfigBean> configBeans) {
                loginView.handlerPlatConfig(configBeans);
            }
        });
    }

    /**
     * 登录
     *
     * @param name   账号或第三方昵称
     * @param avatar 第三方头像
     * @param bean   登录方式（mark、密码）
     * @param uid    第三方平台用户id
     * @param third  第三方授权信息
     */
    public void goLogin(String name, String avatar, UserBean bean, String uid, ThirdBean third) {
        // Progress is shown before the request and hidden on both outcomes, so every path in
        // LoginBiz has to call one of the two listener methods to clear it.
        loginView.showLoginProgress();
        loginBiz.onLoginAction(name, avatar, bean, uid, third, new LoginBiz.LoginListener() {
            @Override
            public void loginSuccess(UserBean user) {
                loginView.hideLoginProgress();
                loginView.loginSuccessToView(user);
            }

            @Override
            public void loginFailure(String errorMsg) {
                loginView.hideLoginProgress();
                // An empty error message closes the progress without showing a toast.
                if (!TextUtils.isEmpty(errorMsg)) {
                    CustomToast.showToast(mContext, errorMsg, 100);
                }
            }
        });
    }
}
