/*
 * Contract for a tabbed, paged list container: callers give it tabs, a mapping with its database
 * and a load listener, then call show to build one list per tab.
 */
package com.zenbefen.android.factory.interfaces;

import android.view.View;

import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.ViewDataMapping;

import java.util.ArrayList;

import net.tsz.afinal.db.FinalDb;

/**
 * 带栏目分页的列表容器必须实现的方法
 */
public interface BaseDataList {
    public View getView();

    /**
     * 按 setTabs 给出的栏目建立各页列表
     *
     * @param isLocal 是否本地数据
     */
    public void show(boolean isLocal);

    public void setTabs(ArrayList<TabData> tabs);

    public void setDataLoadListener(DataLoadListener dataLoadListener);

    public void setShowHeader(boolean isShowHeader);

    /** 是否在最左一页（可交给返回手势） */
    public boolean isNonLeftView();

    public void setMapping(ViewDataMapping mapping, FinalDb fdb);

    public void reinit();

    /**
     * Spelled destory; implementations must keep exactly this name.
     */
    public void destory();

    public void setListAdapterType(int listAdapterType);

    public int getPosition();

    public View getCurrentListViewLayout();
}
