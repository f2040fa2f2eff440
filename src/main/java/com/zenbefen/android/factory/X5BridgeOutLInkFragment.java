/*
 * Hosts an external web link in an X5 bridge WebView, with the app's usual action bar, login,
 * payment, sharing and media features. getContentView builds the views in a fixed order: module
 * colours first, then the web view, then the helper X5WebViewUtil that wraps it, then its clients
 * and listeners, and finally the first load. Page events from OnWebViewClient update mCurrentUrl,
 * the flags for special sites, the share data and the back and close buttons. JavaScript reaches
 * native code through the "handler" and "android" interfaces, whose calls are posted to the
 * main-thread handler. destroy tears everything down once, whether reached from onPause or
 * onDestroy.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.base.X5WebBaseFragment;
import com.zenbefen.android.factory.bean.CustomAdBean;
import com.zenbefen.android.factory.compweb.R;
import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.images.ImageItem;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.InfoJSCallbackImpl;
import com.zenbefen.android.factory.util.PermissionUtil;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.X5WebViewUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.webview.HogeX5BridgeWebViewClient;
import com.zenbefen.android.factory.views.webview.X5BridgeWebView;
import com.zenbefen.android.factory.views.webview.X5BridgeWebViewClient;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 外链接单独抽取一个页面     当访问外链接时使用正常流程的所有功能
 */
public class X5BridgeOutLInkFragment extends X5WebBaseFragment implements X5BridgeWebView.OnScrollChangedListener {

    /**
     * Menu and left-view ids handled in onMenuClick; GOBACK and CLEAR_VIEW are swapped in
     * updateImageState as the history grows and empties.
     */
    private static final int SHARE_MENU = 16;
    private static final int CLEAR_VIEW = 17;
    private static final int GOBACK = 18;
    private static final int SHOW_OUTLINK_MENU = 19;

    private int globalBackground;
    private int webNavTextcolor;

    protected View dataView;
    private RelativeLayout rootLayout;
    /**
     * Set only when the link was opened from a column ad; feedBackAdStatistics does nothing while
     * it is null.
     */
    private CustomAdBean adBean;//栏目外链广告统计时传递过来的数据

    private int navBarBackground;
    private int navBarTitleColor;
    private View webview_gesture_left, webview_gesture_right;
    /**
     * Lets feedBackAdStatistics report only the first outcome, either "3" after a finished page or
     * "4" after an error, whichever comes first.
     */
    private boolean isAdStatisticFinished = false;// 广告统计是否已完成
    /**
     * Keeps super.initActionBar to a single run for the main-tab web page, because initActionBar
     * is called again from updateButton.
     */
    private boolean isMainWebInitActionbarFinished = false;// 主页面actionBar是否已初始化
    private boolean maintab;//是否是主标签跳转过的
    private boolean showWebTitle;//是否要显示外链标题
    private ProgressBar progress;//进度条
    private ImageView webRefresh;

    private boolean isMeituanUrl = false;
    private boolean isMeituanMoviePayurl = false;
    private boolean resetTitle = false;
    private boolean isWanda3DUrl = false;
    private String urlParmas;
    /**
     * True once the CLEAR_VIEW close button has replaced GOBACK, so that repeated updateImageState
     * calls don't add it twice.
     */
    private boolean btnChanged = false;
    /**
     * Set before a special back reloads mUrl; onPageFinished then clears the history and resets
     * it.
     */
    private boolean ishomePage = false;//是否是首页
    /**
     * Set by goToSignUp before the edit page opens, so that onStart reloads a clean page on
     * return.
     */
    private boolean isNeedFeresh = false;

    /**
     * The "id" argument, defaulting to "". When it is non-empty, submitJsGetID hands it with the
     * user credentials to pages on mUrl's host.
     */
    private String bundleParamID = "";//第三方参数，作为参数提交

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after getContentView has built mX5WebViewUtil, so the wechat pay invoke below has a
        // helper to call.
        super.onActivityCreated(savedInstanceState);
        if (!TextUtils.isEmpty(sign)) {
            ThirdStatisticsUtil.onEventUmeng(mContext, sign);//友盟渠道统计
        }
        //BeeCloud支付需要的对象和方法初始化
        Util.registerBeeCloud(module_data);
        if (mActivity != null) {
            mX5WebViewUtil.invoke("initWechatPay", null);
        }
        // Registrations for login and event-bus callbacks; destroy removes both.
        LoginUtil.getInstance(mContext).register(this);

