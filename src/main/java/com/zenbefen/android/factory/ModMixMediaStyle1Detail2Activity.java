/*
 * Lists the programmes of one column, chosen by the bundle's id, with the bundle's name as title.
 * The list is built in code, inserted at the top of the inflated layout, and served by this
 * activity as its load listener. onCreate requests the first page directly; later pages come
 * through onLoadMore with an offset and a count of 20. A network failure shows the list's failure
 * view plus an error message.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.ModMixMediaStyle1VodDetailAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modmixmediastyle1.R;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.ListViewLayout;

import java.util.ArrayList;

/**
 * 点播栏目（bundle id、name）的节目列表，两列一行，点击进入 ModMixMediaStyle1Detail3 播放，每页 20 条
 */
public class ModMixMediaStyle1Detail2Activity extends BaseSimpleActivity implements DataLoadListener {
    private ListViewLayout listViewLayout;
    private View mContentView;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as a field because initView adds the list into this root view.
        mContentView = mLayoutInflater.inflate(R.layout.main_layout, null);
        setContentView(mContentView);
        // Read before initView and the first load, which build the request URL from it.
        id = bundle.getString("id");
        initBaseViews();
        initView();
        // The first page is requested directly instead of waiting for a pull.
        onLoadMore(listViewLayout, true);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(bundle.getString("name"));
    }

    private void initView() {
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.GONE);
        listViewLayout = new ListViewLayout(mContext, null, 0, 0, true, module_data);
        listViewLayout.setListLoadCall(this);
        listViewLayout.setAdapter(new ModMixMediaStyle1VodDetailAdapter(mContext, module_data));
        listViewLayout.setEmptyText(Util.getString(R.string.no_data));
        // Load-more stays off until a response brings a full page.
        listViewLayout.getListView().setPullLoadEnable(false);
        ((ViewGroup) mContentView).addView(listViewLayout, 0);
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        final DataListAdapter mAdapter = xListLayout.getAdapter();
        // 适配器按行计数（两条一行），偏移量取已有条数
        int offset = isRefresh ? 0 : mAdapter.getItems().size();
        // For example, after two full pages the adapter has 20 rows but 40 items, so the URL ends
        // in offset=40&count=20.
        String url = ConfigureUtils.getUrl(api_data, "vod") + "&column_id=" + id + "&offset=" + offset + "&count=20";
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // Invalid data returns without clearing the list, but finally still calls
                    // showData(true).
                    if (!ValidateHelper.isValidData(mActivity, response)) {
                        return;
                    }
                    ArrayList<VodBean> list = MixMediaJsonParse.getVodList(response);
                    if (isRefresh) {
                        // Cleared only after a valid refresh response, so a failed refresh keeps
                        // the old rows.
                        mAdapter.clearData();
                    }
                    mAdapter.appendData(list);
                    // A page of fewer than 20 programmes, for example 13, turns load-more off.
                    xListLayout.setPullLoadEnable(list.size() >= 20);
                } catch (Exception e) {
                    // A parse exception keeps the rows already shown.
                    e.printStackTrace();
                } finally {
                    xListLayout.showData(true);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                xListLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }
}
