/*
 * Builds a frame holding a ViewPager with a fixed-height column bar layered over its top,
 * optionally inside an inflated root layout, and shows a list of plain Views as pages. The column
 * bar is hidden until enableTabBar is called and is bound to the pager. setViews installs a fresh
 * adapter and restores the bar's current position, and onPageSelected switches pages without
 * animation. Swiping can be turned off without affecting page changes made in code.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.comp.CompColumnBarBaseView;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 栏目条加 ViewPager 的简单分页视图：每页是一个普通 View；栏目条浮在分页上方，默认隐藏
 */
public class SimplePagerView extends TabPagerView {

    protected Context mContext;
    protected Map<String, String> module_data;
    protected Handler handler;
    protected List<View> views;
    protected CompColumnBarBaseView mCompColumnBarBase;
    protected View tabLayout;
    protected ViewPager mViewPager;
    protected boolean isShowColumn = true;
    protected int listTopMargin = 0;
    /**
     * Gates both touch interception and touch handling, so setCurrentItem still works while
     * swiping is off.
     */
    private boolean enablePager = true;

    public SimplePagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // The XML constructor passes no layout, action bar or module data, so the frame goes
        // straight into this view.
        init(0, null, null);
    }

    public SimplePagerView(Context context, int layoutId, Map<String, String> module_data, HogeActionBar actionBar) {
        super(context);
        this.mContext = context;
        this.module_data = module_data;
        init(layoutId, module_data, actionBar);
    }

    private void init(int layoutId, Map<String, String> module_data, HogeActionBar actionBar) {
        handler = Util.getHandler(mContext);
        // The frame goes into this view unless the inflated root is a ViewGroup. A root that is
        // not a ViewGroup is discarded.
        ViewGroup container = this;
        if (layoutId != 0) {
            View root = LayoutInflater.from(mContext).inflate(layoutId, this, false);
            if (root instanceof ViewGroup) {
                addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                container = (ViewGroup) root;
            }
        }
        mViewPager = new ViewPager(mContext) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                // Returning false when disabled lets touches pass through to the pages and stops
                // swipes.
                return enablePager && super.onInterceptTouchEvent(ev);
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                return enablePager && super.onTouchEvent(ev);
            }
        };
        // FragmentPagerAdapter, which a subclass attaches to this pager, needs the pager to have a
        // view id.
        mViewPager.setId(View.generateViewId());
        mCompColumnBarBase = new CompColumnBarBaseView(mContext);
        mCompColumnBarBase.setModule_data(module_data);
        mCompColumnBarBase.setActionBar(actionBar);
        mCompColumnBarBase.setViewPager(mViewPager);
        tabLayout = mCompColumnBarBase;
        // 栏目条在分页之上，列表自行留出栏目条高度
        android.widget.FrameLayout frame = new android.widget.FrameLayout(mContext);
        frame.addView(mViewPager, new android.widget.FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The bar is added after the pager so it draws above it. Its height is fixed at
        // Util.toDip(35).
        frame.addView(mCompColumnBarBase, new android.widget.FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                Util.toDip(35)));
        container.addView(frame, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mCompColumnBarBase.setVisibility(View.GONE);
    }

    public CompColumnBarBaseView getCompColumnBarBase() {
        return mCompColumnBarBase;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public void enableTabBar(boolean enable) {
        mCompColumnBarBase.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * 是否允许左右滑动翻页
     */
    public void setEnablePager(boolean enablePager) {
        this.enablePager = enablePager;
    }

    public void setViews(List<View> views) {
        // A null list becomes empty. The bar's remembered position is restored only when the new
        // list is long enough.
        this.views = views == null ? new ArrayList<View>() : views;
        mViewPager.setAdapter(new ViewsPagerAdapter(this.views));
        if (mCompColumnBarBase.getPosition() < this.views.size()) {
            mViewPager.setCurrentItem(mCompColumnBarBase.getPosition(), false);
        }
    }

    /**
     * 栏目条选中某页时调用，切换到该页
     */
    public void onPageSelected(int position) {
        // Ignores positions out of range and the page already showing.
        if (mViewPager.getCurrentItem() != position && views != null && position < views.size()) {
            mViewPager.setCurrentItem(position, false);
        }
    }

    private static class ViewsPagerAdapter extends PagerAdapter {
        private List<View> pages;

        ViewsPagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are their own keys, because instantiateItem returns the View itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pages.get(position);
            // A page View may still be attached elsewhere, for example to an earlier adapter's
            // container. A View cannot have two parents, so it is detached first.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
