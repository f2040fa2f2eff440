/*
 * Shows a column's video list under a header with the column's picture, grade, stars and brief.
 * onCreate builds the list and header, picks a one- or two-column adapter from module config,
 * requests the column info, and registers a receiver for the package's media-state broadcast. The
 * list layout calls back into onLoadMore, which fills the adapter page by page: a refresh starts
 * at offset 0, shows a cached copy first when the list is empty, and saves the fresh first page
 * back to that cache. The dataIsInView flag stops onStart from refreshing again once data has been
 * shown. onResume and each media-state broadcast rebind all rows after a one-second delay.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.VodNewSingleListAdapter;
import com.zenbefen.android.factory.adapter.VodNewTwoWayListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.bean.VodDetailInfoBean;
import com.zenbefen.android.factory.modvodstyle9.R;
import com.zenbefen.android.factory.parse.VodJsonParse;
import com.zenbefen.android.factory.ui.views.ExpandableTextView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.StarView;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;

/**
 * Loads the list through the RecyclerDataLoadListener callback that it registers on its own list
 * layout.
 */
public class ModVodStyle9Detail1Activity extends BaseSimpleActivity implements RecyclerDataLoadListener {

    private RecyclerViewLayout listViewLayout;
    /**
     * Either a VodNewTwoWayListAdapter or a VodNewSingleListAdapter, chosen once in onCreate and
     * shared with the delayed rebind runnables.
     */
    private BaseSimpleRecycleAdapter adapter;

    //top
    private ImageView vod_newdetail_topview_indeximage;
    private StarView vod_newdetail_topview_starview;
    private TextView vod_newdetail_topview_grade;
    private ExpandableTextView vod_newdetail_topview_brief;
    private ImageView vod_newdetail_topview_expandimage;
    private RelativeLayout vod_newdetail_topview_layout;
    private TextView home_vod_newdetail_topview_title;
    private View home_vod_newdetail_topview_mark;
    private TextView home_vod_newdetail_topview_select;

    /**
     * Becomes true after any successful network response is handled, even if parsing then fails,
     * so onStart refreshes only until data has been shown once.
     */
    private boolean dataIsInView = false;

    /**
     * The column whose info and videos are requested, taken from the "id" extra in onCreate.
     */
    private String column_id = "";
    private String name = "";

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // The content view is a RelativeLayout, so the list can be inserted beneath its other
        // children later.
        RelativeLayout mContentView = (RelativeLayout) mLayoutInflater.inflate(R.layout.main_layout, null);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", ""));
        initBaseViews(mContentView);
        mRequestLayout.setVisibility(View.GONE);
        listViewLayout = new RecyclerViewLayout(mContext);
        // Leaves 45 dp at the top and 15 dp at the bottom of the list.
        listViewLayout.setPadding(0, Util.toDip(45), 0, Util.toDip(15));
        listViewLayout.setListLoadCall(this);
        mContentView.findViewById(R.id.space).setVisibility(View.GONE);
        // The header is attached before the adapter is set, so the header fields exist before
        // getTitleName's response can write to them.
        listViewLayout.setHeaderView(getHeaderView());
        // Any value other than 2, including the default 0, gives the single-column list.
        int type = ConfigureUtils.getMultiNum(module_data, "attrs/vod_detail_type", 0);

        if (type == 2) {//两列的
            adapter = new VodNewTwoWayListAdapter(mContext, module_data);
            ((VodNewTwoWayListAdapter) adapter).setClassName("ModVodStyle9");
            // Two rows side by side; the single-column branch keeps the layout's own manager.
            listViewLayout.setLayoutManager(new GridLayoutManager(mContext, 2));
        } else {
            adapter = new VodNewSingleListAdapter(mContext, module_data);
            ((VodNewSingleListAdapter) adapter).setClassName("ModVodStyle9");
        }
        listViewLayout.setAdapter(adapter);
        listViewLayout.setEmpty_tip(Util.getString(R.string.no_data));
        // Load-more starts disabled and is turned on in onLoadMore only when a full page arrives.
        listViewLayout.setPullLoadEnable(false);

        // Index 0 puts the list first among the content view's children, so it is drawn below the
        // rest.
        mContentView.addView(listViewLayout, 0);
        setContentView(mContentView, false);