        EventUtil.getInstance().register(this);
    }

    @Override
    protected void getArgumentParams() {
        super.getArgumentParams();
        adBean = (CustomAdBean) getArguments().getSerializable("serializable_bean");
        maintab = getArguments().getBoolean("maintab");
        bundleParamID = getArguments().getString("id", "");
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Colours must be read before inflation, because the root background and the action bar
        // use them.
        getModuleAttrs();
        RelativeLayout mContentView = (RelativeLayout) inflater.inflate(R.layout.outlink_main_layout, null);
        mContentView.setBackgroundColor(globalBackground);
        // initView must run before initData, since the X5WebViewParams take web_view and the
        // progress bar.
        initBaseViews(mContentView);
        initView();
        rootLayout = (RelativeLayout) dataView.findViewById(R.id.root_layout);
        progress = (ProgressBar) dataView.findViewById(R.id.progress);
        webview_gesture_left = dataView.findViewById(R.id.webview_gesture_left);
        webview_gesture_right = dataView.findViewById(R.id.webview_gesture_right);
        // initData creates mX5WebViewUtil, which initWebView, setListener and loadWebViewUrl all
        // use.
        initData();
        initWebView();
        setListener();
        loadWebViewUrl();
        // Index 0 places the web content beneath the base layouts, such as the loading and failure
        // views, that initBaseViews added earlier.
        mContentView.addView(dataView, 0);

        return mContentView;
    }

    protected void initView() {
        dataView = mLayoutInflater.inflate(R.layout.outlink_x5bridge_webview, null);
        web_view = (X5BridgeWebView) dataView.findViewById(R.id.web_view);
        webRefresh = (ImageView) dataView.findViewById(R.id.web_refresh);
        // A value of "1" shows the reload button; any other value, including the default "0",
        // leaves it as inflated.
        String webStyle = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/webviewDownRefresh", "0");
        if (TextUtils.equals("1", webStyle)) {
            webRefresh.setVisibility(View.VISIBLE);
        }
    }

    private void getModuleAttrs() {
        // Titles are shown when the showWebTitle setting is "0", which is the default, or when
        // this page runs as a sub activity.
        showWebTitle = "0".equals(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "showWebTitle", "0")) || isSubActivityWeb();

        globalBackground = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", "#ffffff");
        /*普通网页通用配置*/
        webNavTextcolor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/webNavTextcolor", "#999999");

        navBarBackground = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarBackground", "#ffffff");
        navBarTitleColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff");
    }

    private void initData() {
        mX5WebViewParams = new X5WebViewUtil().new X5WebViewParams(mContext, mActivity, this, sign, web_view, handler, progress, actionBar, false);
        mX5WebViewUtil = new X5WebViewUtil(mX5WebViewParams);
        mX5WebViewUtil.setLayout(rootLayout);
        mX5WebViewUtil.registerHandler();
    }

    private void initWebView() {
        // Only a main-tab page in a tabbed UI, outside the "more" module, is lifted above the
        // bottom menu.
        if (ConfigureUtils.getMainUI() == MainUI.tabbed && !ConfigureUtils.isMoreModule(sign) && maintab) {//主标签页为底部菜单留出边距
            int menuHight = 0;
            if (!ConfigureUtils.isMoreModule(sign)) {
                // Uses menuActualHeight if set, otherwise menuHeight, otherwise 0. For example,
                // with 49 the refresh button's height becomes toDip(104) and its bottom padding
                // toDip(64).
                menuHight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webRefresh.getLayoutParams();
                if (params != null) {
                    ((RelativeLayout.LayoutParams) webRefresh.getLayoutParams()).height = Util.toDip(menuHight + 40 + 15);
                    webRefresh.setPadding(0, 0, 0, Util.toDip(menuHight + 15));
                }
            }
            if (web_view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) (web_view.getLayoutParams());
                // A menu height of 0 falls back to a fixed margin of toDip(50). For example, with
                // 49 the margin is toDip(49). Both layout-param types are handled because the
                // parent layout may be either kind.
                params.setMargins(0, 0, 0, menuHight == 0 ? Util.toDip(50.0F) : Util.toDip(menuHight));
                web_view.setLayoutParams(params);
            } else if (web_view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) (web_view.getLayoutParams());
                params.setMargins(0, 0, 0, menuHight == 0 ? Util.toDip(50.0F) : Util.toDip(menuHight));
                web_view.setLayoutParams(params);
            }
        }
        web_view.setWebChromeClient(mX5WebViewUtil.new GeoClient());
        // OnWebViewClient is wrapped by X5BridgeWebViewClient, so the bridge sees every navigation
        // before the fragment-level logic runs.
        web_view.setWebViewClient(new X5BridgeWebViewClient(web_view, new OnWebViewClient()));
        setWebViewSetting();
    }

    protected void setWebViewSetting() {
        // The injected script in onPageFinished calls window.handler.show, so this name has to
        // stay "handler".
        web_view.addJavascriptInterface(new MeituanJSHandler(), "handler");
        // Sign-up pages get the richer SignUpJavaScript. Both kinds are exposed as "android", the
        // name that the share-image script in handleMessage calls.
        if (isModSignUp) {
            web_view.addJavascriptInterface(new SignUpJavaScript(mX5WebViewUtil), "android");
        } else {
            web_view.addJavascriptInterface(new X5BridgeJSCallback(mX5WebViewUtil), "android");
        }

        WebSettings webSettings = web_view.getSettings();
        //自适应屏幕
        webSettings.setUseWideViewPort(true);//将图片调整到适合webView的大小
        webSettings.setSupportMultipleWindows(false);
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setBuiltInZoomControls(true);//缩放操作
        webSettings.setDomStorageEnabled(true);
        // Caching is switched off, so each load fetches the page again from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        web_view.setDownloadListener(mX5WebViewUtil.new MyDownLoadListener());
        webSettings.setJavaScriptEnabled(true);

        //开启database storage API功能
        webSettings.setDatabaseEnabled(true);
        //地理定位数据库路径
        webSettings.setGeolocationDatabasePath(mContext.getDir("geolocation", Context.MODE_PRIVATE).getPath());

        webSettings.setAppCachePath(mContext.getDir("appcache", Context.MODE_PRIVATE).getPath());
        webSettings.setDatabasePath(mContext.getDir("databases", Context.MODE_PRIVATE).getPath());
        //启用地理定位
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);//可以存储数据
    }

    private void setListener() {
        // The left edge strip treats any fling as a back gesture.
        final GestureDetector leftTouchGesture = new GestureDetector(mContext, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent arg0) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent arg0) {
            }

            @Override
            public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent arg0) {
            }

            @Override
            public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
                goBack();
                return false;
            }

            @Override
            public boolean onDown(MotionEvent arg0) {
                return false;
            }
        });

        // The right edge strip forwards a fling to the hosting activity, which must implement
        // HomeEvent or the cast fails.
        final GestureDetector rightTouchGesture = new GestureDetector(mContext, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent arg0) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent arg0) {
            }

            @Override
            public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent arg0) {
            }

            @Override
            public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
                ((HomeEvent) getActivity()).rightClick();
                return false;
            }

            @Override
            public boolean onDown(MotionEvent arg0) {
                return false;
            }
        });
        webview_gesture_left.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                leftTouchGesture.onTouchEvent(arg1);
                // Returning true consumes the touch, so the web view under the strip never
                // receives it.
                return true;
            }
        });
        webview_gesture_right.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                rightTouchGesture.onTouchEvent(arg1);
                return true;
            }
        });
        // Tapping the failure view retries through loadData, which either reloads the known mUrl
        // or fetches it again.
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        // Only sign-up pages fade the action bar with scrolling.
        if (isModSignUp) {
            web_view.setOnScrollChangedListener(this);
        }

        mX5WebViewUtil.setShowOutlinkMenuListener(new X5WebViewUtil.IShowOutlinkMenuListener() {
            @Override
            public void ShowOutlink() {
                // The flag is read by showOutlinkMenu the next time initActionBar or updateButton
                // runs, not at once.
                showOutlinkMenu = true;
            }
        });
        //直接加载页面按钮点击
        if (webRefresh != null) {
            webRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mX5WebViewUtil.loadUrl(mCurrentUrl);
                }
            });
        }

    }

    /**
     * 加载url
     */
    private void loadWebViewUrl() {
        // Cookies are copied into the X5 web view before the first load so that the page sees the
        // session.
        Util.setHTTPCookieToX5WebView(mContext, mCurrentUrl);
        // "avoidlogin" links replace the user agent outright and go through login and the
        // parameter fetch first. Other links append the app agent to the default one and load at
        // once.
        if (mCurrentUrl.contains("avoidlogin")) {
            web_view.getSettings().setUserAgentString("Android/" + Build.VERSION.RELEASE + "TzptApp/" + Util.getVersionName(mContext));
            getExtraParam();
        } else {
            String userAgent = web_view.getSettings().getUserAgentString();
            web_view.getSettings().setUserAgentString(userAgent + " " + Util.getUserAgent());
            showData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Returning from the sign-up edit page wipes cookies and cache, reloads mUrl and, after
        // one second, clears the history so back doesn't lead to pre-signup pages.
        if (isModSignUp && isNeedFeresh) {
            isNeedFeresh = false;
            CookieSyncManager.createInstance(getActivity());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
            web_view.clearCache(true);
            mX5WebViewUtil.loadUrl(mUrl);
            web_view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateButton();
                    web_view.clearHistory();
                }
            }, 1000);
        } else {
            updateButton();
            // initRegisterReceiver returns early once a receiver exists, so calling it on every
            // onStart registers it only once.
            initRegisterReceiver();
        }
    }

    public void getExtraParam() {
        // With no token, login runs first and the history is cleared on success, so back can't
        // return to the page as it was before login.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                @Override
                public void onLoginSuccess(Context mContext) {
                    web_view.clearHistory();
                    getParams();
                }
            });
        } else {
            getParams();
        }
    }

    public void getParams() {
        String m_appointment = ConfigureUtils.getUrl(ConfigureUtils.baseset_map, "m_appointment");
        // Parameters are fetched only when m_appointment is configured and none were fetched
        // before, so they are appended to the URL once. For example, a result "a=1" becomes "&a=1"
        // and is appended.
        if (!TextUtils.isEmpty(m_appointment) && TextUtils.isEmpty(urlParmas)) {
            mDataRequestUtil.request(m_appointment, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        urlParmas = jsonObject.optString("result");
                        if (!urlParmas.startsWith("&")) {
                            urlParmas = "&" + urlParmas;
                        }
                        mCurrentUrl = mCurrentUrl + urlParmas;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The page loads even when parsing fails or the request errors, just without
                    // the extra parameters.
                    showData();

                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    showData();
                }
            });
        } else {
            showData();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadData() {
        // With a known mUrl the page simply reloads; otherwise the URL is first fetched from the
        // webview_url API with an empty m_id.
        if (!TextUtils.isEmpty(mUrl)) {
            mRequestLayout.setVisibility(View.GONE);
            mLoadingFailureLayout.setVisibility(View.GONE);
            showData();
        } else {
            mRequestLayout.setVisibility(View.VISIBLE);
            mLoadingFailureLayout.setVisibility(View.GONE);
            String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "webview/webview_url") + "&m_id=";
            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String t) {
                    // The response may arrive after the activity has gone, so touching views then
                    // is skipped.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    try {
                        JSONObject object = new JSONObject(t);
                        mUrl = JsonUtil.parseJsonBykey(object, "url");
                        mCurrentUrl = mUrl;
                        showData();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        mRequestLayout.setVisibility(View.GONE);
                        if (TextUtils.isEmpty(mUrl)) {
                            mLoadingFailureLayout.setVisibility(View.VISIBLE);
                        } else {
                            mLoadingFailureLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    mRequestLayout.setVisibility(View.GONE);
                    mLoadingFailureLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void showData() {
        // The load waits 100 ms; an empty mCurrentUrl loads nothing.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(mCurrentUrl)) {
                    mX5WebViewUtil.loadUrl(mCurrentUrl);
                }
            }
        }, 100);
    }

    @Override
    protected void initActionBar() {
        // Sign-up pages use a transparent, untitled bar that onScrollChanged later fades to white.
        // The share menu shows unless the "artts/is_show_share" value converts to false.
        if (isModSignUp) {
            actionBar.setBackView(R.drawable.nav_back_selector);
            actionBar.setBackgroundColor(Color.TRANSPARENT);
            boolean isShow = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "artts/is_show_share", "1"));
            if (isShow) {
                actionBar.addMenu(SHARE_MENU, R.drawable.outlink_menu_selector);
            }
            actionBar.setTitle("");
            actionBar.setDividerVisible(false);
            Util.setVisibility(actionBar.getTitleView(), View.GONE);
        } else {
            showOutlinkMenu();
            setHeaderText(web_view.getTitle());
            if (!isSubActivityWeb()) {
                if (!isMainWebInitActionbarFinished) {
                    super.initActionBar();
                }
                isMainWebInitActionbarFinished = true;
                // Menu id 1 is removed on every pass, including the one right after
                // super.initActionBar.
                actionBar.removeMenu(1);
            } else {
                actionBar.setBackView(R.drawable.nav_back_selector);
                // Sub-activity pages always have a back view in the configured web navigation
                // colour, over the navigation-bar colours.
                actionBar.addLeftView(GOBACK, mX5WebViewUtil.getLeftBackView(webNavTextcolor));
                actionBar.getBackground().setAlpha(Variable.ACTIONBAR_ALPHA);
                actionBar.setBackgroundColor(navBarBackground);
                actionBar.setTitleColor(navBarTitleColor);
            }
        }
    }

    private void showOutlinkMenu() {
        // Adds the menu only after X5WebViewUtil has reported, through the listener set in
        // setListener, that it should appear.
        if (showOutlinkMenu) {
            actionBar.addMenu(SHOW_OUTLINK_MENU, R.drawable.outlink_menu_selector);
        }
    }

    /**
     * JavaScript interface for sign-up pages. It adds map, sign-up, phone and share entry points
     * on top of X5BridgeJSCallback.
     */
    public class SignUpJavaScript extends X5BridgeJSCallback {
        public SignUpJavaScript(X5WebViewUtil mX5WebViewUtil) {
            super(mX5WebViewUtil);
        }

        @Override
        @JavascriptInterface
        public void goToMap(final String address, final String lat, final String lng, final String name) {
            // JavaScript interface calls arrive off the main thread, so navigation is posted to
            // handler.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    bundle.putString("name", name);
                    bundle.putString("address", address);
                    bundle.putString("log", lng);
                    bundle.putString("lat", lat);
                    bundle.putString("sign", getArguments().getString("mod_sign", ""));
                    // Going to the map must not trigger the reload in onStart on return.
                    isNeedFeresh = false;
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ModSignUpStyle2Map", null), "", "", bundle);
                }
            });
        }

        @JavascriptInterface
        public void goToSignUp() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Without a token only login opens; otherwise isNeedFeresh is set and the edit
                    // page opens with this fragment's own arguments.
                    if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                        LoginUtil.getInstance(mContext).goLogin(sign, null);
                    } else {
                        isNeedFeresh = true;
                        Go2Util.goTo(mContext, Go2Util.join(getArguments().getString("mod_sign", ""), "ModSignUpStyle2Edit", null), "", "", getArguments());
                    }
                }
            });
        }

        @Override
        @JavascriptInterface
        public void makeTel(final String tel) {
            // The call starts only after the user confirms in the dialog.
            CustomDialog dialog = new CustomDialog(mContext);
            dialog.show(Util.getString(R.string.web_dial_tel), tel, new String[]{Util.getString(R.string.web_dial), Util.getString(R.string.web_cancel)}, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent dialIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                    X5BridgeOutLInkFragment.this.startActivity(dialIntent);
                }
            }, null);
        }

        /**
         * Expects JSON with title, content, content_url and a "pic" object. A missing "pic" throws
         * JSONException, which is logged, and the share page doesn't open.
         */
        @JavascriptInterface
        public void getShareData(final String json) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // Content from the page is ignored once hasBrief is set; the title and URL
                        // are always replaced.
                        if (!X5WebBaseFragment.mX5WebViewUtil.hasBrief) {
                            X5WebBaseFragment.mX5WebViewUtil.page_share_content = JsonUtil.parseJsonBykey(jsonObject, "content");
                        }
                        X5WebBaseFragment.mX5WebViewUtil.page_share_title = JsonUtil.parseJsonBykey(jsonObject, "title");
                        X5WebBaseFragment.mX5WebViewUtil.page_share_content_url = JsonUtil.parseJsonBykey(jsonObject, "content_url");
                        JSONObject imgObj = jsonObject.getJSONObject("pic");
                        // The image URL is the plain concatenation of host, dir, filepath and
                        // filename, in that order.
                        String imgurl = JsonUtil.parseJsonBykey(imgObj, "host") + JsonUtil.parseJsonBykey(imgObj, "dir") + JsonUtil.parseJsonBykey(imgObj, "filepath") + JsonUtil.parseJsonBykey(imgObj, "filename");
                        X5WebBaseFragment.mX5WebViewUtil.page_share_imgurl = imgurl;
                        X5WebBaseFragment.mX5WebViewUtil.hideShare = false;

                        Bundle bundle = new Bundle();
                        bundle.putString("content", X5WebBaseFragment.mX5WebViewUtil.page_share_content);
                        bundle.putString("pic_url", imgurl);
                        bundle.putString("title", X5WebBaseFragment.mX5WebViewUtil.page_share_title);
                        bundle.putString("content_url", X5WebBaseFragment.mX5WebViewUtil.page_share_content_url);
                        Go2Util.goShareActivity(mContext, sign, bundle, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Default "android" interface. Its only addition is a refresh that reloads mCurrentUrl.
     */
    public class X5BridgeJSCallback extends InfoJSCallbackImpl {

        public X5BridgeJSCallback(X5WebViewUtil mX5WebViewUtil) {
            super(mX5WebViewUtil);
        }

        @Override
        @JavascriptInterface
        public void onRefresh() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showData();
                }
            });
        }

    }

    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            // Id -2 and GOBACK take the same route: go back in the page history, else leave the
            // page or reset the tab.
            case -2:
            case GOBACK:
                if (web_view.canGoBack()) {
                    // A special back skips the history and reloads the start URL. ishomePage makes
                    // onPageFinished clear the history once that load ends.
                    if (webSpecialBack) {//特殊回退
                        ishomePage = true;
                        updateButton();
                        mX5WebViewUtil.loadUrl(mUrl);
                    } else {
                        web_view.goBack();
                    }
                } else {
                    if ((isSubActivityWeb())) {
                        goBack();
                    } else {
                        tabWebViewClose(v);
                    }
                }
                break;
            case SHARE_MENU:
                // Asks the page's shareData script to run, which on sign-up pages is expected to
                // call getShareData.
                mX5WebViewUtil.loadUrl("javascript:shareData()");
                break;
            case SHOW_OUTLINK_MENU:
                popMenu();
                break;
            case CLEAR_VIEW:
                if ((isSubActivityWeb())) {
                    goBack();
                } else {
                    tabWebViewClose(v);
                }
                break;
            default:
                super.onMenuClick(mid, v);
                break;
        }

    }

    /**
     * In a tabbed UI outside the "more" module the tab is reset to mUrl rather than closed. Other
     * layouts fall through to the base class's -2 handling.
     */
    private void tabWebViewClose(View v) {
        if (ConfigureUtils.getMainUI() == MainUI.tabbed && !ConfigureUtils.isMoreModule(sign)) {
            clearAllWeb();
            mX5WebViewUtil.loadUrl(mUrl);
            // One second gives the new load time to enter the history before it is cleared, so the
            // start page becomes the first entry.
            web_view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    web_view.clearHistory();
                    updateButton();
                }
            }, 1000);
        } else {
            super.onMenuClick(-2, v);
        }
    }

    public void updateButton() {
        // Main-tab pages at the start of their history, or returning home, rebuild the action bar.
        // Pages deeper in show a back view and the outlink menu.
        if (!isSubActivityWeb() && !TextUtils.isEmpty(mUrl)) {
            if (!web_view.canGoBack() || ishomePage) {//如果是当前的页面或者返回页面为首页
                actionBar.removeAllLeftView();
                actionBar.removeMenu(SHOW_OUTLINK_MENU);
                initActionBar();
            } else {
                actionBar.setBackView(R.drawable.nav_back_selector);
                btnChanged = false;
                actionBar.removeMenu(1);
                showOutlinkMenu();
            }
        } else {
            actionBar.removeMenu(1);
            showOutlinkMenu();
        }
        updateImageState();
    }

    /**
     * Failures while editing the bar are swallowed, so a missing view can't crash a page callback.
     */
    private void updateImageState() {
        try {
            if (web_view != null) {
                // For example, after moving from the start page to a second page canGoBack turns
                // true: GOBACK is swapped for CLEAR_VIEW once. Back at the start, CLEAR_VIEW is
                // removed and the flag reset.
                if (btnChanged == false && web_view.canGoBack()) {
                    btnChanged = true;
                    actionBar.removeLeftView(GOBACK);
                    actionBar.addLeftView(CLEAR_VIEW, mX5WebViewUtil.getLeftClearView(webNavTextcolor));
                } else if (!web_view.canGoBack()) {
                    btnChanged = false;
                    actionBar.removeLeftView(CLEAR_VIEW);
                }
                // A main-tab page showing its own start URL keeps no left views at all.
                if (!isSubActivityWeb() && TextUtils.equals(mCurrentUrl, mUrl)) {
                    actionBar.removeAllLeftView();
                }
            }
        } catch (Exception e) {

        }


    }

    /*
     * 设置actionbar标题
     * params txt 标题名称
     */
    public void setHeaderText(final String txt) {
        // Posted to handler because this is also called from web callbacks; empty titles leave the
        // current one in place.
        if (showWebTitle && !Util.isEmpty(txt)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    actionBar.setTitleWithLength(txt);
                }
            });
        }
    }

    protected void popMenu() {
        // Each share field prefers the value set explicitly on the helper, falling back to the one
        // scraped from the page.
        mX5WebViewUtil.goShareInvoke(ConvertUtils.outFirstNotEmpty(mX5WebViewUtil.share_title, mX5WebViewUtil.page_share_title),
                ConvertUtils.outFirstNotEmpty(mX5WebViewUtil.share_content, mX5WebViewUtil.page_share_content),
                ConvertUtils.outFirstNotEmpty(mX5WebViewUtil.share_content_url, mX5WebViewUtil.page_share_content_url),
                ConvertUtils.outFirstNotEmpty(mX5WebViewUtil.share_imgurl, mX5WebViewUtil.page_share_imgurl),
                mX5WebViewUtil.hideShare);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are routed by request code; any code not listed is passed to the payment
        // handler.
        if (requestCode == X5WebViewUtil.FILECHOOSER_RESULTCODE) {
            mX5WebViewUtil.handlerResultData(data);
        } else if (requestCode == X5WebViewUtil.CHANGESIZE_RESULTCODE && resultCode == X5WebViewUtil.CHANGESIZE_RESULTCODE) {
            mX5WebViewUtil.setWebViewFont(data);
            // After a font size change the current page reloads so that the new size applies.
            showData();
        } else if (requestCode == X5WebViewUtil.FILECHOOSER_RESULTCODE_SYSTEM) {
            mX5WebViewUtil.handlResuleDataBySystem(resultCode, data);
        } else {
            mX5WebViewUtil.handlerPayInvoke(data);
        }
    }

    /**
     * Empty hooks called at page start and finish, available to subclasses.
     */
    protected void startRefresh() {
    }

    protected void stopRefresh() {

    }

    /**
     * Navigation policy and page life cycle for the web view; it keeps mCurrentUrl and the share
     * URL in step with what is shown.
     */
    private class OnWebViewClient extends HogeX5BridgeWebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url, boolean defaultResult) {
            // These links are swallowed without opening anything.
            if (url.startsWith("bytedance://")) {//拦截抖音scheme
                return true;
            }
            // The pay and phone helpers are checked in order; the first that handles the URL ends
            // the navigation.
            if (mX5WebViewUtil.changeToWxPay(url)) {
                return true;
            }
            if (mX5WebViewUtil.changeToAlipay(url)) {
                return true;
            }
            if (mX5WebViewUtil.changeToCallMaker(url)) {
                return true;
            }
            final WebView.HitTestResult hit = web_view.getHitTestResult();
            if (hit != null) {
                int type = hit.getType();
                // Hit type 0 is the WebView unknown type, as for redirects or script loads, and
                // keeps the default result. Any other type means the user tapped something.
                switch (type) {
                    case 0://未知类型保持默认结果
                        break;
                    default:
                        // A tapped link marked _ddtarget=push opens in a new page instead of this
                        // web view.
                        if (url.contains("_ddtarget=push")) {
                            Go2Util.goTo(mContext, null, mX5WebViewUtil.getFilterUrlOfShare(url), null, null);
                            return true;
                        } else {
                            url = mX5WebViewUtil.getFilterUrlOfShare(url);
                            defaultResult = super.shouldOverrideUrlLoading(view, url, defaultResult);
                        }
                        break;
                }
            }
            return defaultResult;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            startRefresh();
            // mCurrentUrl follows each page as it starts, and isOpenedHost, refresh and showData
            // rely on it.
            mCurrentUrl = url;
            mX5WebViewUtil.page_share_content_url = url;
            setMeituanParam(url);
            if (TextUtils.isEmpty(web_view.getTitle())) {
                setHeaderText(Util.getString(R.string.web_loading));
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            stopRefresh();
            // The user token goes to the page only when its host matches the link originally
            // opened.
            if (!Util.isEmpty(bundleParamID) && isSameHost(url, mUrl)) {
                submitJsGetID();
            }
            // Sends the page HTML back to MeituanJSHandler.show, which injects the site-specific
            // scripts.
            mX5WebViewUtil.loadUrl("javascript:window.handler.show(document.documentElement.outerHTML);");
            mX5WebViewUtil.loadUrl("javascript:(function(){window.HasBridge=true;})()");
            if (TextUtils.isEmpty(mX5WebViewUtil.share_title) || TextUtils.isEmpty(mX5WebViewUtil.share_content)
                    || TextUtils.isEmpty(mX5WebViewUtil.share_content_url) || TextUtils.isEmpty(mX5WebViewUtil.share_imgurl)) {
                // Message 13 tries the page's first image as the share picture when any explicit
                // share field is still empty.
                handler.sendEmptyMessageDelayed(13, 300);//获取分享图片
            }
            // Meituan pages wait 800 ms instead of 400 before the buttons, title and loading view
            // are updated.
            long time = 400;
            if (isMeituanUrl || isMeituanMoviePayurl) {
                time = 800;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateButton();
                    if (web_view != null)
                        setHeaderText(web_view.getTitle());
                    Util.setVisibility(mRequestLayout, View.GONE);
                }
            }, time);

            // Finishes a special back or home reset: the start page loses its history, so back
            // leaves the web view.
            if (url.equals(mCurrentUrl) && ishomePage) {
                web_view.clearHistory();
                web_view.clearDisappearingChildren();
                ishomePage = false;
            }
            feedBackAdStatistics("3");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            updateButton();
            feedBackAdStatistics("4");
        }
    }

    // 栏目广告统计
    private void feedBackAdStatistics(String feedResult) {
        // Reports once per fragment, and only for ad-opened links.
        if (isAdStatisticFinished || adBean == null) {
            return;
        }
        Util.customADStatistics(mContext, feedResult, adBean.getAd_outlink(), adBean.getAd_id(), adBean.getAd_title(), null);
        isAdStatisticFinished = true;
    }

    /**
     * 用户信息（含登录令牌）只交给与所开链接同一主机的网页
     */
    public boolean isOpenedHost() {
        // Compares the current page with the link this fragment was opened with.
        return isSameHost(mCurrentUrl, mUrl);
    }

    private boolean isSameHost(String url, String other) {
        // An empty URL on either side, or a URL without a host, never matches. Hosts that differ
        // only in letter case match; different subdomains don't.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(other)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(other).getHost());
    }

    private void submitJsGetID() {
        String s = bundleParamID + "," + Variable.SETTING_USER_TOKEN + "," + Variable.ANDROID_ID + "," + Variable.ANDROID_KEY;
        // The page's getID function receives one JSON object holding id, access_token, appid and
        // appkey.
        Map<String, String> params = new HashMap<>();
        params.put("id", bundleParamID);
        params.put("access_token", Variable.SETTING_USER_TOKEN);
        params.put("appid", Variable.ANDROID_ID);
        params.put("appkey", Variable.ANDROID_KEY);
        mX5WebViewUtil.loadUrl("javascript:getID(" + JsonUtil.map2json(params) + ")");
    }

    /**
     * Target of the script injected in onPageFinished: once the HTML arrives, it injects scripts
     * chosen by the flags from setMeituanParam.
     */
    public class MeituanJSHandler {
        @JavascriptInterface
        @SuppressLint("NewApi")
        public void show(final String data) {
            handler.post(new Runnable() {
                @SuppressLint("NewApi")
                @Override
                public void run() {
                    try {
                        // The Meituan and Wanda pages get extra scripts; the share and video
                        // scripts are loaded for every page.
                        if (isMeituanUrl || isWanda3DUrl) {
                            mX5WebViewUtil.loadMeituanJs();
                        }
                        mX5WebViewUtil.getShareDataJs();
                        if (isMeituanMoviePayurl) {// 支付界面修改
                            mX5WebViewUtil.loadMeituanJsOfCs_Header();
                        }
                        if (isMeituanUrl || resetTitle) {
                            mX5WebViewUtil.removeMeituanTextJs();
                        }
                        mX5WebViewUtil.loadVideoJs(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void setMeituanParam(String url) {
        // 电影美团单独做判断
        isMeituanUrl = url.contains("_outlink=true") || (url.contains("m.maoyan") && url.contains("tmp=buy"));
        resetTitle = !isMeituanUrl && url.contains("_outlink=false");
        isMeituanMoviePayurl = url.contains("mpay.meituan.com") && url.contains("payment/index.html");
        isWanda3DUrl = url.contains("isWanda%3Dtrue");
        // Special pages show the loading view, which the delayed runnable in onPageFinished hides
        // again.
        if (isMeituanUrl || isWanda3DUrl || isMeituanMoviePayurl) {
            setHeaderText(Util.getString(R.string.web_loading));
            mRequestLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setDynamicBundle(Bundle bundle) {
        super.setDynamicBundle(bundle);
        // When the attrs/isTabChangeGoBack value converts to true, coming back to the tab wipes
        // history, cookies and cache and reloads mUrl with fresh clients.
        Boolean isTabChangeGoBack = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/isTabChangeGoBack", "0"));
        if (isTabChangeGoBack) {
            clearAllWeb();
            CookieSyncManager.createInstance(getActivity());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
            web_view.setWebChromeClient(mX5WebViewUtil.new GeoClient());
            web_view.setWebViewClient(new X5BridgeWebViewClient(web_view, new OnWebViewClient()));
            web_view.clearCache(true);
            mX5WebViewUtil.loadUrl(mUrl);
            web_view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    web_view.clearHistory();
                    updateButton();
                }
            }, 1000);
        }
    }

    @Override
    public void onScrollChanged(int t, int oldt) {
        if (web_view != null) {
            if (actionBar == null) {
                return;
            }
            Log.e("SZH", "web_view.t:" + t);
            // The bar fades in over a distance of 0.64 of the screen width minus the bar height.
            // For example, with width 1080 and bar height 150 the span is 541.2, so t 270 gives
            // alpha 127, colour "#7fFFFFFF", a half-transparent white.
            if (t < Variable.WIDTH * 0.64 - actionBar.getHeight()) {
                int alpha = (int) (t * 255 / (Variable.WIDTH * 0.64 - actionBar.getHeight()));
                // Alpha values below 16 give one hex digit and are padded to two, keeping a valid
                // eight-digit ARGB string.
                String color = "#" + (Integer.toHexString(alpha).length() == 1 ? "0" + Integer.toHexString(alpha) : Integer.toHexString(alpha)) + "FFFFFF";
                Log.e("SZH", "color:" + color);
                actionBar.setBackgroundColor(Color.parseColor(color));
            } else {
                actionBar.setBackgroundColor(Color.WHITE);
            }
        }
    }

    @Override
    public void left2Right() {

    }

    @Override
    public void right2Left() {

    }

    private boolean isDestory = false;

    @Override
    public void onPause() {
        try {
            super.onPause();
            if (mActivity.isFinishing()) {
                destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void destroy() {
        // Guards against double teardown, since both onPause and onDestroy may call this.
        if (isDestory) {
            return;
        }
        isDestory = true;
        if (web_view != null) {
            web_view.destroy();
            web_view = null;
        }

        LoginUtil.getInstance(mContext).unregister(this);
        EventUtil.getInstance().unregister(this);
        if (playreceiver != null) {
            // Only a receiver created by initRegisterReceiver is unregistered.
            mContext.unregisterReceiver(playreceiver);
        }
        if (mX5WebViewUtil != null) {
            mX5WebViewUtil.destory();
        }
    }


    /**
     * 权限开启相关
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case X5WebViewUtil.REQUEST_AUDIO://开启音频录制权限
                // Recording starts once for each granted entry and stops at the first denied one.
                for (Integer grantValue : grantResults) {
                    if (grantValue != PackageManager.PERMISSION_GRANTED) {
                        break;
                    } else {
                        mX5WebViewUtil.startRecord();
                    }
                }
                // If audio permission is still missing, a dialog lets the user ask again or
                // cancel.
                if (!PermissionUtil.Audio(mContext)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("提示");
                    builder.setMessage(getResources().getString(R.string.permission_audio));
                    builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            PermissionUtil.AudioPermission((Activity) mContext, X5WebViewUtil.REQUEST_AUDIO);
                        }
                    });
                    builder.setNegativeButton(getResources().getString(R.string.cancel_label), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        if (event != null) {
            // Handles the picked images, the scan result and the WeChat callback delivered over
            // the event bus; other events are left to the base class.
            if (TextUtils.equals(Bimp.imageSelectedItemAction, event.action)) {
                //选择照片结束
                //事件处理，此处imgLlist为选择到站内的图片列表
                ArrayList<ImageItem> imgLlist = (ArrayList<ImageItem>) event.object;
                if (imgLlist != null && imgLlist.size() > 0) {
                    mX5WebViewUtil.chooseImage(imgLlist);
                }
            } else if (EventUtil.isEvent(event, "qrcode_sign", "qrcode_action")) {
                //扫描二维码结束
                //事件处理，此处resultString为二维码解析结果
                String resultString = (String) event.object;
                // The scan reports "1" with a non-empty result and "0" otherwise; the result
                // string is passed either way.
                if (!Util.isEmpty(resultString)) {
                    mX5WebViewUtil.scanQrObserver("1", resultString);
                } else {
                    mX5WebViewUtil.scanQrObserver("0", resultString);
                }

            } else if (EventUtil.isEvent(event, "weixin", "weixin_entry_action")) {
                //微信回调
                mX5WebViewUtil.getResultMap((String) event.object);
            }
        }
    }

    private PlayCompletionBroadCastReceiver playreceiver;

    /**
     * 音频播放后广播
     */
    private void initRegisterReceiver() {
        if (playreceiver != null) {
            return;
        }
        //注册接受播放完成广播
        playreceiver = new PlayCompletionBroadCastReceiver();
        // The action is the package name plus ".complete"; each such broadcast notifies the helper
        // that the voice playback timing has ended.
        IntentFilter filter = new IntentFilter(mContext.getPackageName() + ".complete");
        Util.registerLocalReceiver(mContext, playreceiver, filter);
    }

    private class PlayCompletionBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            mX5WebViewUtil.VoiceTimeObserver();
        }
    }

    /**
     * Main-thread handler. It runs the posted JavaScript callbacks, the share-image script (13), a
     * reload (11) and a toast with the message text (12).
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 13://获取分享图片
                    // Takes the first img element's src as the share image and passes it to the
                    // "android" interface's getShareImg.
                    String js = "javascript:(function(){ var share_img = (document.getElementsByTagName('img'))[0].src;" +
                            "if( !share_img ){share_img = '默认图片路径';}" +
                            "window.android.getShareImg(share_img);})()";
                    mX5WebViewUtil.loadUrl(js);
                    break;
                case 11:
                    showData();
                    break;
                case 12:
                    showToast((String) msg.obj, 0);
                    break;
                default:
                    break;
            }
        }
    };
}
