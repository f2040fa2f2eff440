/*
 * Creates configurable UI components by reflection. The style name comes from module_data, or from
 * the global config when module_data is null, under attrs/<component>/compUIStyleUniqueid. The
 * class of that name in the comp package is created through its static getInstance(Context). Any
 * failure there is logged and gives null, so every getter may return null. The column bar and
 * module grid also receive the module data after creation.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.util.LogUtil;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * 组件工厂：按扩展参数 attrs/&lt;组件&gt;/compUIStyleUniqueid 选出 comp 包中的样式类，调用其 getInstance(Context) 创建。
 * 模块数据为空时读取总配置。
 */
public class CompUtil {

    /**
     * Prefix for class lookups; style names are plain class names inside this package.
     */
    private static final String COMP_PACKAGE = "com.zenbefen.android.factory.comp.";

    /**
     * 栏目条，默认 CompColumnBarStyle1
     */
    public static CompColumnBarBase getColumnBar(Context context, Map<String, String> module_data) {
        String style = getCompStyle(module_data, "CompColumnBar", "CompColumnBarStyle1");
        // The cast is outside getCompInstance's try, so a configured class of the wrong type
        // throws here instead of returning null.
        CompColumnBarBase columnBar = (CompColumnBarBase) getCompInstance(context, style);
        if (columnBar != null) {
            columnBar.setModule_data(module_data);
        }
        return columnBar;
    }

    /**
     * 轮播图，默认 CompSliderStyle1（类名为样式名加 View）
     */
    public static SliderImageViewBase getSliderImage(Context context, Map<String, String> module_data) {
        String style = getCompStyle(module_data, "CompSlider", "CompSliderStyle1");
        // Example: style CompSliderStyle2 loads
        // com.zenbefen.android.factory.comp.CompSliderStyle2View.
        return (SliderImageViewBase) getCompInstance(context, style + "View");
    }

    /**
     * 模块宫格，默认 CompModuleStyle1
     */
    public static CompModuleBase getCompModule(Context context, Map<String, String> module_data) {
        String style = getCompStyle(module_data, "CompModule", "CompModuleStyle1");
        CompModuleBase compModule = (CompModuleBase) getCompInstance(context, style);
        if (compModule != null) {
            compModule.setModule_data(module_data);
        }
        return compModule;
    }

    /**
     * 订阅组件，默认 CompSubscribeStyle1；样式类不存在时返回 null
     */
    public static CompSubscirbeBase getCompSubscribe(Context context, Map<String, String> module_data) {
        String style = getCompStyle(module_data, "CompSubscribe", "CompSubscribeStyle1");
        return (CompSubscirbeBase) getCompInstance(context, style);
    }

    private static String getCompStyle(Map<String, String> module_data, String compName, String defaultStyle) {
        // The global config is used only when module_data is null; an empty map is still used as
        // given.
        Map<String, String> map = module_data != null ? module_data : ConfigureUtils.config_map;
        return ConfigureUtils.getMultiValue(map, "attrs/" + compName + "/compUIStyleUniqueid", defaultStyle);
    }

    private static Object getCompInstance(Context context, String className) {
        try {
            Class<?> clazz = Class.forName(COMP_PACKAGE + className);
            // getInstance must be public, static and take exactly one Context, since it is invoked
            // with a null target.
            Method method = clazz.getMethod("getInstance", Context.class);
            return method.invoke(null, context);
        } catch (Exception e) {
            // Catching Exception treats a missing class, a missing method and an error thrown
            // inside getInstance the same way.
            LogUtil.e("CompUtil: " + className + " " + e);
            return null;
        }
    }
}
