/*
 * Shows the saved search history inside a search page. The view is inflated once with a configured
 * background and a hidden action bar. onActivityCreated builds the adapter around the parent
 * search fragment, and RefrashHistory fills it from the base class's list, setting the list height
 * by hand to 40dp per row plus one extra row. The delete icon calls the base class's
 * DeleteHistory.
 */
package com.zenbefen.android.factory.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.ModSearchStyle2Fragment;
import com.zenbefen.android.factory.SearchStyleBaseFragment;
import com.zenbefen.android.factory.adapter.SearchHistory2Adapter;
import com.zenbefen.android.factory.bean.SearchHistoryBean;
import com.zenbefen.android.factory.modsearchstyle2.R;
import com.zenbefen.android.factory.ui.views.NoScrollListview;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import java.util.List;
import java.util.WeakHashMap;

public class SearchHistory2Fragment extends SearchStyleBaseFragment implements View.OnClickListener {
    private NoScrollListview search_history_list;
    private SearchHistory2Adapter mSearchHistoryAdapter;
    private List<SearchHistoryBean> historyList;
    private LinearLayout.LayoutParams history_par;

    protected ImageView iv_search_delete;
    private boolean isFirst = true;
    /**
     * Holds the parent search fragment under one fixed key; it is read once in initData to build
     * the adapter.
     */
    protected WeakHashMap<String, ModSearchStyle2Fragment> hashMap = new WeakHashMap<>();

    public SearchHistory2Fragment(ModSearchStyle2Fragment msearchStyle2Fragment) {
        hashMap.put("searchStyle2Fragment", msearchStyle2Fragment);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.search2_history_layout, null);
            mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
            actionBar.setHide_actionBar(true);
            actionBar.setVisibility(View.GONE);
        }
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        // initView runs on every call, even for the cached view, so the views are looked up and
        // the click listener set again each time.
        initView();
        return mContentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    private void initView() {
        search_history_list = (NoScrollListview) mContentView.findViewById(R.id.search_history_list);
        iv_search_delete = (ImageView) mContentView.findViewById(R.id.iv_search_delete);
        iv_search_delete.setOnClickListener(this);
    }

    /**
     * Needs the views found by getContentView, so it runs from onActivityCreated, which comes
     * after the view is created.
     */
    private void initData() {
        mSearchHistoryAdapter = new SearchHistory2Adapter(mContext, hashMap.get("searchStyle2Fragment"), this);
        search_history_list.setAdapter(mSearchHistoryAdapter);
        history_par = (LinearLayout.LayoutParams) search_history_list.getLayoutParams();
        RefrashHistory();
    }

    @Override
    protected void RefrashHistory() {
        super.RefrashHistory();
        int hight = 0;
        // list is the base class's field, read after super.RefrashHistory() has run.
        historyList = list;
        mSearchHistoryAdapter.clearList();
        if (historyList != null && historyList.size() > 0) {
            // While isFirst is true, a history of more than six entries is cut to its first six as
            // a subList view.
            if (historyList.size() > 6 && isFirst) {
                historyList = historyList.subList(0, 6);
            }
            mSearchHistoryAdapter.appendData(historyList);
            // The height counts one row more than the entries: 4 entries give 5 × 40dp = 200dp. An
            // empty list gets height 0 and is hidden.
            hight = historyList.size() + 1;
            Util.setVisibility(search_history_list, View.VISIBLE);
        } else {
            Util.setVisibility(search_history_list, View.GONE);
        }
        history_par.height = Util.toDip(40) * hight;
        search_history_list.setLayoutParams(history_par);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_search_delete) {
            DeleteHistory();
        }
    }
}
