/*
 * A pager of road-condition lists with one ListViewLayout page per tab and an optional column bar
 * of tabs. Callers set the tabs and the data load listener first, then call show. show builds or
 * reuses the pages, hands them to the pager and the column bar, and links column bar selection to
 * page selection. Selecting a page triggers that page's firstLoad after 500 ms. Many BaseDataList
 * methods here have empty bodies or return fixed values.
 */
package com.zenbefen.android.factory.viewstyle;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.RoadConditionListAdapter;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.ViewDataMapping;
import com.zenbefen.android.factory.interfaces.BaseDataList;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modnewroadstyle1.R;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.tab.SimplePagerView;

import java.util.ArrayList;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class RoadTypeTwoDataList extends SimplePagerView implements BaseDataList {
    private Context mContext;
    private Map<String, String> module_data;
    private ArrayList<TabData> tabs;
    private RoadConditionListAdapter adapter;
    private DataLoadListener dataLoadListener;

    /**
     * When is_sub is true, the tabs come from setTabs, the column bar is shown, and each list gets
     * a top margin from Util.toDip(45). Otherwise the margin keeps the superclass value.
     */
    public RoadTypeTwoDataList(Context context, boolean is_sub, Map<String, String> module_data, HogeActionBar actionBar) {
        super(context, R.layout.default_tag_pager_layout, module_data, actionBar);
        this.mContext = context;
        isShowColumn = is_sub;
        this.module_data = module_data;
        if (is_sub)
            listTopMargin = Util.toDip(45);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void show(boolean isLocal) {
        // With the column bar shown, setTabs must already have been called, or tabs.size() below
        // fails on null. Without it, any earlier tabs are replaced by a single TabData built from
        // "NO" and "全部".
        if (isShowColumn) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabs = new ArrayList<>();
            tabs.add(new TabData("NO", "全部"));
            tabLayout.setVisibility(View.GONE);
        }
        if (views == null)
            views = new ArrayList<View>();
        // Pages are reused by index, and pages beyond the tab count are left out. With 3 existing
        // pages, 2 tabs reuse pages 0 and 1 and drop page 2. With 4 tabs, pages 0 to 2 are reused
        // and one new page is created.
        ArrayList<View> newViews = new ArrayList<>();

        for (int i = 0; i < tabs.size(); i++) {
            ListViewLayout listView = null;
            if (i >= views.size()) {
                listView = new ListViewLayout(getContext(), null, listTopMargin, 20);
                listView.setListLoadCall(dataLoadListener);

                // The field is overwritten for each new page, so it ends up holding the adapter of
                // the last page created in this call.
                adapter = new RoadConditionListAdapter(mContext, module_data);
                listView.setAdapter(adapter);
                listView.setEmptyText(Util.getString(R.string.no_data));
                listView.setEmptyTextColor("#999999");
                listView.setEmptyHeadImage(R.drawable.default_null_icon);
                listView.getListView().setPullLoadEnable(false);
            } else {
                listView = (ListViewLayout) views.get(i);
            }
            // The index, local flag and tab are set on reused pages as well, so a page always
            // matches its current tab.
            listView.setIndex(i);
            listView.setLocal(isLocal);
            listView.setTabData(tabs.get(i));
            newViews.add(listView);
        }
        setViews(newViews);
        mCompColumnBarBase.setTagsList(tabs).showColunmBar();
        // Each call to show replaces the listener. Column bar selections go through
        // onPageSelected, which also starts the delayed first load.
        mCompColumnBarBase.setPageSelectListener(new OnPageSelectListener() {
            @Override
            public void onPageSelect(int position) {
                onPageSelected(position);
            }
        });
    }

    @Override
    public void setTabs(ArrayList<TabData> tabs) {
        this.tabs = tabs;
    }

    @Override
    public void setDataLoadListener(DataLoadListener dataLoadListener) {
        this.dataLoadListener = dataLoadListener;
    }

    @Override
    public void setShowHeader(boolean isShowHeader) {

    }

    @Override
    public boolean isNonLeftView() {
        // True when the column bar is at position 0, the leftmost tab.
        return getCompColumnBarBase().getPosition() == 0;
    }

    @Override
    public void setMapping(ViewDataMapping mapping, FinalDb fdb) {

    }

    @Override
    public void reinit() {

    }

    @Override
    public void destory() {

    }

    @Override
    public void setListAdapterType(int listAdapterType) {
    }

    public ListViewLayout getSubView(int position) {
        // The position is not range-checked. null comes back only when there are no pages, and an
        // out-of-range position throws.
        if (views != null && views.size() > 0)
            return (ListViewLayout) views.get(position);
        return null;
    }

    @Override
    public int getPosition() {
        // Returns 0 whichever page is selected.
        return 0;
    }

    @Override
    public View getCurrentListViewLayout() {
        // Returns null whichever page is selected.
        return null;
    }

    @Override
    public void onPageSelected(final int position) {
        super.onPageSelected(position);
        // views and position are read when the runnable runs 500 ms later, so the page list at
        // that moment must still contain that position.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ListViewLayout listViewLayout = (ListViewLayout) views.get(position);
                listViewLayout.firstLoad();
            }
        }, 500);
    }
}
