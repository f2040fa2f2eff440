/*
 * Base fragment for module screens: it sets up shared services on creation, switches between a
 * loading layer, a failure layer and the caller's content view, and fetches data for subclasses.
 * loadData requests a URL, caches valid responses in the local database keyed by that URL, and
 * posts LOAD_DATA_SUCCESS or LOAD_DATA_FAILED messages to the caller's Handler. When the module
 * config enables the nav-bar shortcut, initActionBar adds a shortcut icon and prefetches the
 * shortcut module list, which onMenuClick then shows or hides in a full-screen popup. Back
 * navigation, activity starts from nested fragments and login events from EventBus are also routed
 * through here.
 */
package com.zenbefen.android.factory.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.actionbar.HogeActionBarFragment;
import com.zenbefen.android.factory.adapter.ShortCutAdapter;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.LoginEvent;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.ArrayList;

import net.tsz.afinal.db.FinalDb;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ModuleActivity forwards its swipe callbacks to this fragment's right2Left and left2Right.
 */
public class BaseSimpleFragment extends HogeActionBarFragment implements ModuleBackEvent, View.OnTouchListener {
    /**
     * Created only when attrs/navBarShortCut is true; createShortCut rotates it, so it must be
     * non-null by then.
     */
    protected ImageView shortcut;
    /**
     * Filled by getShortCutData from the network or from the cached database copy; stays null
     * until a load succeeds.
     */
    protected ArrayList<ModuleBean> shortMouleList;
    protected View mContentView;
    protected DataRequestUtil mDataRequestUtil;
    protected LinearLayout mRequestLayout;
    protected LinearLayout mLoadingFailureLayout;
    protected TextView mFailureRetryText;
    protected TextView mFailureSolutionText;
    protected NetworkInfo networkInfo;
    protected TextView solution_text;
    /**
     * Raw "mxu_params" argument string, read in getModuleData.
     */
    protected String mxu_param;
    /**
     * Non-null while the shortcut popup counts as open; onMenuClick uses this to decide between
     * dismissing and creating.
     */
    protected PopupWindow popupWindow;
    /**
     * Status bar height, added to the fallback height in getActionBarHeight.
     */
    protected int barHeight;
    protected FinalDb fdb;

