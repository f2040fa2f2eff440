/*
 * Shows road-condition reports as a tabbed list. On start it loads the category tabs, first from a
 * cached DBListBean stored under the "road_sort" URL and then from the network, and hands them to
 * a RoadTypeTwoDataList. The list calls back onLoadMore for each tab page. That builds a "road"
 * URL with the tab's sort id and offset, shows cached rows when refreshing an empty list, then
 * requests fresh rows and appends them. dataIsInView turns true once any page of rows arrives, and
 * after that later onStart calls no longer reload the tabs. The base class's loading and failure
 * layouts are shown or hidden by outcome, and tapping the failure layout retries loadTab.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.RoadTypeTwoBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modnewroadstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.RoadJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.viewstyle.RoadTypeTwoDataList;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;

public class ModNewRoadStyle1ListActivity extends BaseSimpleActivity implements DataLoadListener {

    /**
     * Created in onCreate. It receives the tabs from loadTab and calls back into onLoadMore
     * through DataLoadListener.
     */
    private RoadTypeTwoDataList dataView;
    private RelativeLayout mContentView;
    /**
     * Set true only by a successful onLoadMore that appended at least one row. While it is false,
     * every onStart schedules loadTab.
     */
    private boolean dataIsInView = false;

    /**
     * Stays null until the first tag list is parsed. errorResponse uses null or empty here to
     * choose between the failure layout and the tabs already shown.
     */
    private ArrayList<TagBean> tag_list;
    /**
     * Holds only the most recently parsed page. Each parse replaces it, and its rows are appended
     * to the adapter rather than collected here.
     */
    private ArrayList<RoadTypeTwoBean> roadList = new ArrayList<RoadTypeTwoBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContentView = (RelativeLayout) mLayoutInflater.inflate(
                R.layout.main_layout, null);
        mContentView.findViewById(R.id.space).setVisibility(View.GONE);
        initBaseViews(mContentView);

        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(
                ConfigureUtils.config_map, "attrs/globalBackground",
                "#ffffff"));
        // The second argument is true unless the module's openColumn value is exactly "0". A
        // missing value defaults to "1", which also gives true.
        dataView = new RoadTypeTwoDataList(
                mContext,
                !TextUtils.equals("0", ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/openColumn", "1")),
                module_data, actionBar);
        dataView.setDataLoadListener(this);
        // Index 0 makes the list the first child, so later children of the content view draw on
        // top of it.
        mContentView.addView(dataView.getView(), 0);
        setContentView(mContentView);

        setListens();
    }


    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("路况列表");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Tabs are reloaded only until a page of rows has been shown, after a 500 ms delay on the
        // handler. reinit still runs on every start.
        if (!dataIsInView) {
            mLoadingFailureLayout.setVisibility(View.GONE);
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadTab();
                }
            }, 500);
        }
        if (dataView != null) {
            dataView.reinit();
        }
    }

    private void setListens() {
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadTab();
            }
        });

    }

    @Override
    public void left2Right() {
        // The back gesture goes back only when the list reports isNonLeftView. A null dataView
        // ignores the gesture.
        if (dataView == null || !dataView.isNonLeftView()) {
            return;
        }
        super.goBack();
    }



    @SuppressWarnings("unchecked")
    public void loadTab() {
        final String url = ConfigureUtils.getUrl(api_data, "road_sort");
        // The cache is keyed by the full URL, which is the same key the success handler below
        // saves under.
        DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
        if (bean != null) {
            try {
                // A parse failure on cached data is swallowed, and the finally block still hides
                // the loading and failure layouts.
                tag_list = RoadJsonUtil.getTagBeanList(bean.getData());
                // An empty tag list leaves the tabs unchanged, but show(true) still runs. The true
                // argument marks this as the cache-driven show; the network path uses false.
                if (tag_list.size() > 0) {
                    ArrayList<TabData> datas = new ArrayList<TabData>();
                    for (int i = 0; i < tag_list.size(); i++) {
                        datas.add(new TabData(tag_list.get(i).getTitle(), tag_list.get(i)));
                    }
                    dataView.setTabs(datas);
                }
                dataView.show(true);
            } catch (Exception e) {

            } finally {
                mRequestLayout.setVisibility(View.GONE);
                mLoadingFailureLayout.setVisibility(View.GONE);
            }
        }
        // The network request is always sent, even on a cache hit, so fresh tabs replace the
        // cached ones once they arrive.
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // An invalid response returns before anything is saved. The finally block
                    // still hides both layouts.
                    if (!ValidateHelper.isValidData(mActivity, response)) {
                        return;
                    }
                    // The raw response is stored under the same URL so the next loadTab can show
                    // it at once.
                    Util.save(fdb, DBListBean.class, response, url);
                    tag_list = RoadJsonUtil.getTagBeanList(response);
                    if (tag_list.size() > 0) {
                        ArrayList<TabData> datas = new ArrayList<TabData>();
                        for (int i = 0; i < tag_list.size(); i++) {
                            datas.add(new TabData(tag_list.get(i).getTitle(), tag_list.get(i)));
                        }
                        dataView.setTabs(datas);
                    }
                    dataView.show(false);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mRequestLayout.setVisibility(View.GONE);
                    mLoadingFailureLayout.setVisibility(View.GONE);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(mActivity, error);
                mRequestLayout.setVisibility(View.GONE);
                // The failure layout appears only when no tabs exist from the cache or an earlier
                // load. Otherwise the current tabs stay visible.
                if (tag_list == null || tag_list.size() == 0) {
                    mLoadingFailureLayout.setVisibility(View.VISIBLE);
                } else {
                    dataView.show(false);
                }
            }
        });
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        final DataListAdapter adapter = xListLayout.getAdapter();

        // Without an adapter the call does nothing, and no request is sent.
        if (adapter != null) {
            // A refresh starts at offset 0, while loading more continues from the current row
            // count. For example, 10 rows already shown gives "&offset=10".
            int offset = 0;
            if (!isRefresh) {
                offset = adapter.getCount();
            }

            TabData tab = xListLayout.getTab();
            // sort_id stays empty when there is no tab or its tag is not a TagBean, so the URL
            // then carries an empty "&sort_id=".
            String sort_id = "";
            if (tab != null && tab.getTag() instanceof TagBean) {
                TagBean tagbean = (TagBean) tab.getTag();
                sort_id = tagbean.getId();
            }

            // The URL includes sort_id and offset, so each tab's first page has its own cache
            // entry. Only refresh responses are saved below.
            final String url = ConfigureUtils.getUrl(api_data, "road") + "&sort_id=" + sort_id + "&offset=" + offset;

            // Cached rows are shown only when refreshing into an empty adapter. The network
            // request below then replaces them.
            if (isRefresh && xListLayout.getAdapter().isEmpty()) {
                DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
                if (bean != null) {
                    try {
                        roadList = RoadJsonUtil.getRoadTypeTwoList(bean.getData());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    adapter.clearData();
                    adapter.appendData(roadList);
                    xListLayout.setRefreshTime(bean.getSave_time());
                    xListLayout.showData(false);
                }
            }
            // Local lists skip the network entirely.
            if (!xListLayout.isLocal()) {
                mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                                             @Override
                                             public void successResponse(String response) {
                                                 // An empty response clears the list on refresh and
                                                 // stops further pulling on load-more. In both cases
                                                 // it shows the no-more-data toast.
                                                 if (Util.isEmpty(response)) {
                                                     if (isRefresh) {
                                                         xListLayout.getAdapter().clearData();
                                                     }
                                                     if (!isRefresh) {
                                                         xListLayout.setPullLoadEnable(false);
                                                     }
                                                     CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                                                 } else {
                                                     // A non-empty refresh is cached and the adapter is
                                                     // cleared first, so the fresh page replaces the
                                                     // cached rows instead of following them.
                                                     if (isRefresh) {
                                                         Util.save(fdb, DBListBean.class, response, url);
                                                         xListLayout.getAdapter().clearData();
                                                     }
                                                 }

                                                 // Invalid data ends the load after showData(true)
                                                 // without appending any rows.
                                                 if (!ValidateHelper.isHogeValidData(mContext, response, false)) {
                                                     xListLayout.showData(true);
                                                     return;
                                                 } else {
                                                     roadList = RoadJsonUtil.getRoadTypeTwoList(response);
                                                     if (roadList != null && roadList.size() > 0) {
                                                         xListLayout.getAdapter().appendData(roadList);
                                                         xListLayout.setRefreshTime(System.currentTimeMillis() + "");
                                                         // Pulling for more stays enabled only when the page
                                                         // had at least 10 rows. For example, a page of 7
                                                         // rows disables it.
                                                         xListLayout.setPullLoadEnable(roadList.size() >= 10);
                                                         dataIsInView = true;
                                                     }
                                                     xListLayout.showData(true);
                                                 }
                                             }
                                         }, new DataRequestUtil.ErrorResponseListener() {
                                             @Override
                                             public void errorResponse(String error) {
                                                 // On a network error the list shows its failure
                                                 // state, and the error message is displayed as well.
                                                 xListLayout.showFailure();
                                                 ValidateHelper.showFailureError(mActivity, error);
                                             }
                                         }
                );
            }
        }
    }

}
