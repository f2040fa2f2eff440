/*
 * Base for fragments that show a system WebView. It reads the start address from the outLink
 * argument, passes resume and pause on to web_view, destroys it on destroy, and offers back
 * navigation inside the page. This class never creates web_view itself. The inner WebViewUtil,
 * built around the layout that holds web_view, supplies a WebChromeClient that swaps web_view for
 * a full-screen video view and back, asks before sharing location, and mirrors load progress and
 * page title. The static mWebViewUtil points at the current fragment's tool and is cleared when
 * that fragment dies.
 */
package com.zenbefen.android.factory.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.util.Util;

/**
 * 系统 WebView 网页的基类：网页后退、全屏视频（自定义 View）与进度、标题显示
 */
public class WebBaseFragment extends BaseSimpleFragment {

    /**
     * 当前网页的工具，宿主页面在全屏视频时用它退出全屏
     */
    public static WebViewUtil mWebViewUtil;

    protected WebView web_view;
    protected String mUrl;
    protected String mCurrentUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills mUrl only when it is still empty, so an address set before onCreate takes priority
        // over the outLink argument.
        if (getArguments() != null && Util.isEmpty(mUrl)) {
            mUrl = getArguments().getString("outLink");
            mCurrentUrl = mUrl;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (web_view != null) {
            web_view.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (web_view != null) {
            web_view.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared static only if it belongs to this fragment, so destroying an older
        // page leaves a newer page's tool in place.
        if (mWebViewUtil != null && mWebViewUtil.getFragment() == this) {
            mWebViewUtil = null;
        }
        if (web_view != null) {
            // Nulling after destroy makes the later lifecycle and back calls skip the dead view.
            web_view.destroy();
            web_view = null;
        }
    }

    /**
     * 能后退时后退一页并返回 true
     */
    public boolean webGoBack() {
        if (web_view != null && web_view.canGoBack()) {
            web_view.goBack();
            return true;
        }
        return false;
    }

    /**
     * An inner, non-static class, so it reaches this fragment's web_view and actionBar; a non-null
     * myView means a full-screen view is showing.
     */
    public class WebViewUtil {
        private RelativeLayout mLayout;
        private ProgressBar mProgressBar;
        private View myView;
        private WebChromeClient.CustomViewCallback myCallBack;

        /**
         * layout 为放 WebView 的容器，全屏视频时 WebView 在其中被视频 View 替换
         */
        public WebViewUtil(RelativeLayout layout, ProgressBar progressBar) {
            mLayout = layout;
            mProgressBar = progressBar;
        }

        /**
         * Lets onDestroy check which fragment owns the static tool.
         */
        WebBaseFragment getFragment() {
            return WebBaseFragment.this;
        }

        public boolean inCustomView() {
            return myView != null;
        }

        public class GeoClient extends WebChromeClient {

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // A second full-screen request while one is showing, or having no layout, is
                // refused by telling the callback the view is already hidden.
                if (myView != null || mLayout == null) {
                    callback.onCustomViewHidden();
                    return;
                }
                // web_view leaves the layout and the video view takes its place; onHideCustomView
                // undoes this in reverse.
                mLayout.removeView(web_view);
                mLayout.addView(view);
                // Opaque black, so no page content shows around the video.
                view.setBackgroundColor(0xff000000);
                myView = view;
                myCallBack = callback;
            }

            @Override
            public void onHideCustomView() {
                if (myView == null || mLayout == null) {
                    return;
                }
                mLayout.removeView(myView);
                myView = null;
                // web_view may be null if the fragment was destroyed while in full screen; then
                // only the video view is removed.
                if (web_view != null) {
                    mLayout.addView(web_view);
                }
                // The callback is told last, once the layout is restored, and cleared so it fires
                // once.
                if (myCallBack != null) {
                    myCallBack.onCustomViewHidden();
                    myCallBack = null;
                }
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                // With no activity there is nothing to show a dialog on, so location is refused;
                // the third argument false means the answer is not remembered.
                if (getActivity() == null) {
                    callback.invoke(origin, false, false);
                    return;
                }
                // Not cancelable, so the callback always gets exactly one answer, from OK or
                // Cancel.
                new AlertDialog.Builder(getActivity())
                        .setMessage(origin + " 请求获取您的位置信息，是否允许？")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, true, false);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .setCancelable(false)
                        .show();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (mProgressBar != null) {
                    mProgressBar.setProgress(newProgress);
                    // The bar hides only at 100, e.g. 60 shows it at 60 percent and 100 hides it.
                    mProgressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Empty titles are ignored, so the bar keeps the last real title.
                if (actionBar != null && !Util.isEmpty(title)) {
                    actionBar.setTitleWithLength(title);
                }
            }
        }
    }
}
