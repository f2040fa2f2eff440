/*
 * Adds sync to the Youzan SDK browser view. sync writes the SDK token into WebView cookies for the
 * shop domain, then reloads the page so it sees the signed-in state.
 */
package com.zenbefen.android.factory.views.jswebview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import com.youzan.sdk.YouzanToken;
import com.youzan.sdk.web.plugin.YouzanBrowser;

/**
 * 有赞商城所用的网页控件：登录后把有赞的 token 写入 cookie 并刷新当前页
 */
public class BridgeWebView extends YouzanBrowser {

    /**
     * The leading dot makes the cookies apply to the domain and all its subdomains.
     */
    private static final String YOUZAN_DOMAIN = ".youzan.com";

    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 同步有赞登录状态
     */
    public void sync(YouzanToken token) {
        // A null token sets no cookies and does not reload.
        if (token == null) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(YOUZAN_DOMAIN, "access_token=" + token.getAccessToken());
        cookieManager.setCookie(YOUZAN_DOMAIN, token.getCookieKey() + "=" + token.getCookieValue());
        // flush writes the cookies to storage before the reload request is made.
        cookieManager.flush();
        reload();
    }
}
