/*
 * A pull-to-refresh container that creates its own RecyclerView with a vertical
 * LinearLayoutManager and installs one of two custom headers, chosen by Variable.HGRefreshStyle.
 * Both constructors run initView, so the header exists before any caller can hand over a header
 * move listener. setHeaderMoveListener forwards that listener to the header. Pull refresh starts
 * enabled and pull load starts disabled. Callers reach the list through getRecyclerview to attach
 * an adapter.
 */
package com.zenbefen.android.factory.views.xrefreshview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.callback.IHeaderCallBack;
import com.andview.refreshview.listener.RecyclerHeaderMoveListener;
import com.zenbefen.android.factory.variable.Variable;

public class XRefreshRecycleView extends XRefreshView {
    private IHeaderCallBack headerCallBack;

    private RecyclerView recyclerview;
    private RecyclerHeaderMoveListener headerMoveListener;

    /**
     * The listener is stored and passed straight on to the header built in initView. The style-2
     * header calls it on every header move and when refreshing finishes.
     */
    public void setHeaderMoveListener(RecyclerHeaderMoveListener headerMoveListener) {
        this.headerMoveListener = headerMoveListener;
        if (headerCallBack != null) {
            headerCallBack.setHeaderMoveListener(headerMoveListener);
        }
    }

    public XRefreshRecycleView(Context context) {
        super(context);
        initView(context);
    }

    public XRefreshRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        recyclerview = new RecyclerView(context);
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(recyclerview, params);
        setPinnedTime(1000);
        setPullRefreshEnable(true);
        setPullLoadEnable(false);

        // TextUtils.equals accepts null. Style "1" or "2" selects the style-2 header, which
        // changes its own layout again for "2". Any other value, including null, selects
        // XRefreshViewExtendHeader.
        if (TextUtils.equals("1", Variable.HGRefreshStyle) || TextUtils.equals("2", Variable.HGRefreshStyle)) {
            headerCallBack = new XRefreshViewExtendHeaderStyle2(context);
            // setCustomHeaderView takes a View, so the header callback object must also be a View.
            setCustomHeaderView((View) headerCallBack);
        } else {
            headerCallBack = new XRefreshViewExtendHeader(context);
            setCustomHeaderView((View) headerCallBack);
        }
    }

    public RecyclerView getRecyclerview() {
        return recyclerview;
    }

}
