/*
 * Base fragment for a tabbed contribution list. loadTab fetches the categories, builds one tab per
 * category and then starts the first tab's list; onLoadMore serves every list page by page. Both
 * steps show a cached database response first, then replace it with the network result and save
 * valid responses under their request URL. Subclasses receive the tabs through setTabs and show,
 * which do nothing here. tagList stays null until tabs are first built, and sortId holds the
 * default category for requests.
 */
package com.zenbefen.android.factory;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.ContributeTagBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modcontributebase.R;
import com.zenbefen.android.factory.parse.ContributeJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;

/**
 * 爆料列表基类：先取分类（contribute_sort）建栏目，再按当前分类分页取爆料（contribute）
 */
public class ModContributeBaseFragment extends BaseSimpleFragment implements DataLoadListener {
    /**
     * Page size: a page this full enables loading the next one.
     */
    protected static final int PAGE_COUNT = 20;
    /** 已有数据显示过 */
    protected boolean dataIsInView = false;
    protected ArrayList<ContributeTagBean> tagList;
    /** 当前分类 id，0 为全部 */
    protected int sortId = 0;

    /** 取分类并建栏目；失败时显示重试层 */
    protected void loadTab() {
        final String url = ConfigureUtils.getUrl(api_data, "contribute_sort");
        // The cache is shown only before the first build, so a later call does not rebuild the
        // tabs from it.
        DBListBean cache = (DBListBean) Util.find(fdb, DBListBean.class, url);
        if (cache != null && tagList == null) {
            showTags(cache.getData());
        }
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Invalid data builds a tab set only when none exists yet.
                if (ValidateHelper.isHogeValidData(mContext, response, false)) {
                    Util.save(fdb, DBListBean.class, response, url);
                    showTags(response);
                } else if (tagList == null) {
                    // An empty JSON array yields the single placeholder tab NO.
                    showTags("[]");
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // When tabs already exist, a failed reload leaves them in place; only a first load
                // switches to the failure layout.
                if (tagList == null) {
                    mRequestLayout.setVisibility(View.GONE);
                    mLoadingFailureLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void showTags(String json) {
        // Any parse error counts as no categories.
        try {
            tagList = ContributeJsonUtil.getSubmitTag(json);
        } catch (Exception e) {
            tagList = new ArrayList<ContributeTagBean>();
        }
        ArrayList<TabData> tabs = new ArrayList<TabData>();
        if (tagList.isEmpty()) {
            // Placeholder whose tag NO is recognised in onLoadMore and adds no tab sort id.
            tabs.add(new TabData("NO", "NO"));
        } else {
            for (ContributeTagBean tag : tagList) {
                tabs.add(new TabData(tag.getName(), tag.getDataId()));
            }
            // The first category becomes the default; an empty or non-numeric id gives 0, which
            // means all.
            sortId = Util.isEmpty(tagList.get(0).getDataId()) ? 0 : toInt(tagList.get(0).getDataId());
        }
        setTabs(tabs);
        show(false);
        mRequestLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.GONE);
        dataIsInView = true;
        // 第一个栏目的列表在分页排好后才加入界面，稍后再开始加载
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                DataListView firstList = findFirstList(mContentView);
                // If no list with index 0 exists when the delay ends, nothing is loaded.
                if (firstList != null) {
                    firstList.firstLoad();
                }
            }
        }, 300);
    }

    /** 界面中第一个栏目（index 0）的列表 */
    private DataListView findFirstList(View view) {
        // Depth-first search of the view tree; the first match in child order wins.
        if (view instanceof DataListView && ((DataListView) view).getIndex() == 0) {
            return (DataListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                DataListView found = findFirstList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Any non-numeric value, including null, returns 0.
     */
    private int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /** 栏目数据，子类交给自己的列表 */
    public void setTabs(ArrayList<TabData> mData) {
    }

    /** 建好栏目后显示列表，子类交给自己的列表 */
    public void show(boolean isShow) {
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        // Lists without an adapter are skipped.
        final DataListAdapter adapter = xListLayout.getAdapter();
        if (adapter == null) {
            return;
        }
        // A refresh starts at 0; load-more uses the adapter count, so after 40 entries the URL
        // ends in offset=40&count=20.
        int offset = isRefresh ? 0 : adapter.getCount();
        String url = ConfigureUtils.getUrl(api_data, "contribute") + "&offset=" + offset + "&count=" + PAGE_COUNT;
        Object tag = xListLayout.getTab() == null ? null : xListLayout.getTab().getTag();
        // The tab's tag wins over sortId; a missing tag or the NO placeholder falls back to
        // sortId, and sortId 0 adds no filter.
        String tabSort = tag == null || TextUtils.equals("NO", tag.toString()) ? "" : tag.toString();
        if (!TextUtils.isEmpty(tabSort)) {
            url = url + "&sort_id=" + tabSort;
        } else if (sortId != 0) {
            url = url + "&sort_id=" + sortId;
        }
        final String requestUrl = url;
        // The cache is used only for an empty list on refresh, so cached rows are never added on
        // top of rows already shown.
        if (isRefresh && adapter.getCount() == 0) {
            DBListBean cache = (DBListBean) Util.find(fdb, DBListBean.class, requestUrl);
            if (cache != null) {
                ArrayList<ContributeBean> items = ContributeJsonUtil.getSubmitList(cache.getData());
                if (items.size() > 0) {
                    adapter.appendData(items);
                    // The cache's save time is shown as the refresh time.
                    xListLayout.setRefreshTime(cache.getSave_time());
                    xListLayout.showData(false);
                }
            }
        }
        mDataRequestUtil.request(requestUrl, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                try {
                    if (!ValidateHelper.isHogeValidData(mContext, json, false)) {
                        // An invalid response on refresh empties the list; on load-more the
                        // existing rows stay.
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        return;
                    }
                    ArrayList<ContributeBean> items = ContributeJsonUtil.getSubmitList(json);
                    if (isRefresh) {
                        // Only refresh responses, the first page with offset 0, are cached under
                        // their URL.
                        Util.save(fdb, DBListBean.class, json, requestUrl);
                        // The list is cleared only once new data has arrived, so cached rows stay
                        // visible until replaced.
                        adapter.clearData();
                        xListLayout.updateRefreshTime();
                    } else if (items.size() == 0) {
                        CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                    }
                    adapter.appendData(items);
                    // A page with fewer than 20 entries turns further loading off.
                    xListLayout.setPullLoadEnable(items.size() >= PAGE_COUNT);
                } finally {
                    // The finally block also runs on an early return or an exception, so every
                    // successful response reaches showData(true).
                    dataIsInView = true;
                    xListLayout.showData(true);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // An empty list shows the failure view; a list that has rows keeps them.
                if (adapter.getCount() == 0) {
                    xListLayout.showFailure();
                } else {
                    xListLayout.showData(false);
                }
            }
        });
    }
}
