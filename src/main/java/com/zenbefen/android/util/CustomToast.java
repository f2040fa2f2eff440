/*
 * Shows system toasts from a string or a string resource. Every overload ends in the four-argument
 * String version, which ignores type, reduces duration to short or long, and sets the window
 * animation by reflection before showing.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * Toast 提示。type（0 普通，100/101/102 等样式值）只由调用方传入，这里都以系统 Toast 显示
 */
public class CustomToast {

    public static void showToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT, 0);
    }

    public static void showToast(Context context, String msg, int type) {
        showToast(context, msg, Toast.LENGTH_SHORT, type);
    }

    public static void showToast(Context context, int resId, int type) {
        showToast(context, resId, Toast.LENGTH_SHORT, type);
    }

    public static void showToast(Context context, int resId, int duration, int type) {
        if (context == null) {
            return;
        }
        // Resource overloads resolve the text here, so the null-context check comes before
        // getString is called.
        showToast(context, context.getString(resId), duration, type);
    }

    public static void showToast(Context context, String msg, int duration, int type) {
        if (context == null || msg == null) {
            return;
        }
        // The toast is built on the application context, not the caller's. Any duration other than
        // LENGTH_LONG, for example 3000, becomes LENGTH_SHORT.
        Toast toast = Toast.makeText(context.getApplicationContext(), msg,
                duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        setToastAnim(toast);
        toast.show();
    }

    /**
     * 给 Toast 窗口设上系统 Toast 动画（Toast 未公开该属性，经反射设置 mTN.mParams）
     */
    public static void setToastAnim(Toast toast) {
        try {
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tn = tnField.get(toast);
            Field paramsField = tn.getClass().getDeclaredField("mParams");
            paramsField.setAccessible(true);
            Object params = paramsField.get(tn);
            // Only a WindowManager.LayoutParams value is changed. Any other value, or a missing
            // field, leaves the default animation, because every exception is swallowed.
            if (params instanceof android.view.WindowManager.LayoutParams) {
                ((android.view.WindowManager.LayoutParams) params).windowAnimations = android.R.style.Animation_Toast;
            }
        } catch (Exception e) {
            // 个别系统版本没有这些字段，使用默认动画
        }
    }
}