        // column_id must be read before getTitleName runs, because that request puts it in the
        // URL.
        column_id = bundle.getString("id");
        name = bundle.getString("name");
        actionBar.setTitle(name);
        getTitleName();
        receiver = new AudioStateReceiver();
        // From Android 13 the receiver is not exported, so only this app's broadcasts reach it.
        IntentFilter filter = new IntentFilter(mContext.getPackageName() + ".media.state");
        Util.registerLocalReceiver(mContext, receiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            // Rebinds every row after 1000 ms so items show their current state when the screen
            // returns.
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            }, 1000);
        }

    }

    @SuppressLint("InflateParams")
    private View getHeaderView() {
        View headView = LayoutInflater.from(mContext).inflate(R.layout.vod_detail_typetwo_list_topview, null);
        vod_newdetail_topview_indeximage = (ImageView) headView.findViewById(R.id.vod_newdetail_topview_indeximage);
        vod_newdetail_topview_starview = (StarView) headView.findViewById(R.id.vod_newdetail_topview_starview);
        vod_newdetail_topview_grade = (TextView) headView.findViewById(R.id.vod_newdetail_topview_grade);
        vod_newdetail_topview_brief = (ExpandableTextView) headView.findViewById(R.id.vod_newdetail_topview_brief);
        vod_newdetail_topview_expandimage = (ImageView) headView.findViewById(R.id.vod_newdetail_topview_expandimage);
        vod_newdetail_topview_layout = (RelativeLayout) headView.findViewById(R.id.vod_newdetail_topview_layout);
        home_vod_newdetail_topview_mark = headView.findViewById(R.id.home_vod_newdetail_topview_mark);
        home_vod_newdetail_topview_title = (TextView) headView.findViewById(R.id.home_vod_newdetail_topview_title);
        home_vod_newdetail_topview_select = (TextView) headView.findViewById(R.id.home_vod_newdetail_topview_select);

        // 赋值操作
        home_vod_newdetail_topview_mark.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ef4850"));
        // Sets the star view's size from these two fixed values.
        vod_newdetail_topview_starview.setStarSzie(10, 4);
        return headView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!dataIsInView) {
            // On the first start, and on later starts until a response has been shown, this shows
            // the progress view and starts a refresh.
            showProgressView(false, listViewLayout);
            listViewLayout.startRefresh();
        }
    }

    private void getTitleName() {
        // Requests the column endpoint with the column id appended; the response fills the header.
        String url = ConfigureUtils.getUrl(api_data, "column") + "&id=" + column_id;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isHogeValidData(mContext, response)) {
                    VodDetailInfoBean bean = VodJsonParse.getVodDetailInfo(response);
                    // Float.valueOf throws on a missing or non-numeric grade; the catch leaves the
                    // grade text and stars unset, and the rest of the header is still filled.
                    try {
                        vod_newdetail_topview_grade.setText("" + ConvertUtils.round(Float.valueOf(bean.getGrade()), 1));
                        // A decimal grade such as "8.5" is rounded to a whole star count.
                        vod_newdetail_topview_starview.setStarNum(Math.round(Float.valueOf(bean.getGrade())));
                    } catch (Exception e) {
                    }
                    // Replaces the title taken from the "name" extra with the name returned by the
                    // server.
                    actionBar.setTitle(bean.getName());
                    vod_newdetail_topview_brief.setText(getString(R.string.vod_introduce) + bean.getBrief());
                    // Loads the column picture at 104 × 78 dp.
                    ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), vod_newdetail_topview_indeximage, Util.toDip(104), Util.toDip(78));
                }
            }
        }, null);
    }

    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, final boolean isRefresh) {
        // Uses the adapter of the layout that made the call; this local shadows the field.
        final BaseSimpleRecycleAdapter adapter = recyclerLayout.getAdapter();
        if (adapter != null) {
            int offset = 0;
            if (!isRefresh) {
                // On load-more the offset is the current item count, so with 20 items loaded the
                // next page is requested from offset 20.
                offset = adapter.getAdapterItemCount();
            }
            final String url = ConfigureUtils.getUrl(api_data, "vod") + "&count=" + Variable.DEFAULT_COUNT + "&column_id=" + column_id + "&offset=" + offset;

            // The cache is checked only on a refresh of an empty list, so it fills the screen on
            // first load while the network request runs.
            if (isRefresh && recyclerLayout.getAdapter().isEmpty()) {
                DBListBean dbBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
                if (dbBean != null) {
                    ArrayList<VodBean> newItems = VodJsonParse.getVodDetailList(dbBean.getData());
                    adapter.clearData();
                    adapter.appendData(newItems);
                    recyclerLayout.showData(false);
                }
            }
            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String t) {
                    try {
                        // Invalid data just shows the content view and leaves dataIsInView false,
                        // so the next onStart refreshes again.
                        if (!ValidateHelper.isValidData(mActivity, t)) {
                            showContentView(false, listViewLayout);
                        } else {
                            showContentView(false, listViewLayout);
                            if (isRefresh) {
                                // Only the first page is cached, under the offset-0 URL that the
                                // cache lookup above also uses.
                                Util.save(fdb, DBListBean.class, t, url);
                            }
                            ArrayList<VodBean> newItems = VodJsonParse.getVodDetailList(t);
                            Log.d("app_factory", "size = " + newItems.size());
                            if (newItems.size() == 0) {
                                // An empty page gives a toast only on load-more; on refresh any
                                // cached items stay on screen.
                                if (!isRefresh)
                                    CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            } else {
                                // A refresh clears first, so fresh results replace the cached ones
                                // instead of being appended to them.
                                if (isRefresh)
                                    adapter.clearData();
                                adapter.appendData(newItems);
                            }
                            // A page of 15 or more items keeps load-more on; 10 items, for
                            // example, turns it off.
                            recyclerLayout.setPullLoadEnable(newItems.size() < 15 ? false : true);
                            dataIsInView = true;
                            recyclerLayout.showData(true);
                        }
                    } catch (Exception e) {
                        // A parse or display failure still ends the loading state, and it counts
                        // as shown.
                        dataIsInView = true;
                        recyclerLayout.showData(true);
                    }
                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    // A network error shows the failure view and leaves dataIsInView false.
                    showLoadingFailureContainer(false, listViewLayout);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is released once and then nulled, so a second onDestroy call will not
        // unregister it again.
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
            receiver = null;
        }
        System.gc();
    }

    private AudioStateReceiver receiver;

    /**
     * On each media-state broadcast, schedules a rebind of all rows 1000 ms later, as onResume
     * does.
     */
    private class AudioStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            if (adapter != null) {
                Util.getHandler(mContext).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                }, 1000);
            }
        }
    }
}
