/*
 * Feeds a ViewPager from a list of views built in advance. Each page attaches the stored view to
 * the pager container, and the view is detached again when the pager discards that page, so no
 * view is ever created here.
 */
package com.zenbefen.android.factory.comp.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 轮播图页面适配器：每页一个已建好的视图
 */
public class SliderImageViewPager extends PagerAdapter {
    private List<View> views;

    public SliderImageViewPager(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages instead of failing.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // addView throws IllegalStateException for a child that already has a parent, so a view
        // still attached elsewhere is detached first.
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

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes notifyDataSetChanged rebuild every page, so a changed view
        // list shows up.
        return POSITION_NONE;
    }
}
