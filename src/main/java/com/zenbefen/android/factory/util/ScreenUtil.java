/*
 * Reads display metrics into Variable, and looks up the status bar height from the platform
 * resources.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.zenbefen.android.factory.variable.Variable;

/**
 * 屏幕尺寸相关
 */
public class ScreenUtil {

    /**
     * 读取屏幕宽高与密度，写入 Variable.WIDTH / HEIGHT / DESITY / VIRTUAL_HEIGHT
     */
    public static void initScreenProperties(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // min and max make WIDTH the short side and HEIGHT the long side, whatever the current
        // orientation.
        Variable.WIDTH = Math.min(dm.widthPixels, dm.heightPixels);
        Variable.HEIGHT = Math.max(dm.widthPixels, dm.heightPixels);
        Variable.DESITY = dm.density;
        DisplayMetrics real = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(real);
        // getRealMetrics includes the system bars that getMetrics leaves out, so the difference is
        // their size: a real long side of 2340 and a usable one of 2200 give VIRTUAL_HEIGHT 140.
        Variable.VIRTUAL_HEIGHT = Math.max(real.widthPixels, real.heightPixels) - Variable.HEIGHT;
    }

    /**
     * 状态栏高度（px）
     */
    public static int getStatusBarHeight(Activity activity) {
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Reads the platform dimen status_bar_height; returns 0 when the resource id is not found.
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }
}
