/*
 * Common RelativeLayout base for pager views. It gives subclasses the code and XML constructors
 * and has no behaviour of its own.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 栏目条加 ViewPager 的分页视图基类，栏目条通过 setTagPagerView 持有它。
 */
public abstract class TabPagerView extends RelativeLayout {

    public TabPagerView(Context context) {
        super(context);
    }

    public TabPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
