/*
 * Base for search-result fragments. It builds a ListViewLayout inside the shared layout once, then
 * requests pages from the module's search API for keyword. startSearch clears results and loads
 * page one; onLoadMore either refreshes from offset 0 or appends from the current item count.
 * Responses for an older keyword are dropped. Pull-to-load is enabled only when a full page of
 * PAGE_COUNT items came back. Subclasses set the adapter and listeners in InitListView and may
 * hide the filter bar.
 */
package com.zenbefen.android.factory;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.SearchResultBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modsearchstyle2.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.utils.SearchParseJson;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.CustomToast;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 搜索结果页基类：按关键词分页请求模块 search 接口，结果交给子类设置的列表适配器。
 */
public class SearchResultBaseFragment extends BaseSimpleFragment implements DataLoadListener {
    /**
     * Sent as count on each request, and also the size a page must reach for more loading to be
     * enabled.
     */
    protected static final int PAGE_COUNT = 20;
    protected ListViewLayout listView;
    protected LinearLayout search_filter_layout;
    /**
     * Read from global config only when the module is not a "more" module; otherwise it stays 0.
     */
    protected int menuHight;
    protected String keyword;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The view is built once and reused each time the fragment's view is recreated.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.search_result_base_layout, null);
            actionBar.setHide_actionBar(true);
            actionBar.setVisibility(View.GONE);
            search_filter_layout = (LinearLayout) mContentView.findViewById(R.id.search_filter_layout);
            Util.setVisibility(search_filter_layout, setVisiableFilterLayout() ? View.VISIBLE : View.GONE);
            if (!ConfigureUtils.isMoreModule(sign)) {
                menuHight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight",
                        ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
            }
            listView = new ListViewLayout(mContext, null);
            InitListView();
            // Load-more stays off until a full first page arrives.
            listView.getListView().setPullLoadEnable(false);
            ((ViewGroup) mContentView.findViewById(R.id.search_result_list_layout)).addView(listView,
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // A View can have only one parent, so the reused view is detached before it is returned
        // again.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        // When the view is recreated with a keyword already set, page one is loaded again.
        if (!TextUtils.isEmpty(keyword)) {
            onLoadMore(listView, true);
        }
        return mContentView;
    }

    /** 是否显示筛选栏 */
    protected boolean setVisiableFilterLayout() {
        return true;
    }

    /** 子类在此设置 listView 的监听和适配器 */
    protected void InitListView() {
        // Registers this fragment as the load callback, so the list's refresh and load-more reach
        // onLoadMore.
        listView.setListLoadCall(this);
    }

    /** 以新关键词从第一页搜索 */
    public void startSearch(String keyword) {
        this.keyword = keyword;
        // Before the view exists, only the keyword is stored, and getContentView starts the load
        // later.
        if (listView != null) {
            listView.getAdapter().clearData();
            listView.getAdapter().notifyDataSetChanged();
            onLoadMore(listView, true);
        }
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        if (TextUtils.isEmpty(keyword) || xListLayout == null) {
            return;
        }
        // For example, with 20 items showing, the next page is requested at offset 20.
        final int offset = isRefresh ? 0 : xListLayout.getAdapter().getCount();
        String key = keyword;
        try {
            // If encoding fails, the raw keyword is sent.
            key = URLEncoder.encode(keyword, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Captured so the reply can be checked against the keyword current when it arrives.
        final String searchWord = keyword;
        String url = ConfigureUtils.getUrl(api_data, "search") + "&key=" + key + "&offset=" + offset + "&count=" + PAGE_COUNT;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // A later startSearch changed the keyword, so this stale reply is discarded.
                if (!TextUtils.equals(searchWord, keyword)) {
                    return;
                }
                try {
                    if (ValidateHelper.isValidData(mActivity, response, false)) {
                        ArrayList<SearchResultBean> results = SearchParseJson.getNewsResultBeanList(response);
                        if (isRefresh) {
                            xListLayout.getAdapter().clearData();
                        }
                        // An empty page on load-more tells the user there is no more data.
                        if (results.size() == 0 && !isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        }
                        xListLayout.getAdapter().appendData(results);
                        // For example, 20 results keep load-more on, and 7 results turn it off.
                        xListLayout.setPullLoadEnable(results.size() >= PAGE_COUNT);
                    } else if (isRefresh) {
                        xListLayout.getAdapter().clearData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Always leaves the loading state, even when parsing throws.
                    xListLayout.showData(false);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The failure screen appears only when there is nothing to show.
                if (xListLayout.getAdapter().getCount() == 0) {
                    xListLayout.showFailure();
                } else {
                    xListLayout.showData(false);
                }
            }
        });
    }
}
