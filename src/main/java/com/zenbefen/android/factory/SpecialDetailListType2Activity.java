/*
 * Lists every content item of one special-topic column, taking the column id from the launch
 * bundle and the title for the action bar. onCreate builds a ListViewLayout around the adapter,
 * creates the presenter and asks it for the first page. The presenter answers through the
 * ISpecialView callbacks: a refresh clears the adapter before appending, and a later page only
 * appends. Paging stays on only after a page that reached Variable.DEFAULT_COUNT items.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.adapter.SpecialDetailListType2Adapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.bean.SpecialSlideBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modspecial1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ISpecialView;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.SpecialPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题栏目的全部内容（bundle id 为栏目 id、title 为栏目名），由专题详情栏目标题的“更多”打开
 */
public class SpecialDetailListType2Activity extends BaseSimpleActivity implements DataLoadListener, ISpecialView {
    private View mContentView;
    private ListViewLayout listViewLayout;
    private SpecialDetailListType2Adapter adapter;
    private SpecialPresenter presenter;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentView = mLayoutInflater.inflate(R.layout.main_layout, null);
        setContentView(mContentView);
        // id must be read before the first onLoadMore below, which passes it to the presenter.
        id = bundle.getString("id");
        initBaseViews();
        initView();
        // The presenter is created after initView and before the first load, since onLoadMore
        // needs both the presenter and the adapter.
        presenter = new SpecialPresenter(this, fdb, mDataRequestUtil, mContext, api_data);
        onLoadMore(listViewLayout, true);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(bundle.getString("title"));
    }

    private void initView() {
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.GONE);
        listViewLayout = new ListViewLayout(mContext, null);
        listViewLayout.setListLoadCall(this);
        adapter = new SpecialDetailListType2Adapter(mContext, null, fdb);
        adapter.setModuleData(module_data);
        listViewLayout.setAdapter(adapter);
        // Pull-up loading stays off until the first page shows whether more items may exist.
        listViewLayout.setPullLoadEnable(false);
        ((ViewGroup) mContentView).addView(listViewLayout, 0);
    }

    @Override
    public void onLoadMore(DataListView xListLayout, boolean isRefresh) {
        // A refresh asks from offset 0, and a further page uses the current item count as its
        // offset; for example, 20 items shown gives offset 20.
        presenter.getSpecialContent(id, isRefresh ? 0 : adapter.getItems().size(),
                isRefresh ? SpecialPresenter.TYPE_REFRESH : SpecialPresenter.TYPE_MORE, 0);
    }

    @Override
    public void specialContentSuccess(List<SpecialContent> list) {
        // Clearing first makes a refresh replace the list instead of adding to it.
        adapter.clearData();
        specialMoreContentSuceess(list);
    }

    @Override
    public void specialMoreContentSuceess(List<SpecialContent> list) {
        adapter.appendData((ArrayList<SpecialContent>) list);
        // A page shorter than the default count is taken as the last one, so pulling up is turned
        // off.
        listViewLayout.setPullLoadEnable(list.size() >= Variable.DEFAULT_COUNT);
        listViewLayout.showData(true);
    }

    @Override
    public void specialContentError() {
        listViewLayout.showFailure();
    }

    @Override
    public void specialDetailSuccess(SpecialSlideBean bean) {
    }

    @Override
    public void specialDetailError() {
    }
}
