/*
 * Configures a tab-layout variant of the column bar. It applies this style's edge fade images and
 * reads an is_match_width flag from the module configuration. Title views scale up towards the
 * selected font size. The line indicator is configured from the base class's cursor settings, with
 * its mode chosen by the line width and that flag.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;

import com.zenbefen.android.factory.compcolumnbarstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.zenbefen.android.util.ConvertUtils;

import java.util.Map;

public class CompColumnBarStyle1OfTabLayout extends CompColumnBarBaseViewOfTabLayout {

    public CompColumnBarStyle1OfTabLayout(Context context) {
        super(context);
    }

    public static CompColumnBarStyle1OfTabLayout getInstance(Context context) {
        return new CompColumnBarStyle1OfTabLayout(context);
    }

    @Override
    protected void initFadeView() {
        super.initFadeView();
        ThemeUtil.setImageResource(mContext, mFadeLeftView, R.drawable.comp_columebarstyle1_fadeleft_bg);
        ThemeUtil.setImageResource(mContext, mFadeRightView, R.drawable.comp_columebarstyle1_faderight_bg);
    }

    /**
     * Set by setModuleData, so it must be read after configuration has been applied. It stays
     * false until then.
     */
    private boolean is_match_width = false;

    @Override
    public void setModuleData(Map<String, String> module_data) {
        super.setModuleData(module_data);
        // The flag comes from attrs/CompColumnBar/is_match_width and defaults to "0".
        is_match_width = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data,"attrs/CompColumnBar/is_match_width", "0"));
    }

    @Override
    protected SimplePagerTitleView getPagerTitleView() {
        // The maximum scale is the ratio of the selected font size to the normal font size. When
        // columnFontSize is zero, a fixed 1.1 is used instead, which avoids dividing by zero.
        float scale = columnFontSize == 0 ? 1.1f : (selectedColumnFontSize / columnFontSize);
        SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(mContext);
        ((ScaleTransitionPagerTitleView) simplePagerTitleView).setMaxScale(scale);
        return simplePagerTitleView;
    }

    /**
     * 指示条
     */
    @Override
    protected IPagerIndicator getPagerIndicator() {
        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(mContext);
        linePagerIndicator.setColors(cursorLineColor);
        linePagerIndicator.setLineHeight(cursorLineHeight);
        // The mode is chosen in order. A nonzero columnLineWidth selects mode 2 with that exact
        // width. Otherwise mode 1 is used, unless is_match_width is set, which selects mode 0.
        if (columnLineWidth != 0) {
            linePagerIndicator.setMode(2);
            linePagerIndicator.setLineWidth(columnLineWidth);
        } else if (!is_match_width){
            linePagerIndicator.setMode(1);
        }else {
            linePagerIndicator.setMode(0);
        }
        // The default rounding is left untouched when no corner radius is configured.
        if (columnLineCorner != 0) {
            linePagerIndicator.setRoundRadius(columnLineCorner);
        }

        linePagerIndicator.setBackgroundColor(cursorBackground);
        // The configured bottom distance becomes the indicator's vertical offset.
        linePagerIndicator.setYOffset(columnBottomLineDistance);
        return linePagerIndicator;
    }

}
