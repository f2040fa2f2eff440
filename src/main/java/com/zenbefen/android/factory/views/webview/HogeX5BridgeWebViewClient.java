/*
 * Callbacks with pass-through defaults, which X5BridgeWebViewClient forwards page events to after
 * it has handled bridge URLs. Subclasses override only what they need.
 */
package com.zenbefen.android.factory.views.webview;

import android.graphics.Bitmap;

import com.tencent.smtt.sdk.WebView;

/**
 * X5BridgeWebViewClient 处理完 JS 桥消息后交给页面的回调，页面按需覆写
 */
public class HogeX5BridgeWebViewClient {

    /**
     * defaultResult 为桥接客户端的默认结果（false：由网页自己加载）
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url, boolean defaultResult) {
        // Returning the given default keeps the bridge client's choice, which the client always
        // passes as false.
        return defaultResult;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }
}
