/*
 * Fragment for the "all contributions" tab: a paged list (ContributeDataListStyle3) with a column
 * bar, one page per tab. The content view is built once and reused whenever the fragment's view is
 * recreated. onStart triggers a delayed tab load when no data is on screen. Page selection stores
 * the current position and the tag's sortId before the page's first load, and a "refrshList"
 * success event refreshes the current page. Event registration happens when the view is first
 * built and is released in onDestroy.
 */
package com.zenbefen.android.factory;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.adapter.ContributeDataListStyle3;
import com.zenbefen.android.factory.bean.ContributeTagBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.modcontributestyle3.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

import java.util.ArrayList;

public class ModContributeStyle3AllFragment extends ModContributeBaseFragment {
    private ContributeDataListStyle3 dataList;
    /**
     * Index of the selected page, kept so refresh events reload the visible sub-list.
     */
    private int currPostion = 0;


    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The view is created only on the first call. Later calls reuse it and detach it from any
        // previous parent so it can be attached again.
        if (mContentView == null) {
            mContentView = (RelativeLayout) inflater.inflate(R.layout.main_layout, null);
            mContentView.findViewById(R.id.space).setVisibility(View.GONE);

            // The second argument is true unless the configured openColumn value is "0"; the value
            // defaults to "1", so the column bar is on by default.
            dataList = new ContributeDataListStyle3(mContext, !TextUtils.equals("0", ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/openColumn", "1")), module_data, actionBar);
            dataList.setDataLoadListener(this);
            ((ViewGroup) mContentView).addView(dataList.getView(), 0);
            EventUtil.getInstance().register(this);

            initBaseViews(mContentView);
            setListener();
            actionBar.setHide_actionBar(true);
            actionBar.setVisibility(View.GONE);
        }
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The 200 ms delay posts loadTab to a handler after start rather than running it inline.
        // It runs only while no data is shown, and reinit runs on every start.
        if (!dataIsInView) {
            mRequestLayout.setVisibility(View.VISIBLE);
            mLoadingFailureLayout.setVisibility(View.GONE);
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadTab();
                }
            }, 200);
        }
        if (dataList != null) {
            dataList.reinit();
        }
    }

    @Override
    public void goBack() {
        // Back is passed to the parent only when dataList reports it is not on its left view;
        // otherwise the call does nothing here.
        if (dataList.isNonLeftView()) {
            super.goBack();
        }
    }

    private void setListener() {

        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying from the failure layout reloads the tabs and hides the failure view.
                loadTab();
                mLoadingFailureLayout.setVisibility(View.GONE);
            }
        });

        dataList.getViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                currPostion = position;
                ContributeTagBean tagBean = null;
                // When a tag exists for the page, its data id becomes sortId before the page
                // loads. If the id is not an integer, the exception is caught and that page's
                // firstLoad is skipped.
                if (tagList != null && position < tagList.size()) {
                    tagBean = tagList.get(position);
                }
                if (tagList == null || tagBean == null) {
                    dataList.getSubView(position).firstLoad();
                } else {
                    try {
                        sortId = Integer.parseInt(tagList.get(position).getDataId());
                        dataList.getSubView(position).firstLoad();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                dataList.getCompColumnBarBase().updatePosition(position, true);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // Keeps the column bar indicator in step with the pager while it is dragged.
                dataList.getCompColumnBarBase().move(arg0, arg1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void setTabs(ArrayList<TabData> mData) {
        super.setTabs(mData);
        dataList.setTabs(mData);
    }

    @Override
    public void show(boolean isShow) {
        super.show(isShow);
        dataList.show(isShow);
    }

    @Override
    public void onEventMainThread(EventBean evenBus) {
        super.onEventMainThread(evenBus);
        // Only a "refrshList" event for this module whose payload is the string "success" triggers
        // a refresh of the current page.
        if (EventUtil.isEvent(evenBus, sign, "refrshList") && evenBus.object instanceof String) {
            String object = (String) evenBus.object;
            if (TextUtils.equals(object, "success")) {
                onLoadMore(dataList.getSubView(currPostion), true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

}
