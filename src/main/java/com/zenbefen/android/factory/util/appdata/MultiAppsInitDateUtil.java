/*
 * Switches the app out of a sub-app by clearing the current sub-app id and the main-module flag,
 * then handing off to MultiAppsConfigureUtil.initAndGoMain.
 */
package com.zenbefen.android.factory.util.appdata;

import android.content.Context;

import com.zenbefen.android.factory.variable.Variable;

/**
 * 退出子应用：回到主应用配置并重新打开主界面。
 */
public class MultiAppsInitDateUtil {

    public static void resetAppConfig(Context context) {
        Variable.MULTI_APP_ID = "";
        MultiAppsConfigureUtil.IS_MAIN_MODULE = false;
        MultiAppsConfigureUtil.initAndGoMain(context);
    }
}
