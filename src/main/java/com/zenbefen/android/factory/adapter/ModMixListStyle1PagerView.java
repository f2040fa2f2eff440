/*
 * Builds a tab pager of list sub-fragments, one per TagBean, on top of the tab-layout pager base.
 * Callers set the tag list, index, menu height, fallback bundle, network list and sort listener
 * first. Then show() creates or reuses fragments through a map keyed by tag id, hands them to the
 * adapter, pads the pager under the column bar and restores the current tab. The index field is
 * shared: setIndex and onPageSelected write it, and show, canGoBack, onPause and initColumnSort
 * read it. Each page change also posts an "index_change" event under the module sign.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.zenbefen.android.factory.ModMixListStyle1SubFragment;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;
import com.zenbefen.android.factory.views.tab.FragmentStatePagerViewOfTabLayout;
import com.zenbefen.android.factory.views.tab.TabSortBaseViewNew;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class ModMixListStyle1PagerView extends FragmentStatePagerViewOfTabLayout {

    /**
     * Current page position, starting at 0. It picks which newly built fragment gets the "show"
     * parameter, and which fragment canGoBack and onPause look at.
     */
    private int index;

    private FragmentManager fm;
    private String sign;
    private int menuHight;

    /**
     * Read from module config with default 0. When it is 1, show pads the pager top by the column
     * bar height. show sets it to 0 when there is a single tag, and no method here sets it back.
     */
    private int openColumn;
    private List<TagBean> mNetBeanList;
    private TabSortBaseViewNew.ITabSort listener;
    private String columnBarRightOutlink;
    private ArrayList<Fragment> mFragments;

    private Bundle fbundle;

    private FinalDb fdb;
    /**
     * Fragments cached by tag id, so repeated show calls reuse existing pages instead of
     * rebuilding them. A cached fragment keeps the arguments it was created with, and tags sharing
     * an id share one fragment.
     */
    private HashMap<String, Fragment> mFragmentsMap;

    public ModMixListStyle1PagerView(Context context, Map<String, String> module_data, HogeActionBar actionBar,
                                     FragmentManager fm, FinalDb fdb, String sign) {
        super(context, 0, module_data, actionBar);
        this.fdb = fdb;
        this.fm = fm;
        this.sign = sign;
        columnBarRightOutlink = ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnBarRightOutlink", "");
        openColumn = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumn", 0);
        mFragmentsMap = new HashMap<String, Fragment>();

    }

    public void show(boolean isChangedTab, boolean justAddData) {
        // A null list is treated as empty, so the single-fragment branch below runs.
        if (tagBeanList == null) {
            tagBeanList = new ArrayList<TagBean>();
        }
        if (tagBeanList.size() == 1) {//说明服务器上只开启了一个菜单，此时不显示顶部导航栏
            openColumn = 0;
        }

        // A fresh list is built on each call; only the fragment objects are reused from the cache,
        // placed in the current tag order.
        mFragments = new ArrayList<>();
        // With no tags, one fragment is built from a null tag, marked first and handed to the
        // adapter, but the index and column sort are not updated.
        if (tagBeanList.size() == 0) {//说明服务器上并没有开启菜单，此时构造一个空fragment传进去，来显示单列样式
            mFragments.add(getSubFragment(null, true));
            setViewPagerAdapter(mFragments, tagBeanList, justAddData, fm);
        } else {
            for (int i = 0; i < tagBeanList.size(); i++) {
                TagBean tagBean = tagBeanList.get(i);
                Fragment fragment = mFragmentsMap.get(tagBean.getId());
                if (fragment == null) {
                    // isFirst is true just for the tag at the current index when its fragment is
                    // first built; e.g. with index 2 only the third new fragment receives
                    // "params"="show".
                    fragment = getSubFragment(tagBean, i == index);
                    mFragmentsMap.put(tagBean.getId(), fragment);
                }
                mFragments.add(fragment);
            }
            setViewPagerAdapter(mFragments, tagBeanList, justAddData, fm);
            if (openColumn == 1) {
                // Leaves room at the top so the first rows are not covered by the column bar.
                mViewPager.setPadding(0, mCompColumnBarBase.getColumnBarHeight(), 0, 0);
            }
            setCurrentIndex(index);  //更新顶部栏状态
            // Tab-change refreshes skip rebuilding the column sort view.
            if (!isChangedTab) {
                initColumnSort();
            }
        }
    }

    @Override
    public void enableTabBar(boolean enable) {
        // The super call runs first; then the column bar visibility and the pager top padding are
        // kept in step, so a hidden bar means zero padding.
        super.enableTabBar(enable);
        if (enable) {
            Util.setVisibility(mCompColumnBarBase, View.VISIBLE);
            mViewPager.setPadding(0, mCompColumnBarBase.getColumnBarHeight(), 0, 0);
        } else {
            Util.setVisibility(mCompColumnBarBase, View.GONE);
            mViewPager.setPadding(0, 0, 0, 0);
        }
    }

    private Fragment getSubFragment(TagBean tagBean, boolean isFirst) {
        Fragment fragment = new ModMixListStyle1SubFragment();
        Bundle bundle = new Bundle();

        bundle.putString("sign", sign);
        bundle.putInt(Constants.MENU_HEIGHT, menuHight);
        //只有第一个传xml固有的参数
        if (isFirst) {
            bundle.putString("params", "show");
        }
        if (tagBean != null) {
            //对于outlink 的，只需要传入sign=web,mxu_params=mxu_outlink就好了  其余的参数都不用传入
            //  以mxuinner://开头的链接按普通栏目处理
            if (!TextUtils.isEmpty(tagBean.getLinkUrl()) && !tagBean.getLinkUrl().startsWith("mxuinner://")) {
                bundle.putString("mxu_params", "mxu_outlink");
                bundle.putString("sign", "web");
                fragment.setArguments(bundle);
                return fragment;
            }
            // An empty tag id or name falls back to the column id or name in the bundle given to
            // setBundle, when that bundle is set and the value is non-empty.
            if (!TextUtils.isEmpty(tagBean.getId())) {
                bundle.putString("column_id", tagBean.getId());
            } else if (fbundle != null && !TextUtils.isEmpty(fbundle.getString("column_id"))) {
                bundle.putString("column_id", fbundle.getString("column_id"));
            }
            if (!TextUtils.isEmpty(tagBean.getName())) {
                bundle.putString("column_name", tagBean.getName());
            } else if (fbundle != null && !TextUtils.isEmpty(fbundle.getString("column_name"))) {
                bundle.putString("column_name", fbundle.getString("column_name"));
            }
            if (!TextUtils.isEmpty(tagBean.getKeyword())) {
                bundle.putString("keywords", tagBean.getKeyword());
            }
            // Converts the tag's second-column value, with false as the default.
            bundle.putBoolean("SecondColumnParams", ConvertUtils.toBoolean(tagBean.getHaveSecondColumn(), false));
        }
        fragment.setArguments(bundle);
        return fragment;
    }


    public void setIndex(int index) {
        this.index = index;
    }

    public void setTabList(ArrayList<TagBean> tabs) {
        this.tagBeanList = tabs;
    }

    @Override
    public CompColumnBarBaseOfTabLayout getCompColumnBarBase() {
        return mCompColumnBarBase;
    }

    public void setColumnBarModule(Map<String, String> module_data, HogeActionBar actionBar) {
        mCompColumnBarBase.setActionBar(actionBar);
        mCompColumnBarBase.setModuleData(module_data);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Keeps index in step with the visible page before posting, so listeners on sign receive
        // the new position.
        this.index = position;
        EventUtil.getInstance().post(sign, "index_change", index);
    }

    @Override
    public int getCurrentIndex() {
        return index;
    }

    /**
     * 判断当前第一个子页面是否还能回退
     */
    public boolean canGoBack() {
        // Returns true only on the first page when its fragment can still go back. Any exception,
        // such as no fragments built yet, an out-of-range index or a fragment of another type,
        // yields true.
        try {
            if (index == 0 && ((ModMixListStyle1SubFragment) mFragments.get(index)).canGoBack()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return true;
        }
    }
    public void onPause() {
        // Forwards the pause just to the current page's fragment, and skips it when show has not
        // run or index is past the end of the list.
        if (mFragments != null && mFragments.size() > 0 && mFragments.size() > index && mFragments.get(index) != null) {
            mFragments.get(index).onPause();
        }
    }
    public void setMenuHight(int menuHight) {
        this.menuHight = menuHight;
    }

    public void setNetList(List<TagBean> net_list) {
        this.mNetBeanList = net_list;
    }

    public void setTabListener(TabSortBaseViewNew.ITabSort listener) {
        this.listener = listener;
    }


    @Override
    public void initColumnSort() {
        // With "openColumnSort" set to 1 in config, the base sort view is set up and given the tab
        // list, network list, current index, database and listener set earlier.
        if (ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumnSort", 0) == 1) {
            super.initColumnSort();
            mCompColumnBarBase.setColumnSortParams(tagBeanList, mNetBeanList, index, fdb);
            mCompColumnBarBase.setTabSortListener(listener);
        } else {
            //未开启分类管理时，有OutLink就直接显示OutLink
            if (!TextUtils.isEmpty(columnBarRightOutlink)) {
                mCompColumnBarBase.initTabSortView();
            }
        }
    }

    public void setBundle(Bundle fbundle) {
        this.fbundle = fbundle;
    }

}
