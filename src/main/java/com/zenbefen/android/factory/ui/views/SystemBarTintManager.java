/*
 * Holds a status bar color and an on/off switch, and writes the result to the activity's window on
 * every change. The constructor prepares the window flags once.
 */
package com.zenbefen.android.factory.ui.views;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏着色：记住颜色与开关状态，并作用到 activity 的窗口
 */
public class SystemBarTintManager {
    private Activity mActivity;
    private boolean mStatusBarTintEnabled;
    private int mStatusBarTintColor = Color.BLACK;

    public SystemBarTintManager(Activity activity) {
        this.mActivity = activity;
        Window window = activity.getWindow();
        // A color set by setStatusBarColor only shows when the window is not translucent and draws
        // the system bar backgrounds itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        mStatusBarTintEnabled = enabled;
        apply();
    }

    public boolean isStatusBarTintEnabled() {
        return mStatusBarTintEnabled;
    }

    public void setStatusBarTintColor(int color) {
        mStatusBarTintColor = color;
        apply();
    }

    public int getStatusBarTintColor() {
        return mStatusBarTintColor;
    }

    private void apply() {
        // When disabled, the bar is made transparent rather than restored to any earlier color.
        mActivity.getWindow().setStatusBarColor(mStatusBarTintEnabled ? mStatusBarTintColor : Color.TRANSPARENT);
    }
}
