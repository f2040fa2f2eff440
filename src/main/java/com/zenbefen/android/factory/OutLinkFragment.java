/*
 * Shows an external link in a WebView: builds the view, sets up settings and clients, then loads
 * mCurrentUrl with cookies and request headers. While pages load, mCurrentUrl follows the page
 * being shown, and the loading layer is hidden when a page finishes or fails. Non-http links and
 * downloads are passed to other apps through intents. For Youzan hosts it registers with LoginUtil
 * and subscribes a UserEvent on the bridge view; onDestroy unregisters. The title-bar back key
 * first goes back through the page's own history.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.base.WebBaseFragment;
import com.zenbefen.android.factory.compweb.R;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.youzan.UserEvent;
import com.zenbefen.android.factory.views.jswebview.BridgeWebView;
import com.youzan.sdk.Utils;

/**
 * 用系统 WebView 打开外链（有赞页面、模拟器上或链接带 TBS_ISX5 时使用）
 */
public class OutLinkFragment extends WebBaseFragment {

    @Override
    protected View getContentView(LayoutInflater inflater) {
        RelativeLayout mContentView = (RelativeLayout) inflater.inflate(R.layout.outlink_main_layout, null);
        initBaseViews(mContentView);
        // The web page layout is inserted at index 0, under the base views that initBaseViews set
        // up.
        View dataView = inflater.inflate(R.layout.outlink_webview_layout, null);
        RelativeLayout rootLayout = (RelativeLayout) dataView.findViewById(R.id.root_layout);
        ProgressBar progress = (ProgressBar) dataView.findViewById(R.id.progress);
        web_view = (WebView) dataView.findViewById(R.id.web_view);
        // mWebViewUtil must exist before initWebView, which takes its GeoClient.
        mWebViewUtil = new WebViewUtil(rootLayout, progress);
        initWebView();
        // String.valueOf turns a null URL into "null", so Uri.parse never receives null.
        if (Utils.isYouzanHost(Uri.parse(String.valueOf(mCurrentUrl)).getHost())) {
            // 有赞页面要求登录时走应用的登录，登录后把有赞 token 同步进网页
            LoginUtil.getInstance(mContext).register(this);
            ((BridgeWebView) web_view).subscribe(new UserEvent(sign, mContext, (BridgeWebView) web_view));
        }
        mContentView.addView(dataView, 0);
        loadWebViewUrl();
        return mContentView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings webSettings = web_view.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setGeolocationEnabled(true);
        // Adds the app's own user-agent part after the WebView default.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " " + Util.getUserAgent());
        web_view.setWebChromeClient(mWebViewUtil.new GeoClient());
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load http and https links itself.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                // tel:、weixin:// 等交给系统或对应应用
                try {
                    // tel: opens the dialer instead of placing a call; other schemes use
                    // ACTION_VIEW. If no app can handle the link, the error is logged and the link
                    // is still treated as handled.
                    Intent intent = url.startsWith("tel:") ? new Intent(Intent.ACTION_DIAL, Uri.parse(url))
                            : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Keeps mCurrentUrl in step with in-page navigation.
                mCurrentUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Util.setVisibility(mRequestLayout, View.GONE);
                // Uses the page's own title only when it has one.
                if (actionBar != null && !Util.isEmpty(view.getTitle())) {
                    actionBar.setTitleWithLength(view.getTitle());
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Util.setVisibility(mRequestLayout, View.GONE);
            }
        });
        web_view.setDownloadListener(new android.webkit.DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try {
                    // Downloads are handed to whatever app opens the URL.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void loadWebViewUrl() {
        // With no URL, the failure layer is shown instead of loading anything.
        if (Util.isEmpty(mCurrentUrl)) {
            Util.setVisibility(mRequestLayout, View.GONE);
            Util.setVisibility(mLoadingFailureLayout, View.VISIBLE);
            return;
        }
        // Cookies are set before loadUrl so the first request carries them.
        Util.setHTTPCookieToX5WebView(mContext, mCurrentUrl);
        web_view.loadUrl(mCurrentUrl, Util.getRequestHeader(mContext));
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so the fragment stops getting login callbacks.
        LoginUtil.getInstance(mContext).unregister(this);
        super.onDestroy();
    }

    @Override
    public void onMenuClick(int mid, View v) {
        // 标题栏返回键先在网页内后退
        if (mid == -2 && webGoBack()) {
            return;
        }
        super.onMenuClick(mid, v);
    }
}