    /**
     * Message.what codes sent to the caller's Handler by loadData: 0 for success, 1 for failure.
     */
    public static final int LOAD_DATA_SUCCESS = 0;
    public static final int LOAD_DATA_FAILED = LOAD_DATA_SUCCESS + 1;
    /**
     * Action bar menu ids 2, 3 and 4; only MENU_SHORTCUT is handled in this class.
     */
    protected final int MENU_SHORTCUT = 2;
    protected final int MENU_SHARE = MENU_SHORTCUT + 1;
    protected final int MENU_COMMENTS = MENU_SHARE + 1;
    protected boolean mCanR2L = true;//是否可从右向左滑动，默认可以
    /**
     * left2Right checks this flag before calling goBack, but right2Left here ignores mCanR2L.
     */
    protected boolean mCanL2R = true;//是否可从左向右滑动，默认可以


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With no app_id in the configuration map the app is restarted and none of the fields
        // below are assigned, so mDataRequestUtil and fdb stay null.
        if (TextUtils.isEmpty(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "app_id", "")))
            Util.restartApplication(getActivity());
        else {
            super.onCreate(savedInstanceState);
            // Screen metrics are measured once; a width of 0 means they have not been initialised
            // yet.
            if (Variable.WIDTH == 0) {
                ScreenUtil.initScreenProperties(mContext);
            }
            // loadData and getShortCutData depend on fdb and mDataRequestUtil being set here.
            fdb = Util.getFinalDb();
            mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);
            mDataRequestUtil = DataRequestUtil.getInstance(getActivity());
            barHeight = ScreenUtil.getStatusBarHeight(mActivity);
        }
    }

    /**
     * 初始化一些基本的View,如请求动画层，加载失败层
     *
     * @param parentView
     */
    public void initBaseViews(View parentView) {
        // Any failure while looking up or styling the layers is caught and printed, so the
        // fragment continues without them.
        try {
            if (parentView != null) {
                // Either layer may be missing from the layout; every later use outside
                // showProgressView null-checks them.
                mRequestLayout = (LinearLayout) parentView.findViewById(R.id.request_layout);
                mLoadingFailureLayout = (LinearLayout) parentView.findViewById(R.id.loading_failure_layout);

                initFailureLayout(mLoadingFailureLayout);

                // Both layers take the configured global background, falling back to #ffffff when
                // the key is absent.
                int bg = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", "#ffffff");
                if (mRequestLayout != null)
                    mRequestLayout.setBackgroundColor(bg);
                if (mLoadingFailureLayout != null) {
                    mLoadingFailureLayout.setBackgroundColor(bg);
                    initFailureLayout(mLoadingFailureLayout);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化加载失败layout
     *
     * @param loadingFailureLayout
     */
    private void initFailureLayout(View loadingFailureLayout) {
        // Does nothing when the layout has no failure layer.
        if (loadingFailureLayout != null) {
            mFailureRetryText = (TextView) loadingFailureLayout.findViewById(R.id.failure_retry_text);
            // Underlines the retry text; this view is not null-checked, so a failure layer must
            // contain it.
            mFailureRetryText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            mFailureSolutionText = (TextView) loadingFailureLayout.findViewById(R.id.failure_solution_text);
            solution_text = (TextView) loadingFailureLayout.findViewById(R.id.solution_text);
            if (mFailureSolutionText != null) {
                // Tapping the short hint hides it and reveals the fuller solution text;
                // showLoadingFailureContainer collapses them again each time the layer reappears.
                mFailureSolutionText.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        Util.setVisibility(mFailureSolutionText, View.GONE);
                        Util.setVisibility(solution_text, View.VISIBLE);
                    }
                });
            }

            // Only attached when mRequestLayout was found, which is why initBaseViews assigns it
            // before calling this method.
            if (mRequestLayout != null) {
                mRequestLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;//使得其他view的OnTouchListener失效
                    }
                });
            }
        }
    }

    /**
     * Selected tab index, read from the "index" string in a bundle or in the arguments; 0 by
     * default.
     */
    protected int index = 0;

    @SuppressLint("NewApi")
    public void setDynamicBundle(Bundle bundle) {
        // The index arrives as a string, for example "2" gives index 2; a non-numeric value throws
        // here, unlike in getModuleData.
        if (bundle.getString("index") != null) {
            index = Integer.valueOf(bundle.getString("index"));
        }
        // Both hooks are empty here and run in this order, after index is updated, for subclasses
        // to override.
        dynamicChangeTab();
        dynamicChangeTabWithBundle(bundle);
    }

    protected void dynamicChangeTab() {
    }

    protected void dynamicChangeTabWithBundle(Bundle bundle) {
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        // Without arguments, mxu_param and index keep their current values.
        if (getArguments() != null) {
            mxu_param = getArguments().getString("mxu_params");
            try {
                // A missing "index" defaults to "0"; an unparsable value is ignored and index
                // stays unchanged.
                index = Integer.valueOf(getArguments().getString("index", "0"));
            } catch (Exception e) {

            }
            // Module data is published to JsonUtil only if at least one of the share title, brief
            // or link is non-empty; otherwise it is cleared with null.
            if (TextUtils.isEmpty(ConfigureUtils.getMultiValue(module_data, "attrs/shareSetTitle", ""))
                    && TextUtils.isEmpty(ConfigureUtils.getMultiValue(module_data, "attrs/shareSetBrief", ""))
                    && TextUtils.isEmpty(ConfigureUtils.getMultiValue(module_data, "attrs/shareSetLink", ""))) {
                JsonUtil.setModuleData(null);
            } else {
                JsonUtil.setModuleData(module_data);
            }
        }
    }

    @Override
    protected void initActionBar() {
        // Adds the shortcut menu and starts fetching its list before the base action bar setup;
        // createShortCut refetches if the list is still empty when tapped.
        if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/navBarShortCut", ""))) {
            shortcut = new ImageView(mContext);
            ThemeUtil.setImageResource(mContext, shortcut, R.drawable.nav_icon_shortcut);
            actionBar.addMenu(MENU_SHORTCUT, shortcut);
            getShortCutData();
        }
        super.initActionBar();
    }

    protected int getActionBarHeight() {
        // Without an action bar, the height is estimated as 45 passed through Util.toDip plus the
        // status bar height.
        return actionBar == null ? Util.toDip(45f) + barHeight : actionBar.getActionBarHeight();
    }

    //actionbar菜单点击
    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        switch (mid) {
            case MENU_SHORTCUT:
                // Acts as a toggle: a tap while the popup exists dismisses it, otherwise a new one
                // is built. The flag is checked again so the id is ignored when the shortcut is
                // not configured.
                if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/navBarShortCut", ""))) {
                    if (popupWindow != null)
                        dismissPopWindow();
                    else
                        createShortCut();
                }
                break;
        }
    }

    /**
     * All showToast overloads delegate to CustomToast; this one uses LENGTH_SHORT and style 0, and
     * the int overloads take a string resource id.
     */
    public void showToast(String info) {
        CustomToast.showToast(mContext, info, Toast.LENGTH_SHORT, 0);
    }

    public void showToast(String info, int style_type) {
        CustomToast.showToast(mContext, info, Toast.LENGTH_SHORT, style_type);
    }

    public void showToast(String info, int duration, int style_type) {
        CustomToast.showToast(mContext, info, duration, style_type);
    }

    public void showToast(int info, int style_type) {
        CustomToast.showToast(mContext, info, Toast.LENGTH_SHORT, style_type);
    }

    public void showToast(int info, int duration, int style_type) {
        CustomToast.showToast(mContext, info, duration, style_type);
    }

    /**
     * 显示内容布局 ，此时加载布局已经隐藏
     *
     * @param animator_flag      是否需要动画
     * @param child_content_view 内容布局
     */
    protected void showContentView(boolean animator_flag, View child_content_view) {
        // Each view changes only when it is in the opposite state, so repeated calls do not replay
        // fade animations.
        if (mRequestLayout != null && mRequestLayout.getVisibility() == View.VISIBLE) {
            if (animator_flag) {
                Animation textFadeModuleAction = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
                mRequestLayout.startAnimation(textFadeModuleAction);
            }
            mRequestLayout.setVisibility(View.GONE);
        }

        if (mLoadingFailureLayout != null && mLoadingFailureLayout.getVisibility() == View.VISIBLE) {
            if (animator_flag) {
                Animation textFadeModuleAction = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
                mLoadingFailureLayout.startAnimation(textFadeModuleAction);
            }
            mLoadingFailureLayout.setVisibility(View.GONE);
        }

        // Content is shown only if it is currently GONE; INVISIBLE content is left as it is.
        if (child_content_view != null && child_content_view.getVisibility() == View.GONE) {
            if (animator_flag) {
                Animation textFadeModuleAction = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
                child_content_view.startAnimation(textFadeModuleAction);
            }
            child_content_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示进度布局、即请求数据的时候显示
     *
     * @param animator_flag      是否需要动画
     * @param child_content_view 内容布局
     */
    protected void showProgressView(boolean animator_flag, View child_content_view) {
        // Unlike the other two switchers, this one assumes both layers exist, so initBaseViews
        // must have found them first.
        if (mRequestLayout.getVisibility() == View.GONE) {
            if (animator_flag) {
                Animation textFadeModuleAction = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
                mRequestLayout.startAnimation(textFadeModuleAction);
            }
            mRequestLayout.setVisibility(View.VISIBLE);
        }

        if (mLoadingFailureLayout.getVisibility() == View.VISIBLE) {
            if (animator_flag) {
                Animation textFadeModuleAction = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
                mLoadingFailureLayout.startAnimation(textFadeModuleAction);
            }
            mLoadingFailureLayout.setVisibility(View.GONE);
        }

        if (child_content_view != null && child_content_view.getVisibility() == View.VISIBLE) {
            if (animator_flag) {
                Animation textFadeModuleAction = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
                child_content_view.startAnimation(textFadeModuleAction);
            }
            child_content_view.setVisibility(View.GONE);
        }
    }

    /**
     * 动画显示loading失败的提示布局
     *
     * @param animator_flag      是否需要动画
     * @param child_content_view 内容布局
     */
    protected void showLoadingFailureContainer(boolean animator_flag, View child_content_view) {
        // Hides the loading layer, shows the failure layer and hides the content, fading each one
        // only when it actually changes state.
        if (mRequestLayout != null && mRequestLayout.getVisibility() == View.VISIBLE) {
            if (animator_flag) {
                Animation textFadeModuleAction = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
                mRequestLayout.startAnimation(textFadeModuleAction);
            }
            Util.setVisibility(mRequestLayout, View.GONE);
        }

        if (mLoadingFailureLayout != null && mLoadingFailureLayout.getVisibility() == View.GONE) {
            if (animator_flag) {
                Animation textFadeModuleAction = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
                mLoadingFailureLayout.startAnimation(textFadeModuleAction);
            }
            // The solution hint is visible only when offline; INVISIBLE keeps its space in the
            // layout when online. The longer solution text is always reset to hidden.
            if (!Util.isConnected()) {
                Util.setVisibility(mFailureSolutionText, View.VISIBLE);
            } else {
                Util.setVisibility(mFailureSolutionText, View.INVISIBLE);
            }
            Util.setVisibility(solution_text, View.GONE);
            Util.setVisibility(mLoadingFailureLayout, View.VISIBLE);
        }
        // child_content_view must be non-null here; there is no check as in the other switchers.
        if (child_content_view.getVisibility() == View.VISIBLE) {
            if (animator_flag) {
                Animation textFadeModuleAction = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
                child_content_view.startAnimation(textFadeModuleAction);
            }
            Util.setVisibility(child_content_view, View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Cancels the pending requests that DataRequestUtil associates with mContext.
     */
    protected void destoryRequest() {//销毁网络请求
        if (mDataRequestUtil != null) {
            mDataRequestUtil.cancel(mContext);
        }
    }

    @Override
    public void onDestroy() {
        // A NullPointerException from the superclass is swallowed so that request cancellation
        // below still runs.
        try {
            super.onDestroy();
        } catch (NullPointerException e) {
            e.getStackTrace();
        }
        destoryRequest();
        System.gc();
    }

    /**
     * Empty here, so a right-to-left swipe does nothing unless a subclass overrides it.
     */
    public void right2Left() {

    }

    public void left2Right() {
        if (mCanL2R) {
            goBack();
        }
    }

    /**
     * Even when offline, it shows a toast and still sends the request. The handler receives the
     * response or error string as Message.obj, after delayMillis when it is positive or
     * immediately otherwise.
     */
    public void loadData(final String url, final Handler handler, final long delayMillis) {
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 101);
        }
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                // Invalid responses are not cached and are delivered as LOAD_DATA_FAILED.
                if (ValidateHelper.isHogeValidData(mActivity, response)) {
                    // The response is cached under its URL so that later lookups by the same URL
                    // can find it.
                    Util.save(fdb, DBListBean.class, response, url);
                    // Only success messages carry the URL in their data bundle, so one handler can
                    // tell several requests apart.
                    Message message = handler.obtainMessage(LOAD_DATA_SUCCESS, response);
                    Bundle data = new Bundle();
                    data.putString("url", url);
                    message.setData(data);
                    if (delayMillis > 0) {
                        handler.sendMessageDelayed(message, delayMillis);
                    } else {
                        message.sendToTarget();
                    }
                } else {
                    // On failure only the loading layer is hidden; showing the failure layer is
                    // left to the handler.
                    if (mRequestLayout != null)
                        mRequestLayout.setVisibility(View.GONE);
                    Message msg = handler.obtainMessage(LOAD_DATA_FAILED, response);
                    if (delayMillis > 0) {
                        handler.sendMessageDelayed(msg, delayMillis);
                    } else {
                        msg.sendToTarget();
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                if (mRequestLayout != null)
                    mRequestLayout.setVisibility(View.GONE);
                // The error toast appears only when connected, because the offline case already
                // showed a toast when the request started.
                if (Util.isConnected())
                    showToast(R.string.error_connection, 101);
                Message msg = handler.obtainMessage(LOAD_DATA_FAILED, error);
                if (delayMillis > 0) {
                    handler.sendMessageDelayed(msg, delayMillis);
                } else {
                    msg.sendToTarget();
                }
            }
        });
    }

    /**
     * 点击shortcut创建的popupwindow
     */
    public void createShortCut() {
        // With no list yet, it shows a toast, refetches and returns; the user must tap again after
        // the data arrives.
        if (shortMouleList == null || shortMouleList.size() == 0) {
            showToast("没有相关数据", 101);
            getShortCutData();
            return;
        }

        // The icon turns from 0 to 45 degrees on open; the dismiss listener turns it back from 45
        // to 0.
        shortcut.startAnimation(getRotateAnim(0f, 45f));

        View popupWindow_view = LayoutInflater.from(mContext).inflate(
                R.layout.shortcut_grid_layout, null, false);

        ListView listView = (ListView) popupWindow_view.findViewById(R.id.list_layout);

        ShortCutAdapter shortAdapter = new ShortCutAdapter(mContext,
                shortMouleList, new ShortCutAdapter.OnShortCutClickListener() {

            @Override
            public void onShortCutClick(View view) {
                dismissPopWindow();
            }
        });
        listView.setAdapter(shortAdapter);

        // A full-screen, focusable popup anchored below the action bar.
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                shortcut.startAnimation(getRotateAnim(45f, 0f));
            }
        });
        popupWindow.showAsDropDown(actionBar);
        popupWindow_view.setFocusable(true);
        popupWindow_view.setFocusableInTouchMode(true);
        // A touch on the popup's root view closes it.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                dismissPopWindow();
                return false;
            }
        });
        // The back key closes the popup and is consumed; other keys pass through.
        popupWindow_view.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean isPop = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissPopWindow();
                    isPop = true;
                }
                return isPop;
            }
        });
    }

    /**
     * Clears the reference even if the popup was already dismissed, so the next menu tap builds a
     * fresh one.
     */
    private void dismissPopWindow() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = null;
        }
    }

    public void getShortCutData() {
        // The shortcut API URL is taken from the api_data config under "shortcut".
        final String url = ConfigureUtils.getUrl(api_data, "shortcut");
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                // The list comes from the "module" key; the response is cached and the list
                // replaced only when that value is non-empty.
                if (ValidateHelper.isHogeValidData(mContext, response)) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        String dataValue = JsonUtil.parseJsonBykey(obj, "module");

                        if (!TextUtils.isEmpty(dataValue)) {
                            shortMouleList = (ArrayList<ModuleBean>) JsonUtil.getModuleData(dataValue, mContext);
                            Util.save(fdb, DBListBean.class, response, url);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                // When the request fails, it falls back to the last cached response for the same
                // URL; nothing changes if none is cached.
                DBListBean listBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
                if (listBean != null) {
                    try {
                        JSONObject obj = new JSONObject(listBean.getData());
                        String dataValue = JsonUtil.parseJsonBykey(obj, "module");

                        if (!TextUtils.isEmpty(dataValue)) {
                            shortMouleList = (ArrayList<ModuleBean>) JsonUtil.getModuleData(dataValue, mContext);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    protected RotateAnimation getRotateAnim(Float startValue, Float endValue) {
        // Rotates around the view's centre over 300 ms; fillAfter keeps the final angle, so the
        // icon stays at 45 degrees while the popup is open.
        RotateAnimation animation = new RotateAnimation(startValue, endValue, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        animation.setStartOffset(0);
        return animation;
    }

    protected SharedPreferenceService mSharedPreferenceService = null;

    @Override
    public void goBack() {
        // In the tabbed main UI a "more" module closes its activity and any other returns home;
        // every other UI goes home. The hosting activity must implement HomeEvent for the cast.
        MainUI mainui = ConfigureUtils.getMainUI();
        switch (mainui) {
            case tabbed:
                if (ConfigureUtils.isMoreModule(sign)) {//更多模块
                    getActivity().finish();
                } else {
                    ((HomeEvent) getActivity()).toHome();
                }
                break;
            default:
                ((HomeEvent) getActivity()).toHome();
                break;
        }
    }

    /**
     * 由最外层的父fragment开启activity，没有父fragment时由自身开启
     */
    public void startActivityForResultByChild(Intent intent, int requestCode) {
        // The request is sent from the topmost ancestor fragment, so that fragment receives the
        // result.
        Fragment rootFragment = getRootFragment();
        if (rootFragment != null) rootFragment.startActivityForResult(intent, requestCode);
        else startActivityForResult(intent, requestCode);
    }

    private Fragment getRootFragment() {
        // Walks up the parent chain, so a fragment C inside B inside A returns A; a fragment that
        // is not nested returns null.
        Fragment parentFragment = getParentFragment();
        if (parentFragment == null)
            return null;
        while (parentFragment.getParentFragment() != null)
            parentFragment = parentFragment.getParentFragment();
        return parentFragment;
    }

    /**
     * eventBus订阅登录事件
     *
     * @param event 登录事件。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        // Handles the event when its action is null, which applies to every subscriber, or when it
        // names this exact class.
        if (event.getAction() == null || getClass().getName().equals(event.getAction())) {
            LoginUtil.getInstance(mContext).onEventMainThread(event, this);
        }
    }

    /**
     * eventBus订阅事件总线
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {
    }

    /**
     * Never consumes the touch, so the event continues to other handlers.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
