/*
 * Runs a tab-driven pager of fragments, one fragment per TagBean at the same index.
 * setViewPagerAdapter fills the two parallel lists and either builds a SimpleFragmentPagerAdapter
 * or updates the existing one. onPageSelected reads the selected tag and may leave the pager. It
 * opens an "MAgent" activity when the tag id or its link's column_id matches
 * Variable.MAGENT_RECOMMENT_ID. It routes any other external link through Go2Util. In both cases
 * it snaps back to tab 0 one second later.
 */
package com.zenbefen.android.factory.views.tab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;
import com.zenbefen.android.util.ReflectUtil;

import java.util.List;
import java.util.Map;

/**
 * 栏目框架二级页面
 */
public class FragmentStatePagerViewOfTabLayout extends TabPagerViewOfTabLayout {

    /**
     * Fragments shown by the pager, indexed in step with tagBeanList; onPageSelected reads both at
     * the same position.
     */
    private List<Fragment> views;
    /**
     * Only read when the first adapter is created, so it must be set before the first
     * setViewPagerAdapter call to take effect.
     */
    private boolean openColumnSort = false;
    protected List<TagBean> tagBeanList;

    protected Handler handler;

    public FragmentStatePagerViewOfTabLayout(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        handler = Util.getHandler(ctx);
    }

    public FragmentStatePagerViewOfTabLayout(Context mContext, int id, Map<String, String> map, HogeActionBar mExpandableActionBar) {
        super(mContext, map);
        handler = Util.getHandler(mContext);
    }


    public void openColumnSort(boolean openColumnSort) {
        this.openColumnSort = openColumnSort;
    }

    @Override
    public void onPageSelected(int position) {
        // Lists must already be set by setViewPagerAdapter; both are read at the selected
        // position.
        super.onPageSelected(position);
        Fragment fragment = views.get(position);
        TagBean bean = tagBeanList.get(position);
        // Value of the column_id query parameter, or null when the link has none in the form this
        // parser accepts.
        String module_id = null;
        try {
            // Example: "x?a=1&column_id=7" splits into "a=1" and "column_id=7" and yields "7". A
            // query with no "&" is skipped, and the first parameter whose text contains column_id
            // is used.
            if (!Util.isEmpty(bean.getLinkUrl()) && bean.getLinkUrl().contains("column_id") && bean.getLinkUrl().contains("?")) {
                String[] link = bean.getLinkUrl().split("\\?");
                if (link != null && link.length > 1 && link[1].contains("&")) {
                    String p[] = link[1].split("&");
                    for (int i = 0; i < p.length; i++) {
                        if (p[i].contains("column_id")) {
                            String c[] = p[i].split("=");
                            if (c != null && c.length > 1) {
                                module_id = c[1];
                                break;
                            }
                        }
                    }
                }

            }
            // A statistics event is logged for every tab selection before any redirect check.
            ThirdStatisticsUtil.onColumnTabAction(mContext, bean.getName(), "", "", "按钮", "上导航点击");
            // Despite its name, is_tag_empty is true only when both the recommend id and the tag
            // id are non-empty, so two empty ids never count as a match.
            boolean is_tag_empty = false;
            if (!Util.isEmpty(Variable.MAGENT_RECOMMENT_ID) && !Util.isEmpty(tagBeanList.get(position).getId())) {
                is_tag_empty = true;
            }
            boolean is_tag_id = false;
            if (position < tagBeanList.size() && TextUtils.equals(Variable.MAGENT_RECOMMENT_ID, tagBeanList.get(position).getId()) && is_tag_empty) {
                is_tag_id = true;
            }
            boolean is_column_empty = false;
            // The same non-empty guard is applied to the parsed column id, so a null module_id
            // cannot match.
            if (!Util.isEmpty(Variable.MAGENT_RECOMMENT_ID) && !Util.isEmpty(module_id)) {
                is_column_empty = true;
            }
            boolean is_column_id = false;
            if (TextUtils.equals(Variable.MAGENT_RECOMMENT_ID, module_id) && is_column_empty) {
                is_column_id = true;
            }
            // A match opens the MAgent screen instead of showing this tab. The fragment's visible
            // hint and the link handling below are skipped.
            if (is_tag_id || is_column_id) {
                // If the activity class cannot be resolved, the method returns with no redirect
                // and no tab reset.
                Class<? extends Activity> mActivity = (Class<? extends Activity>) ReflectUtil.getClass(Go2Util.getActivityName("MAgent"));
                if (mActivity == null) {
                    return;
                }
                Intent intent = new Intent(mContext, mActivity);
                Bundle bundle = new Bundle();
                bundle.putString("title", tagBeanList.get(position).getTitle());
                intent.putExtra("extra", bundle);
                mContext.startActivity(intent);

                // The one-second delay moves the pager back to the first tab after the new screen
                // has started.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setCurrentIndex(0);
                    }
                }, 1000);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(bean.getLinkUrl()) && !bean.getLinkUrl().startsWith("mxuinner://")) {
            Go2Util.goTo(mContext, "", bean.getLinkUrl(), "", null);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setCurrentIndex(0);
                }
            }, 1000);
        } else {
            if (fragment != null && fragment.getUserVisibleHint()) {
                fragment.setUserVisibleHint(true);
            }
        }

    }


    @Override
    public void enableTabBar(boolean enable) {
        // GONE removes the column bar from layout entirely rather than just hiding it.
        mCompColumnBarBase.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setCanScroll(boolean canScroll) {
        mViewPager.setCanScroll(canScroll);
    }

    public void setViews(List<Fragment> views) {
        this.views = views;
    }

    public MyViewPager getViewPager() {
        return mViewPager;
    }

    public CompColumnBarBaseOfTabLayout getCompColumnBarBase() {
        return mCompColumnBarBase;
    }

    /**
     * 设置栏目框架二级页面
     *
     * @param newViews      将要显示的新fragment列表
     * @param tagBeanList   栏目列表
     * @param justAddData   是否为追加数据，若没有新栏目
     * @param fragmentlManager   fragmentManager
     */
    public void setViewPagerAdapter(List<Fragment> newViews, List<TagBean> tagBeanList, boolean justAddData , FragmentManager fragmentlManager) {
        // Both lists are stored before the adapter is touched, so a page-selected callback
        // triggered by the update sees the new data.
        this.views = newViews;
        this.tagBeanList = tagBeanList;
        this.setTagBeans(tagBeanList);

        // The first call creates the adapter with the current column sort flag. Later calls reuse
        // it and do not reapply that flag.
        if (mPagerAdapter == null) {
            mPagerAdapter = new SimpleFragmentPagerAdapter(fragmentlManager, views, tagBeanList);
            ((SimpleFragmentPagerAdapter) mPagerAdapter).openColumnSort(openColumnSort);
            setViewPagerAdapter(mPagerAdapter);
        } else {
            // updateViewPagerAdapter runs with the justAddData flag before the adapter receives
            // the new fragments and tags.
            updateViewPagerAdapter(justAddData);
            ((SimpleFragmentPagerAdapter) mPagerAdapter).updateViews(newViews, tagBeanList);
        }
    }

}
