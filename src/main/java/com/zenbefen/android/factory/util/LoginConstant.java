/*
 * Holds activities opened during login in one static list so they can be closed together.
 * clearLoginActivities finishes all of them; clearRetrievePasswordActivities finishes only those
 * whose class name starts with RetrievePassword.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录流程中打开的页面，登录成功或找回密码完成后统一关闭
 */
public class LoginConstant {

    public static List<Activity> login_activities = new ArrayList<Activity>();

    /**
     * 关闭所有登录相关页面
     */
    public static void clearLoginActivities() {
        // Iterates over a copy, so the list can change during the loop without a
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<Activity>(login_activities)) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        login_activities.clear();
    }

    /**
     * 关闭找回密码流程的页面，登录页保留
     */
    public static void clearRetrievePasswordActivities() {
        for (Activity activity : new ArrayList<Activity>(login_activities)) {
            // Matches by simple class-name prefix, so every RetrievePassword… screen closes while
            // the login screen stays.
            if (activity != null && activity.getClass().getSimpleName().startsWith("RetrievePassword")) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
                login_activities.remove(activity);
            }
        }
    }
}
