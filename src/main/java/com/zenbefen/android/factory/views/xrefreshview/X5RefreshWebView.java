/*
 * An XRefreshView whose content is a full-size X5BridgeWebView, with pull refresh on, load more
 * off and a header chosen from a global style setting. Callers reach the page through getWebView.
 */
package com.zenbefen.android.factory.views.xrefreshview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.callback.IHeaderCallBack;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.webview.X5BridgeWebView;

/**
 * 可下拉刷新的 X5 桥接网页
 */
public class X5RefreshWebView extends XRefreshView {

    private X5BridgeWebView webView;

    public X5RefreshWebView(Context context) {
        super(context);
        initView(context);
    }

    public X5RefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        webView = new X5BridgeWebView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(webView, params);
        setPinnedTime(1000);
        setPullRefreshEnable(true);
        setPullLoadEnable(false);

        IHeaderCallBack headerCallBack;
        // An HGRefreshStyle of "1" or "2" selects the Style2 header. Any other value, null
        // included, gets the default header.
        if (TextUtils.equals("1", Variable.HGRefreshStyle) || TextUtils.equals("2", Variable.HGRefreshStyle)) {
            headerCallBack = new XRefreshViewExtendHeaderStyle2(context);
        } else {
            headerCallBack = new XRefreshViewExtendHeader(context);
        }
        // The header is picked after the web view has been added, and it must also be a View to be
        // set here.
        setCustomHeaderView((View) headerCallBack);
    }

    public X5BridgeWebView getWebView() {
        return webView;
    }
}
