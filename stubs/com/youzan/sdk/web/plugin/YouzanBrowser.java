// Stand-in for the Youzan SDK's YouzanBrowser (outside e-commerce service, not run here): a WebView that hands the
// shop page's log-in request (the page calls YouzanAuth.call(isLoginStatus)) to the subscribed event on the main thread.
package com.youzan.sdk.web.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.youzan.sdk.event.AbsAuthEvent;

public class YouzanBrowser extends WebView {

    public YouzanBrowser(Context context) {
        super(context);
    }

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouzanBrowser(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void subscribe(final AbsAuthEvent event) {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void call(final boolean isLoginStatus) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        event.call(YouzanBrowser.this, isLoginStatus);
                    }
                });
            }
        }, "YouzanAuth");
    }
}
