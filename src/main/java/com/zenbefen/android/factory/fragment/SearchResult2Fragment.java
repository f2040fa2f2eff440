/*
 * Configures the base search result list for this style: the filter layout is hidden, the list
 * gets 10dp and menu-height spacing, a grey empty text with an icon, a configured background
 * defaulting to #f6f6f6, and a SearchResult2Adapter.
 */
package com.zenbefen.android.factory.fragment;

import com.zenbefen.android.factory.SearchResultBaseFragment;
import com.zenbefen.android.factory.adapter.SearchResult2Adapter;
import com.zenbefen.android.factory.modsearchstyle2.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

public class SearchResult2Fragment extends SearchResultBaseFragment {
    private SearchResult2Adapter adapter;

    @Override
    protected boolean setVisiableFilterLayout() {
        return false;
    }

    @Override
    protected void InitListView() {
        // The fragment itself receives the list's load callbacks.
        listView.setListLoadCall(this);
        listView.getListView().init(Util.toDip(10), Util.toDip(menuHight));
        listView.setEmptyText(Util.getString(R.string.no_data));
        listView.setEmptyTextColor("#999999");
        listView.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
        listView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#f6f6f6"));
        adapter = new SearchResult2Adapter(mContext, sign, module_data);
        listView.setAdapter(adapter);
    }
}
