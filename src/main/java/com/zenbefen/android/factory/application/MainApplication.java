/*
 * Application entry point that fills global variables and configures the HTTP client in onCreate,
 * which Android runs before any activity; getInstance returns the base class's stored instance
 * cast to this type.
 */
package com.zenbefen.android.factory.application;

import com.bumptech.glide.request.target.ViewTarget;
import com.lzy.okgo.OkGo;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SharedPreferenceService;

import okhttp3.OkHttpClient;

/**
 * 应用入口（manifest 中声明的 Application）
 */
public class MainApplication extends BaseApplication {

    static {
        // 列表行的图片 View 自带 tag（列表视频信息），Glide 改用自己的 tag id
        ViewTarget.setTagId(com.bumptech.glide.R.id.glide_custom_view_target_tag);
    }

    public static MainApplication getInstance() {
        return (MainApplication) mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Variable.PACKAGE_NAME = getPackageName();
        Variable.DATABASE_NAME = "putian.db";
        // The notification preference defaults to true when it was never saved.
        Variable.IS_RECEIVE_NOTIFY = SharedPreferenceService.getInstance(this).get(Constants.IS_REVEIVE_NOTIFY, true);
        // OkGo is initialised with this application and a client built around the cookie jar from
        // Util.getCookieJar.
        OkGo.getInstance().init(this).setOkHttpClient(new OkHttpClient.Builder().cookieJar(Util.getCookieJar(this)).build());
    }
}
