/*
 * Resets alpha, translation and scale on every page, so a page left changed by another transformer
 * shows no leftover effect and ViewPager slides it plainly.
 */
package com.zenbefen.android.factory.slider.transforms;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 默认翻页效果：页面保持原样平移
 */
public class DefaultTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(1);
        page.setTranslationX(0);
        page.setScaleX(1);
        page.setScaleY(1);
    }
}
