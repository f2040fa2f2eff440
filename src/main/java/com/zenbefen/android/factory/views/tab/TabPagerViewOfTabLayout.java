/*
 * Lays out a full-size MyViewPager with a column bar pinned to the top. It registers itself as the
 * pager's page listener and forwards scroll, select and state events to the bar's tab layout. The
 * bar class is loaded by reflection from a style name in module_data. Subclasses supply the
 * adapter through setViewPagerAdapter and can add a sort panel below the bar with initColumnSort.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * 栏目条（指示条样式）加 ViewPager 的分页视图基类：栏目条浮在顶部，翻页事件同步给栏目条。
 * 栏目条样式取 attrs/CompColumnBar/compUIStyleUniqueid，类名为样式名加 OfTabLayout
 */
public abstract class TabPagerViewOfTabLayout extends RelativeLayout implements ViewPager.OnPageChangeListener {
    /**
     * Prefix for bar classes loaded by reflection. Each such class must have a static
     * getInstance(Context).
     */
    private static final String COMP_PACKAGE = "com.zenbefen.android.factory.comp.";

    protected Context mContext;
    protected Map<String, String> module_data;
    protected CompColumnBarBaseOfTabLayout mCompColumnBarBase;
    protected MyViewPager mViewPager;
    protected PagerAdapter mPagerAdapter;
    private RelativeLayout mTabSortContainer;

    public TabPagerViewOfTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public TabPagerViewOfTabLayout(Context context, Map<String, String> module_data) {
        super(context);
        mContext = context;
        // module_data must be set before init, which reads it to pick the bar style.
        this.module_data = module_data;
        init();
    }

    private void init() {
        mViewPager = new MyViewPager(mContext);
        mViewPager.setId(View.generateViewId());
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.addOnPageChangeListener(this);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The bar is added after the pager so it sits above it. Pages are not offset by the bar's
        // height.
        mCompColumnBarBase = createColumnBar();
        LayoutParams barLp = new LayoutParams(LayoutParams.MATCH_PARENT, mCompColumnBarBase.getColumnBarHeight());
        barLp.addRule(ALIGN_PARENT_TOP);
        addView(mCompColumnBarBase, barLp);
    }

    private CompColumnBarBaseOfTabLayout createColumnBar() {
        // For example, style CompColumnBarStyle2 loads CompColumnBarStyle2OfTabLayout. If that
        // class is missing or fails to build, the base bar class is tried.
        String style = ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/compUIStyleUniqueid", "CompColumnBarStyle1");
        CompColumnBarBaseOfTabLayout bar = newColumnBar(style + "OfTabLayout");
        if (bar == null) {
            bar = newColumnBar("CompColumnBarBaseViewOfTabLayout");
        }
        return bar;
    }

    private CompColumnBarBaseOfTabLayout newColumnBar(String className) {
        // Any reflection or construction failure returns null instead of throwing.
        try {
            Method method = Class.forName(COMP_PACKAGE + className).getMethod("getInstance", Context.class);
            return (CompColumnBarBaseOfTabLayout) method.invoke(null, mContext);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 显示或隐藏栏目条
     */
    public abstract void enableTabBar(boolean enable);

    public void setTagBeans(List<TagBean> tagBeanList) {
        mCompColumnBarBase.setTagBeanList(tagBeanList);
    }

    /**
     * 用当前栏目建立栏目条，并与 ViewPager 关联
     */
    public void setCompColumnBarData() {
        mCompColumnBarBase.setCompBar(mViewPager, this);
    }

    public void setViewPagerAdapter(PagerAdapter adapter) {
        mPagerAdapter = adapter;
        mViewPager.setAdapter(adapter);
        // A new adapter always tells the bar this is a full update, not an append.
        mCompColumnBarBase.updateViewPager(false);
    }

    public void updateViewPagerAdapter(boolean justAddData) {
        mCompColumnBarBase.updateViewPager(justAddData);
    }

    public void setCurrentIndex(int index) {
        // Ignores indexes outside the adapter's range, or any index before an adapter is set. The
        // tab layout is also told directly.
        if (mPagerAdapter == null || index < 0 || index >= mPagerAdapter.getCount()) {
            return;
        }
        mViewPager.setCurrentItem(index, false);
        mCompColumnBarBase.getTabLayout().onPageSelected(index);
    }

    public int getCurrentIndex() {
        return mViewPager.getCurrentItem();
    }

    /**
     * 在栏目条下方加栏目定制面板的容器
     */
    public void initColumnSort() {
        // Created once, so later calls do nothing. The container starts hidden and is offset by
        // the bar's height, so the panel opens under the bar.
        if (mTabSortContainer == null) {
            mTabSortContainer = new RelativeLayout(mContext);
            mTabSortContainer.setVisibility(View.GONE);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp.topMargin = mCompColumnBarBase.getColumnBarHeight();
            addView(mTabSortContainer, lp);
            mCompColumnBarBase.initColumnSortLayout(mTabSortContainer);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // All three callbacks go straight to the bar's tab layout so it follows the pager. A
        // subclass overriding onPageSelected must call super to keep this.
        mCompColumnBarBase.getTabLayout().onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        mCompColumnBarBase.getTabLayout().onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mCompColumnBarBase.getTabLayout().onPageScrollStateChanged(state);
    }
}
