/*
 * Adapter that pairs a list of Fragments with a column list used for page titles.
 * FragmentPagerAdapter caches fragments by item id, and because the id comes from each Fragment's
 * identity, a reordered list finds its existing fragments again after updateViews.
 */
package com.zenbefen.android.factory.views.tab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenbefen.android.factory.bean.TagBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目页适配器：每个栏目一个 Fragment，标题取栏目名。开启栏目排序时，更新后所有页重新定位
 */
public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> views;
    private List<TagBean> tagBeanList;
    /**
     * When true, every page is reported as moved on each data change, which makes the pager
     * re-place all pages.
     */
    private boolean openColumnSort;

    public SimpleFragmentPagerAdapter(FragmentManager fm, List<Fragment> views, List<TagBean> tagBeanList) {
        super(fm);
        this.views = views == null ? new ArrayList<Fragment>() : views;
        this.tagBeanList = tagBeanList;
    }

    public void openColumnSort(boolean openColumnSort) {
        this.openColumnSort = openColumnSort;
    }

    public void updateViews(List<Fragment> views, List<TagBean> tagBeanList) {
        this.views = views == null ? new ArrayList<Fragment>() : views;
        this.tagBeanList = tagBeanList;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return views.get(position);
    }

    @Override
    public long getItemId(int position) {
        // 页面按其 Fragment 找回，栏目换了位置也一样
        return System.identityHashCode(views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles come from tagBeanList by position. A null or shorter list gives an empty title.
        if (tagBeanList != null && position < tagBeanList.size()) {
            return tagBeanList.get(position).getName();
        }
        return "";
    }

    @Override
    public int getItemPosition(Object object) {
        // 栏目可能被重新排序或删除，页面按新列表重新定位
        int index = views.indexOf(object);
        // With sorting off, a page that is still present keeps reporting its index.
        if (openColumnSort || index < 0) {
            return POSITION_NONE;
        }
        return index;
    }
}
