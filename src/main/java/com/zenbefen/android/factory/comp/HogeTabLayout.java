/*
 * A MagicIndicator whose only added behavior is taking its background color from the column-bar
 * settings in the module data.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.util.AttributeSet;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;

import java.util.Map;

/**
 * 栏目条布局中的指示条容器（布局 id hoge_tab_layout），背景取栏目条背景色
 */
public class HogeTabLayout extends MagicIndicator {

    public HogeTabLayout(Context context) {
        super(context);
    }

    public HogeTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reads the multi-color value at attrs/CompColumnBar/columnBackgroundColor, passing #ffffff as
     * the default, and applies it as the view background.
     */
    public void setModuleData(Map<String, String> module_data) {
        setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/columnBackgroundColor", "#ffffff"));
    }
}
