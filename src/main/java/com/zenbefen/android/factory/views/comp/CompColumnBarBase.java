/*
 * Declares the contract for a column bar: an abstract RelativeLayout that is bound to a ViewPager,
 * given TabData tags and module settings, and told about page positions so it can track the
 * selected column. Nearly all configuration methods are declared to return CompColumnBarBase, so
 * callers can chain them in one expression. Three nested interfaces let callers receive the
 * outcome of loading navigator data and supply the views used for each item and for the cursor.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.factory.views.tab.TabPagerView;

import java.util.ArrayList;
import java.util.Map;

public abstract class CompColumnBarBase extends RelativeLayout {
    public CompColumnBarBase(Context context) {
        super(context);
    }

    /**
     * 初始化导航数据
     *
     * @param context
     * @param moduleId
     * @param listener
     */
    public abstract CompColumnBarBase initNavigatorData(Context context, String moduleId, IColumnNavigatorListener listener);

    public abstract CompColumnBarBase setViewPager(ViewPager viewPager);

    public abstract CompColumnBarBase setModule_data(Map<String, String> module_data);

    /**
     * 设置标签列表数据
     *
     * @param list
     */
    public abstract CompColumnBarBase setTagsList(ArrayList<TabData> list);

    public abstract CompColumnBarBase isMainTab(boolean isMainTab);

    /**
     * 设置是否展示item的局部缩放效果
     *
     * @param isZoom
     */
    public abstract CompColumnBarBase setColumnItemZoom(boolean isZoom);

    /**
     * 设置是否展示滑动条的变化效果
     *
     * @param show
     */
    public abstract CompColumnBarBase showDriver(boolean show);

    public abstract int getPosition();

    public abstract int getTagSize();

    public abstract ArrayList<TabData> getTagsList();

    /**
     * Receives a page index plus a pixel offset; unlike updatePosition it carries a fractional
     * scroll amount rather than only a whole position.
     */
    public abstract CompColumnBarBase move(int position, float positionOffsetPixels);

    /**
     * Besides the position, a flag marks the first arrival, so implementations can tell the
     * initial placement apart from later page changes.
     */
    public abstract CompColumnBarBase updatePosition(int position, boolean isFristCome);

    public abstract void showColunmBar();

    /**
     * 是否是均分模式，传true则为均分模式
     *
     * @param isAverage
     */
    public abstract CompColumnBarBase setColumnAverage(boolean isAverage);

    public abstract CompColumnBarBase setActionBar(HogeActionBar mActionbar);

    public abstract CompColumnBarBase setPageSelectListener(OnPageSelectListener onPageSelectListener);

    public abstract CompColumnBarBase setIColumnBarCursor(IColumnBarCursor iColumnBarCursor);

    public abstract CompColumnBarBase setCurrentIndex(int index);

    public abstract CompColumnBarBase setIColumnBarItem(IColumnBarItem iColumnBarItem);

    public abstract boolean isOutLinkTag();

    public abstract CompColumnBarBase setMaxCount(int count);

    public abstract CompColumnBarBase setExtraWidthPixels(int extraWidthPixels);

    /**
     * Matches the ViewPager scroll-state callback signature and takes the state int as delivered.
     */
    public abstract void onPageScrollStateChanged(int state);

    public abstract CompColumnBarBase setCurrentSelect(boolean isCurrentSelect);

    public abstract CompColumnBarBase setTagPagerView(TabPagerView tabPagerView);

    /**
     * Callback for initNavigatorData: success delivers the loaded NavBean with a request-type
     * string, while error carries no detail about the failure.
     */
    public interface IColumnNavigatorListener {
        void success(NavBean navBean, String requestType);

        void error();
    }

    /**
     * Lets the caller build each column's view from its index and TabData instead of using a fixed
     * layout.
     */
    public interface IColumnBarItem {
        /**
         * 返回指定位置的item视图
         *
         * @param position
         * @param tagBean
         */
        View getItemView(int position, TabData tagBean);
    }

    public interface IColumnBarCursor {
        /**
         * 返回游标视图
         */
        View getCursorView();
    }
}
