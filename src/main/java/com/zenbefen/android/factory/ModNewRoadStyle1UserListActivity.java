/*
 * Shows the users who liked an item, identified by the "id" extra from the launch bundle, and
 * loads them in pages of 20 from the "scence_praise" API URL. onCreate inflates the layout, reads
 * the id and builds the list, then onStart schedules a refresh through onLoadMore. The list layout
 * calls back into onLoadMore for further pages because this activity is registered as its load
 * listener. On a refresh with an empty list, rows cached under the same URL are shown first, then
 * the network response replaces them and is cached in turn.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.RoadLiveFansAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.RoadScenceBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modnewroadstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.RoadJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.ListViewLayout;

import java.util.ArrayList;

public class ModNewRoadStyle1UserListActivity extends BaseSimpleActivity implements DataLoadListener {
    private RoadLiveFansAdapter adapter;
    private ListViewLayout listViewLayout;
    private View mContentView;
    /**
     * Set from the bundle in onCreate and appended to every request URL, so it must be read before
     * onStart starts the first load.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated only when no content view exists yet, so an existing view
        // instance is reused.
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.main_layout, null);
        }
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        setContentView(mContentView);
        id = bundle.getString("id");
        initBaseViews();
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Title reads "people who liked".
        actionBar.setTitle("赞过的人");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so each return to this screen reloads the first page 200 ms
        // later.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoadMore(listViewLayout, true);
            }
        }, 200);
    }

    private void initView() {
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.GONE);

        // The list is built in code and later inserted at child index 0 of the content view, so it
        // sits beneath the view's other children.
        listViewLayout = new ListViewLayout(mContext, null, Util.toDip(0), Util.toDip(0), true, module_data);
        listViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        listViewLayout.setListLoadCall(this);
        adapter = new RoadLiveFansAdapter(mContext);
        listViewLayout.setAdapter(adapter);
        listViewLayout.setEmptyText(Util.getString(R.string.no_data));
        listViewLayout.setEmptyHeadImage(R.drawable.default_null_icon);
        // Paging stays off until a response returns a full page of 20 items.
        listViewLayout.getListView().setPullLoadEnable(false);
        ((ViewGroup) mContentView).addView(listViewLayout, 0);
    }

    @Override
    public void onLoadMore(DataListView xListLayout, final boolean isRefresh) {
        final DataListAdapter mAdapter = xListLayout.getAdapter();
        // A refresh starts at 0; loading more uses the current row count, e.g. with 20 rows shown,
        // offset=20 asks for rows 21 to 40.
        int offset = 0;
        if (!isRefresh) {
            offset = mAdapter.getCount();
        }
        final String url = ConfigureUtils.getUrl(api_data, "scence_praise") + "&offset=" + offset + "&count=" + 20+"&id="+id;
        // 使用缓存
        if (isRefresh && mAdapter.getCount() == 0) {
            DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
            if (dbListBean != null) {
                ArrayList<RoadScenceBean> list = RoadJsonUtil.getPraiseList(dbListBean.getData());
                mAdapter.clearData();
                mAdapter.appendData(list);
                xListLayout.setRefreshTime(dbListBean.getSave_time());
                xListLayout.showData(false);
            }
        }
        // The network request is made even after a cache hit, so fresh data replaces cached rows.
        mDataRequestUtil.request(url
                , new DataRequestUtil.SuccessResponseListener() {

                    @Override
                    public void successResponse(String response) {
                        try {
                            // Invalid data returns early, but the finally block still calls
                            // showData.
                            if (!ValidateHelper.isValidData(mActivity, response)) {
                                return;
                            }
                            // Only first-page responses are saved, under the same URL key that the
                            // cache lookup uses.
                            if (isRefresh) {
                                Util.save(fdb, DBListBean.class, response, url);
                            }
                            ArrayList<RoadScenceBean> list = RoadJsonUtil.getPraiseList(response);

                            // On load-more, an empty page only shows a "no more data" toast. On
                            // refresh, it clears the list so the empty text and image appear.
                            if (list.size() == 0 || list == null) {
                                if (!isRefresh) {
                                    showToast(Util.getString(R.string.no_more_data), 0);
                                } else {
                                    mAdapter.clearData();
                                }
                            } else {
                                if (isRefresh) {
                                    mAdapter.clearData();
                                    xListLayout.updateRefreshTime();
                                }
                                mAdapter.appendData(list);
                                xListLayout.setRefreshTime(System.currentTimeMillis() + "");
                            }
                            // A full page means more may follow: 20 items enables paging, while 13
                            // items marks the last page and disables it.
                            if (list.size() >= 20) {
                                xListLayout.setPullLoadEnable(true);
                            } else {
                                xListLayout.setPullLoadEnable(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Runs after a success, after invalid data and after an exception, so
                            // the list leaves its loading state in each case.
                            listViewLayout.showData(true);
                        }
                    }
                }, new DataRequestUtil.ErrorResponseListener() {

                    @Override
                    public void errorResponse(String error) {
                        // Shows the list's failure state, then reports the error text through
                        // ValidateHelper.
                        xListLayout.showFailure();
                        ValidateHelper.showFailureError(mActivity, error);
                    }
                }
        );
    }
}
