/*
 * Pager view whose pages are Fragments managed by a caller-supplied FragmentManager, reusing the
 * column bar and ViewPager that SimplePagerView builds. Page swipes go to an optional
 * OnPageSelectListener, and onPageSelected moves the pager without animation.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 每页是一个 Fragment 的分页视图（栏目条同 SimplePagerView），翻页时回调 OnPageSelectListener
 */
public class FragmentPagerView extends SimplePagerView {
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private OnPageSelectListener pageSelectListener;
    /**
     * Counts setViews calls. It starts at -1, so the first adapter uses generation 0.
     */
    private int adapterGeneration = -1;

    public FragmentPagerView(Context context, int layoutId, Map<String, String> module_data, HogeActionBar actionBar) {
        super(context, layoutId, module_data, actionBar);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (pageSelectListener != null) {
                    pageSelectListener.onPageSelect(position);
                }
            }
        });
    }

    public void setPageSelectListener(OnPageSelectListener listener) {
        this.pageSelectListener = listener;
    }

    /** 以 fm 管理各页 Fragment（所有页都保留） */
    public void setViews(List<Fragment> views, FragmentManager fm) {
        fragments = views == null ? new ArrayList<Fragment>() : views;
        // Keeps every page alive. The limit is at least 1 even with no fragments.
        mViewPager.setOffscreenPageLimit(Math.max(1, fragments.size()));
        // Each new adapter puts its generation in the high 32 bits of the item ids, so
        // FragmentPagerAdapter, which tags fragments by item id, does not pick up fragments from
        // an earlier adapter at the same position. For example, generation 2 at position 3 gives
        // (2 << 32) + 3.
        final long idBase = ((long) (++adapterGeneration)) << 32;
        mViewPager.setAdapter(new FragmentPagerAdapter(fm) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public long getItemId(int position) {
                return idBase + position;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
    }

    @Override
    public void onPageSelected(int position) {
        // Bounds the position by the fragment list instead of the views list the parent checks.
        if (mViewPager.getCurrentItem() != position && position < fragments.size()) {
            mViewPager.setCurrentItem(position, false);
        }
    }
}
