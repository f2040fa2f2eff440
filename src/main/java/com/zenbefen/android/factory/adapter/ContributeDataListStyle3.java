/*
 * Hosts one ListViewLayout per tab in a SimplePagerView, each page with its own
 * Contribute3Adapter. show builds or reuses the pages and gives each its index, local flag and
 * tab. It also wires the column bar so that a tab tap selects the matching page. When isShowColumn
 * is true, setTabs must run before show.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.ViewDataMapping;
import com.zenbefen.android.factory.interfaces.BaseDataList;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modcontributestyle3.R;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.tab.SimplePagerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class ContributeDataListStyle3 extends SimplePagerView implements BaseDataList {
    private Map<String, String> module_data;
    private Context mContext;
    /**
     * Top margin for newly built lists: 45 dip when the tab bar shows, otherwise 0.
     */
    private int listTopMargin;
    private ArrayList<TabData> tabs;
    private DataLoadListener dataLoadListener;
    /**
     * Holds only the adapter of the last newly built page.
     */
    private Contribute3Adapter adapter;


    public ContributeDataListStyle3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The uniqueid entry of module_data becomes each adapter's sign in show.
     */
    public ContributeDataListStyle3(Context context, boolean isShowColumn, Map<String, String> module_data, HogeActionBar hogeActionBar) {
        super(context, R.layout.default_tag_pager_layout, module_data, hogeActionBar);
        this.mContext = context;
        this.isShowColumn = isShowColumn;
        this.module_data =module_data;
    }

    @Override
    public void setDataLoadListener(DataLoadListener listener) {
        this.dataLoadListener = listener;
    }

    @Override
    public void setMapping(ViewDataMapping mViewDataMapping, FinalDb finalDb) {
    }

    public void setHeaderPagerSize(int size) {

    }

    @Override
    public void setTabs(ArrayList<TabData> tabs) {
        this.tabs = tabs;
    }



    @Override
    public void show(boolean islocal) {
        // The tab bar is hidden when the only tab is the "NO" placeholder. Without columns, tabs
        // is replaced by a single "NO" tab, so exactly one page is built and anything set through
        // setTabs is discarded.
        if (isShowColumn) {
            if (tabs.size() <= 1 && tabs.get(0).getTitle().equals("NO")) {
                tabLayout.setVisibility(View.GONE);
            } else {
                tabLayout.setVisibility(View.VISIBLE);
                listTopMargin = Util.toDip(45);
            }
        } else {
            tabs = new ArrayList<TabData>();
            TabData tabData = new TabData("NO", "NO");
            tabs.add(tabData);
            tabLayout.setVisibility(View.GONE);
        }

        if(views == null){
            views = new ArrayList<>();
        }

        List<View> mViews = new ArrayList<>();
        for (int i = 0; i < tabs.size(); i++) {
            ListViewLayout listView;
            // Existing pages are reused in order, and only indexes past the end of views get a new
            // list and adapter. With fewer tabs than pages, only the first tabs.size() pages are
            // passed to setViews.
            if (i >= views.size()) {
                listView = new ListViewLayout(getContext(), null,listTopMargin,0);
                listView.setListLoadCall(dataLoadListener);
                listView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
                adapter = new Contribute3Adapter(mContext,module_data.get("uniqueid"));
                listView.setAdapter(adapter);
                listView.setEmptyImage(R.drawable.submit_icon_null_2x);
                listView.setEmptyTextColor("#999999");
                listView.getListView().setPullLoadEnable(false);
            } else {
                listView = (ListViewLayout)views.get(i);
            }

            // These values are set on reused pages too, so every page reflects the current tabs.
            listView.setIndex(i);
            listView.setLocal(islocal);
            listView.setTabData(tabs.get(i));
            mViews.add(listView);
        }

        setViews(mViews);

        // Tab taps are routed into onPageSelected, so they take the same delayed first-load path.
        mCompColumnBarBase.setTagsList(tabs).showColunmBar();
        mCompColumnBarBase.setPageSelectListener(new OnPageSelectListener() {

            @Override
            public void onPageSelect(int position) {
                onPageSelected(position);
            }
        });

    }

    public ListViewLayout getSubView(int i) {
        return ((ListViewLayout) views.get(i));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setListAdapterType(int type) {
    }

    @Override
    public void destory() {

    }

    @Override
    public void reinit() {

    }

    @Override
    public int getPosition() {
        return 0;
    }

    @Override
    public View getCurrentListViewLayout() {
        return null;
    }

    @Override
    public void setShowHeader(boolean isShow) {

    }

    @Override
    public void onPageSelected(final int position) {
        super.onPageSelected(position);

        // The page is looked up when the Runnable runs 500 ms later, so it must still be in views
        // at that point.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((ListViewLayout) views.get(position)).firstLoad();
            }
        }, 500);
    }

    @Override
    public boolean isNonLeftView() {
        return getCompColumnBarBase().getPosition() == 0;
    }

}
