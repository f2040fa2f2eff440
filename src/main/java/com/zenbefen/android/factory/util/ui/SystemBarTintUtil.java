/*
 * Creates and drives a SystemBarTintManager that paints the status bar. Both init methods go
 * through initBar, which swaps a color of 0 for a configured color and then enables the tint. The
 * remaining methods toggle fullscreen together with the tint, recolor an existing manager, and set
 * or clear the light status bar flag on the window's decor view.
 */
package com.zenbefen.android.factory.util.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.zenbefen.android.factory.ui.views.SystemBarTintManager;
import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

/**
 * 状态栏颜色与显示的统一处理
 */
public class SystemBarTintUtil {

    /**
     * activity 使用：颜色为 0 时取配置（attrs/statusbar_color，否则模块或全局的 navBarBackground）
     */
    public static SystemBarTintManager initBarForLollipop(Activity activity, int color, View rootView, String sign) {
        // The module configuration looked up by sign supplies the fallback color.
        return initBar(activity, color, ConfigureUtils.getModuleData(sign));
    }

    /**
     * fragment 使用：module_data 为当前模块配置（可为全局配置）；actionBar 为 null 表示没有导航栏
     */
    public static SystemBarTintManager initBarFragmentForLollipop(Activity activity, int color, View rootView,
                                                                  Map<String, String> module_data, View actionBar) {
        return initBar(activity, color, module_data);
    }

    private static SystemBarTintManager initBar(Activity activity, int color, Map<String, String> module_data) {
        // 0 means "take the color from configuration", so fully transparent 0 cannot be requested
        // as an actual color through these methods.
        if (color == 0) {
            color = getStatusBarColor(module_data);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(activity);
        tintManager.setStatusBarTintColor(color);
        tintManager.setStatusBarTintEnabled(true);
        return tintManager;
    }

    private static int getStatusBarColor(Map<String, String> module_data) {
        // A non-empty global attrs/statusbar_color always wins. Only when it is empty does the
        // module's navBarBackground apply, which itself defaults to the global navBarBackground
        // and then to "#000000".
        String statusBarColor = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/statusbar_color", "");
        if (!TextUtils.isEmpty(statusBarColor)) {
            return ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/statusbar_color", "#000000");
        }
        return ConfigureUtils.getMultiColor(module_data, "attrs/navBarBackground",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarBackground", "#000000"));
    }

    /**
     * 横屏全屏时关闭（隐藏状态栏），竖屏时恢复
     */
    public static void enabledSystemBarTintManager(SystemBarTintManager tintManager, Activity activity, View rootView, boolean enabled) {
        // The window flag and the tint are switched together. With a null tintManager only the
        // fullscreen flag changes.
        if (enabled) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (tintManager != null) {
            tintManager.setStatusBarTintEnabled(enabled);
        }
    }

    public static void setSystemBarTintManagerColor(SystemBarTintManager tintManager, int color) {
        if (tintManager != null) {
            tintManager.setStatusBarTintColor(color);
        }
    }

    /**
     * 深色状态栏：白色图标文字
     */
    public static void StatusBarDarkMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Clearing only the LIGHT_STATUS_BAR bit keeps every other system UI flag already set on
        // the decor view.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * 浅色状态栏：深色图标文字
     */
    public static void StatusBarLightMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // OR-ing in the bit keeps the existing flags and adds the dark-icon mode.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
