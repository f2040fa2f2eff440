/*
 * A WebViewClient that turns bridge URLs into X5BridgeWebView calls and injects the bridge script
 * whenever a page finishes. It forwards every page event to an optional HogeX5BridgeWebViewClient.
 */
package com.zenbefen.android.factory.views.webview;

import android.graphics.Bitmap;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 拦截 JS 桥的 yy:// 消息交给 X5BridgeWebView，页面加载完成后注入桥脚本，其余事件转给 HogeX5BridgeWebViewClient
 */
public class X5BridgeWebViewClient extends WebViewClient {

    private X5BridgeWebView webView;
    private HogeX5BridgeWebViewClient client;

    public X5BridgeWebViewClient(X5BridgeWebView webView, HogeX5BridgeWebViewClient client) {
        this.webView = webView;
        this.client = client;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null) {
            return false;
        }
        // Return URLs are tested first because they also begin with the scheme. Either kind
        // returns true, so the view never navigates to it.
        if (url.startsWith(X5BridgeWebView.RETURN_DATA)) {
            // 网页送来的消息队列
            webView.handlerReturnData(url);
            return true;
        } else if (url.startsWith(X5BridgeWebView.SCHEME)) {
            // 网页通知有新消息，取回消息队列
            webView.flushMessageQueue();
            return true;
        }
        // Any other URL is left to the page callback, and when there is none the WebView loads it
        // itself.
        return client != null && client.shouldOverrideUrlLoading(view, url, false);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (client != null) {
            client.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Injection is requested on every finished page, before the page callback is told.
        webView.loadBridgeJs();
        if (client != null) {
            client.onPageFinished(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (client != null) {
            client.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
