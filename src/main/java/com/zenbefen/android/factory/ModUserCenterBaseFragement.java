/*
 * Base for user-center fragments. It reads display switches from module config, asks the subclass
 * to build its view, and on every resume redraws for the current login state. When a token is
 * present, it first shows the user stored in the local database and then replaces it with a fresh
 * copy from the server; both go through dataBean and setUserData. Subclasses must assign
 * mContentView in initViews and implement setOnResume and setUserData.
 */
package com.zenbefen.android.factory;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.constants.UserCenterModuleData;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;

import java.util.List;

/**
 * 用户中心页面的基类：读取模块开关，每次显示时刷新登录状态，登录后取用户信息交给子类显示
 */
public abstract class ModUserCenterBaseFragement extends BaseSimpleFragment {

    /**
     * 当前用户信息，未登录或尚未取到时为 null
     */
    protected UserBean dataBean;
    /**
     * 设置按钮在右侧（默认在左侧）
     */
    protected boolean userSettingIconGravity;
    /**
     * 显示消息按钮及未读标记
     */
    protected boolean show_usercentermessage;
    /**
     * 显示版本号
     */
    protected boolean show_Version;
    /**
     * 显示签到按钮
     */
    protected boolean show_checkin;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Each switch is parsed from module config; settings-icon gravity defaults off ("0"), and
        // the other three default on ("1").
        userSettingIconGravity = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, UserCenterModuleData.userSettingIconGravity, "0"));
        show_usercentermessage = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showUserCenterMessage", "1"));
        show_Version = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showVersion", "1"));
        show_checkin = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showCheckIn", "1"));
        // initViews must assign mContentView, because that field is what the fragment returns as
        // its view.
        initViews(inflater);
        return mContentView;
    }

    protected void initView() {
        initBaseViews(mContentView);
    }

    protected void setListeners() {
        // 子类在此设置各控件的点击
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume can run before the content view exists, and then there is nothing to redraw.
        if (mContentView == null) {
            return;
        }
        // Redraws for the login state before any user data arrives, so the logged-out look appears
        // immediately.
        setOnResume();
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            dataBean = null;
        } else {
            loadUserInfo();
        }
    }

    /**
     * 先显示本地保存的用户信息，再从服务器刷新
     */
    private void loadUserInfo() {
        try {
            // Only the first stored UserBean is used. A database error is logged, and the server
            // request still runs.
            List<UserBean> list = fdb.findAll(UserBean.class);
            if (list != null && list.size() > 0 && list.get(0) != null) {
                dataBean = list.get(0);
                setUserData(dataBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The server reply comes after the cached data and overwrites both dataBean and the
        // display.
        Util.getUserInfo(mContext, new LoadUserInfoListener() {
            @Override
            public void success(UserBean bean) {
                // 请求期间已退出登录或页面已销毁时不再显示
                if (mContext == null || TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    return;
                }
                dataBean = bean;
                setUserData(bean);
            }

            @Override
            public void error() {
                // token 失效时已清除登录状态，按未登录显示
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    // setOnResume runs again so the view drops the user data that was shown from
                    // the cache.
                    dataBean = null;
                    setOnResume();
                }
            }
        });
    }

    /**
     * 创建 mContentView
     */
    abstract void initViews(LayoutInflater inflater);

    /**
     * 按登录状态刷新界面
     */
    abstract void setOnResume();

    /**
     * 显示用户信息
     */
    abstract void setUserData(UserBean bean);
}
