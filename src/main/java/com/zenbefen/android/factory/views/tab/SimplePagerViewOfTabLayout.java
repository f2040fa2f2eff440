/*
 * Pager of plain Views under a column bar loaded by reflection, with page titles from a TagBean
 * list. The adapter reads the views and tagBeanList fields live, so setViewPagerAdapter swaps
 * those fields and updates the bar's tags. It then installs the adapter once, or notifies the
 * existing adapter and asks the bar to refresh. Page selection goes first to the parent, which
 * syncs the bar, then to an optional listener.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;

import java.util.List;
import java.util.Map;

/**
 * 栏目条加 ViewPager，每页是一个普通 View（如收藏的各类型列表）
 */
public class SimplePagerViewOfTabLayout extends TabPagerViewOfTabLayout {

    private List<View> views;
    private List<TagBean> tagBeanList;
    private OnPageSelectListener pageSelectListener;

    /**
     * actionBar 参数未保存
     */
    public SimplePagerViewOfTabLayout(Context mContext, Map<String, String> module_data, HogeActionBar actionBar) {
        super(mContext, module_data);
    }

    public void setModuleData(Map<String, String> module_data) {
        // Replaces only the stored map. The column bar built in the constructor keeps its style.
        this.module_data = module_data;
    }

    public void setPageSelectListener(OnPageSelectListener pageSelectListener) {
        this.pageSelectListener = pageSelectListener;
    }

    /**
     * 设置各页的 View 及对应栏目
     */
    public void setViewPagerAdapter(List<View> views, List<TagBean> tagBeanList, boolean justAddData) {
        this.views = views;
        this.tagBeanList = tagBeanList;
        setTagBeans(tagBeanList);
        // The first call creates the adapter. Later calls notify the existing adapter before
        // updating the bar, and justAddData is passed to the bar unchanged.
        if (mPagerAdapter == null) {
            setViewPagerAdapter(new ViewsPagerAdapter());
        } else {
            mPagerAdapter.notifyDataSetChanged();
            updateViewPagerAdapter(justAddData);
        }
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        if (pageSelectListener != null) {
            pageSelectListener.onPageSelect(position);
        }
    }

    @Override
    public void enableTabBar(boolean enable) {
        mCompColumnBarBase.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public MyViewPager getViewPager() {
        return mViewPager;
    }

    public CompColumnBarBaseOfTabLayout getCompColumnBarBase() {
        return mCompColumnBarBase;
    }

    private class ViewsPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return views == null ? 0 : views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Pages still in the list report their new index. Removed pages return POSITION_NONE, so
         * the pager destroys them.
         */
        @Override
        public int getItemPosition(Object object) {
            int index = views == null ? -1 : views.indexOf(object);
            return index >= 0 ? index : POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            // Detaches the page from any previous parent before adding it, because a View can have
            // only one parent.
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
        public CharSequence getPageTitle(int position) {
            // A null or shorter title list gives an empty title.
            return tagBeanList != null && position < tagBeanList.size() ? tagBeanList.get(position).getName() : "";
        }
    }
}
