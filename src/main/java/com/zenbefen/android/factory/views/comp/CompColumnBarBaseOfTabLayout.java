/*
 * Defines an abstract tab bar built on a MagicIndicator and its CommonNavigator, linked to a
 * ViewPager through setCompBar and filled from TagBean lists and module data. Unlike
 * CompColumnBarBase, its configuration methods return void, so calls cannot be chained. A second
 * group of methods drives a column-sort panel: it is set up inside a caller-supplied
 * RelativeLayout, given the full and current tag lists plus a FinalDb, and opened, closed or
 * refreshed on demand.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.factory.views.tab.TabSortBaseViewNew;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public abstract class CompColumnBarBaseOfTabLayout extends RelativeLayout {
    public CompColumnBarBaseOfTabLayout(Context context) {
        super(context);
    }

    public CompColumnBarBaseOfTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Returns true for every subclass that does not override it; no stored state is consulted.
     */
    public boolean getActionBarVisibility() {
        return true;
    }

    /**
     * 获取栏目条的高度
     */
    public abstract int getColumnBarHeight();

    public abstract CommonNavigator getCommonNavigator();

    public abstract MagicIndicator getTabLayout();

    /**
     * @param isDark
     * @param bgColor
     * @param startPosition
     * @param distance
     */
    public abstract void changeCompBarBg(boolean isDark, String bgColor, int startPosition, int distance);



    public abstract int getPosition();

    /**
     * 初始化导航数据
     *
     * @param context
     * @param moduleId
     * @param listener
     */
    public abstract CompColumnBarBaseOfTabLayout initNavigatorData(Context context, String moduleId, IColumnNavigatorListener listener);

    /**
     * 设置模块数据
     *
     * @param module_data
     */
    public abstract void setModuleData(Map<String, String> module_data);

    /**
     * @param viewPager
     * @param onPageChangeListener
     */
    public abstract void setCompBar(ViewPager viewPager, ViewPager.OnPageChangeListener onPageChangeListener);

    public abstract boolean isOutLinkTag();

    public abstract void setTagBeanList(List<TagBean> tagBeanList);

    public abstract void updateViewPager(boolean isCurrentClick);



    public abstract void setActionBar(HogeActionBar actionBar);

      /***********************************************************************************************************************/
    /*
     * 频道排序功能
     * */
    public abstract void initColumnSortLayout(RelativeLayout mLayout);

    public abstract void openColumnSort(boolean is_top_search, int position);

    public abstract void closeColumnSort();

    /**
     * Receives both the complete sortable tag list and the currently shown tags, a position, and
     * the FinalDb database handle used by the sort feature.
     */
    public abstract void setColumnSortParams(List<TagBean> all_sort_beans, List<TagBean> tag_beans, int position, FinalDb db);

    public abstract void refreshSortLogo();

    public abstract void initTabSortView();

    public abstract boolean getTabSortVibility();

    /**
     * @param isShow      true:显示；false:影藏
     * @param isMoveAfter true:要移动到调整后的位置；false:仅仅是显示
     */
    public abstract void setFadeView(boolean isShow, boolean isMoveAfter);

    public abstract void setTabSortListener(TabSortBaseViewNew.ITabSort tabSortListener);

    /**
     * A separate type from CompColumnBarBase.IColumnNavigatorListener despite identical method
     * names; its success passes a request URL string, and the two interfaces are not
     * interchangeable.
     */
    public interface IColumnNavigatorListener {
        void success(NavBean navBean, String requestUrl);

        void error();
    }
}
