/*
 * Base activity that, once the app configuration holds an app_id, reads the module's config and
 * API maps from the intent's "extra" bundle, gets shared helpers and listens for connectivity
 * changes until onDestroy. Subclasses whose layout includes the request and loading-failure
 * layouts call initBaseViews after setting content. They then switch between loading, failure and
 * content states with showProgressView, showLoadingFailureContainer and showContentView.
 * dispatchTouchEvent turns near-horizontal or near-vertical swipes into the right2Left,
 * left2Right, up2down and down2up hooks before normal dispatch. getResources resets the
 * configuration on every lookup while keeping the current locales.
 */
package com.zenbefen.android.factory.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.LoginEvent;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.Map;

import net.tsz.afinal.db.FinalDb;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 此类为acitivity的基类
 * 此类继承自BaseFragmentActivity
 *
 */
public class BaseActivity extends BaseFragmentActivity {
    public static final int LOAD_DATA_SUCCESS = 0;
    public static final int LOAD_DATA_FAILED = 1;
    /**
     * activity传过来的bundle信息
     */
    protected Bundle bundle;
    /**
     * 当前模块的各个配置信息
     */
    protected Map<String, String> module_data;
    /**
     * 当前模块api数据
     */
    protected Map<String, String> api_data;
    /**
     * 当前模块的sign
     */
    protected String sign;
    /**
     * 数据请求类
     */
    protected DataRequestUtil mDataRequestUtil;
    /**
     * 是否能够右->左切换
     */
    protected boolean mCanR2L = true;
    /**
     * 是否能够左->右切换
     */
    protected boolean mCanL2R = true;
    /**
     * 本地缓存
     */
    protected FinalDb fdb;
    /**
     * 数据加载中显示的layout
     */
    protected LinearLayout mRequestLayout;
    /**
     * 数据加载失败时显示的layout
     */
    protected LinearLayout mLoadingFailureLayout;
    /**
     * 数据加载失败时还可以重试的提示信息
     */
    protected TextView mFailureRetryText;
    /**
     * 数据加载失败时有解决方案的提示信息
     */
    protected TextView mFailureSolutionText;
    /**
     * 数据加载失败时有解决方案具体执行内容
     */
    protected TextView solution_text;
    /**
     * 为本地化存储数据提供接口、当前以及之前存储文件
     */
    protected SharedPreferenceService mSharedPreferenceService = null;
    /**
     * 当前网络链接信息
     */
    protected NetworkInfo networkInfo;
    /**
     * Set only after the connectivity receiver is registered, so onDestroy unregisters it only
     * when onCreate took the normal path; unregistering a receiver that was never registered
     * throws IllegalArgumentException.
     */
    private boolean mReceiverRegistered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /** 获取基础配置信息 **/
        if (TextUtils.isEmpty(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "app_id", ""))) {
            Util.restartApplication(this);
        } else {
            super.onCreate(savedInstanceState);

            // Module data is read right after super.onCreate, so a subclass that calls super first
            // already has sign, module_data and api_data for its own setup.
            getModuleData();
            // Screen properties are measured once per process; a width of 0 means they have not
            // been initialised yet.
            if (com.zenbefen.android.factory.variable.Variable.WIDTH == 0) {
                ScreenUtil.initScreenProperties(this);
            }
            fdb = Util.getFinalDb();
            mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);
            mDataRequestUtil = DataRequestUtil.getInstance(mContext);
            // The receiver refreshes networkInfo on every connectivity change; it stays registered
            // until onDestroy.
            registerReceiver(mBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            mReceiverRegistered = true;
        }

    }

    /**
     * 获取当前模块的配置信息
     */
    protected void getModuleData() {
        // The fields are set only if the intent carries a Bundle under "extra"; otherwise bundle,
        // sign, module_data and api_data keep their previous values, which are null on the first
        // call.
        Object extra = getIntent().getBundleExtra("extra");
        if (extra instanceof Bundle) {
            bundle = getIntent().getBundleExtra("extra");
            sign = bundle != null ? bundle.getString("sign") : "";
            module_data = ConfigureUtils.getModuleData(sign);
            // The module's "api" entry is converted into a map; api_data stays null when no module
            // config exists for this sign.
            api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
        }
    }

    /**
     * 初始化当前activity中的布局（仅针对含有数据加载失败布局的activity生效）
     */
    public void initBaseViews() {
        // Both overlays are optional; a layout missing from the content leaves its field null, and
        // every show method checks for null before using it.
        try {
            mRequestLayout = (LinearLayout) findViewById(R.id.request_layout);
            mLoadingFailureLayout = (LinearLayout) findViewById(R.id.loading_failure_layout);
            // Both overlays get the configured global background colour, which defaults to white
            // when attrs/globalBackground is unset.
            int bg = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", "#ffffff");
            if (mRequestLayout != null) {
                mRequestLayout.setBackgroundColor(bg);
            }
            if (mLoadingFailureLayout != null) {
                mLoadingFailureLayout.setBackgroundColor(bg);
                initFailureLayout(mLoadingFailureLayout);
            }
        } catch (Exception e) {
            // A ClassCastException from a view that is not a LinearLayout ends up here, leaving
            // the fields set up only partly.
            e.printStackTrace();
        }
    }

    /**
     * 初始化当前activity中的布局
     *
     * @param   view
     */
    public void initBaseViews(View view) {
        // Same as initBaseViews() but searches inside the given view, for content not set directly
        // on the activity; a null view does nothing.
        if (view != null) {
            try {
                mRequestLayout = (LinearLayout) view.findViewById(R.id.request_layout);
                mLoadingFailureLayout = (LinearLayout) view.findViewById(R.id.loading_failure_layout);
                int bg = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", "#ffffff");
                if (mRequestLayout != null) {
                    mRequestLayout.setBackgroundColor(bg);
                }
                if (mLoadingFailureLayout != null) {
                    mLoadingFailureLayout.setBackgroundColor(bg);
                    initFailureLayout(mLoadingFailureLayout);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 数据加载失败界面显示
     *
     * @param   view
     */
    private void initFailureLayout(View view) {
        if (view != null) {
            mFailureRetryText = (TextView) view.findViewById(R.id.failure_retry_text);
            // The retry text is drawn underlined so it reads as a clickable link.
            mFailureRetryText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            mFailureSolutionText = (TextView) view.findViewById(R.id.failure_solution_text);
            solution_text = (TextView) view.findViewById(R.id.solution_text);
            if (mFailureSolutionText != null) {
                // Tapping the solution prompt hides it and shows the detailed solution text in its
                // place.
                mFailureSolutionText.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View view) {
                        Util.setVisibility(mFailureSolutionText, View.GONE);
                        Util.setVisibility(solution_text, View.VISIBLE);
                    }
                });
            }

            /**
             * 拦截触摸事件，阻断请求布局下方的点击
             */
            if (mRequestLayout != null) {
                // This listener is attached only here, so the request layout blocks touches only
                // when a failure layout was also found.
                mRequestLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View arg0, MotionEvent arg1) {
                        return true;
                    }
                });
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are routed to goBack, which subclasses can override; super.onKeyDown is
        // never called, for any key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            goBack();
        }
        return false;
    }

    /**
     * 带有rq参数的跳转到新的activity
     */
    public void startActivityForResult2(
            Intent intent,
            int requestCode
    ) {
        // Calls straight through to the framework; this method and the other start and goBack
        // variants add no transition of their own, so they behave differently only where a
        // subclass overrides them.
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转到新的activity无切换动画效果
     */
    public void startActivityNoAnim(Intent it) {
        super.startActivity(it);
    }

    /**
     * 跳转到新的activity
     */
    public void startActivitySR_FO(Intent it) {
        super.startActivity(it);
    }

    /**
     * 跳转到新的activity
     */
    public void startActivityB2T(Intent intent) {
        super.startActivity(intent);
    }

    /**
     * 返回前一个activity无切换动画效果
     */
    public void goBack() {
        // onKeyDown uses this as the back-key hook; by default it only finishes the activity.
        finish();
    }

    /**
     * 返回前一个activity
     */
    public void goBackT2B() {
        finish();
    }

    /**
     * 返回前一个activity
     */
    public void goBackFI_SR() {
        finish();
    }

    @Override
    protected void onResume() {
        // Statistics calls are paired in onResume and onPause so that each visible period is
        // reported.
        super.onResume();
        /**第三方统计**/
        ThirdStatisticsUtil.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ThirdStatisticsUtil.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        System.gc();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests registered under this context; the null check covers the restart path
        // in onCreate, where the helper was never assigned.
        if (mDataRequestUtil != null) {
            mDataRequestUtil.cancel(mContext);
        }
        if (mReceiverRegistered) {
            unregisterReceiver(mBroadcastReceiver);
            mReceiverRegistered = false;
        }

        // Helper references are dropped after destruction, so a callback that runs later sees
        // null.
        mSharedPreferenceService = null;
        fdb = null;
    }

    //显示自定义toast
    public void showToast(String text, int length) {
        // The overloads without a duration pass 0 to CustomToast.
        CustomToast.showToast(mContext, text, 0, length);
    }

    public void showToast(String text, int duration, int length) {
        CustomToast.showToast(mContext, text, duration, length);
    }

    public void showToast(int text, int length) {
        CustomToast.showToast(mContext, text, 0, length);
    }

    public void showToast(int text, int duration, int length) {
        CustomToast.showToast(mContext, text, duration, length);
    }

    /**
     * 右->左滑动时回调
     */
    public void right2Left() {

    }

    /**
     * 左->右滑动时回调
     */
    public void left2Right() {

    }

    /**
     * 上->下滑动时回调
     */
    public void up2down() {

    }

    /**
     * 下->上滑动时回调
     */
    public void down2up() {

    }

    /**
     * Pointer coordinates of the last ACTION_DOWN and ACTION_UP; they persist between
     * dispatchTouchEvent calls so a swipe can be measured.
     */
    int x1 = 0;
    int y1 = 0;
    int x2 = 0;
    int y2 = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean flag = false;

        // getAction is not masked, so secondary-pointer down and up actions match no case and
        // never start or end a swipe.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x1 = (int) ev.getX();
                y1 = (int) ev.getY();
                break;
            case MotionEvent.ACTION_UP:

                x2 = (int) ev.getX();
                y2 = (int) ev.getY();

                // A swipe counts when its long axis exceeds Variable.LEFT_RIGHT_DISTANCE and the
                // ratio of the short axis to the long axis is below tan 15°, about 0.268. Example:
                // down at (500,400) and up at (200,450) give absx 300 and absy 50, a ratio of
                // 0.167, so right2Left fires if mCanR2L is set and 300 exceeds the threshold.
                int absy = Math.abs(y1 - y2);
                int absx = Math.abs(x1 - x2);

                double angle = Math.toRadians(15);//弧度
                // Horizontal is checked first: a gesture long enough on both axes is judged only
                // as horizontal, and if it is too diagonal it triggers nothing.
                if (absx > Variable.LEFT_RIGHT_DISTANCE) {
                    double tan = (double) absy / (double) absx;
                    if (tan < Math.tan(angle)) {
                        if (x1 > x2) {
                            if (mCanR2L) {
                                right2Left();
                            }
                        } else {
                            if (mCanL2R) {
                                left2Right();
                            }
                        }
                    }
                } else if (absy > Variable.LEFT_RIGHT_DISTANCE) {
                    double tan = (double) absx / (double) absy;
                    if (tan < Math.tan(angle)) {
                        if (y1 > y2) {
                            down2up();
                        } else {
                            up2down();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }

        // Swipe hooks run before the views see the event, and the event is always dispatched
        // afterwards; an exception thrown during dispatch is printed and the event is reported as
        // unhandled.
        try {
            flag = super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Dispatches without swipe detection or exception catching.
     */
    public boolean myDispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 广播接收器
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
                // 网络状态改变
                netChangeListener();
            }
        }

    };

    /**
     * Stores the currently active network, which is null when there is no connection; a subclass
     * override that skips super leaves networkInfo unchanged.
     */
    protected void netChangeListener() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = manager.getActiveNetworkInfo();
    }


    /**
     * 获取actionView
     *
     * @param   drawable_id
     * @return
     */
    public View getActionView(int drawable_id) {
        // Builds a 45dp square themed icon with 7dp padding on each side, leaving a 31dp area for
        // the image.
        ImageView imageview = new ImageView(this);
        ThemeUtil.setImageResource(mContext, imageview, drawable_id);
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(Util.toDip(45.0f), Util.toDip(45.0f));
        int p = Util.toDip(7.0f);
        imageview.setPadding(p, p, p, p);
        imageview.setLayoutParams(lp);
        return imageview;
    }

    /**
     * 显示主view
     *
     * @param   isNeedFadeAnim 是否需要淡入淡出动画
     * @param   mContentLayout
     */
    protected void showContentView(boolean isNeedFadeAnim, View mContentLayout) {
        // Each show method changes only views whose visibility differs from the target state, so
        // repeated calls neither restart animations nor touch views already in place.
        if (mRequestLayout != null && mRequestLayout.getVisibility() == View.VISIBLE) {
            if (isNeedFadeAnim) {
                mRequestLayout.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
            }
            mRequestLayout.setVisibility(View.GONE);
        }
        if (mLoadingFailureLayout != null && mLoadingFailureLayout.getVisibility() == View.VISIBLE) {
            if (isNeedFadeAnim) {
                mLoadingFailureLayout.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
            }
            mLoadingFailureLayout.setVisibility(View.GONE);
        }

        // Content is shown only when it is GONE; an INVISIBLE content view stays hidden.
        if (mContentLayout != null && mContentLayout.getVisibility() == View.GONE) {
            if (isNeedFadeAnim) {
                mContentLayout.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
            }
            mContentLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 显示进度view
     *
     * @param   isNeedFadeAnim 是否需要淡入淡出动画
     * @param   mContentLayout
     */
    protected void showProgressView(boolean isNeedFadeAnim, View mContentLayout) {
        // The visibility checks compare exactly against GONE or VISIBLE, so a view set to
        // INVISIBLE is left as it is.
        if (mRequestLayout != null && mRequestLayout.getVisibility() == View.GONE) {
            if (isNeedFadeAnim) {
                mRequestLayout.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
            }
            mRequestLayout.setVisibility(View.VISIBLE);
        }
        if (mLoadingFailureLayout != null && mLoadingFailureLayout.getVisibility() == View.VISIBLE) {
            if (isNeedFadeAnim) {
                mLoadingFailureLayout.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
            }
            mLoadingFailureLayout.setVisibility(View.GONE);
        }
        if (mContentLayout != null && mContentLayout.getVisibility() == View.VISIBLE) {
            if (isNeedFadeAnim) {
                mContentLayout.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
            }
            mContentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示加载失败的view
     *
     * @param   isNeedFadeAnim 是否需要淡入淡出动画
     * @param   mContentLayout
     */
    protected void showLoadingFailureContainer(boolean isNeedFadeAnim, View mContentLayout) {
        // Same pattern as showProgressView, with the failure overlay as the one made visible.
        if (mRequestLayout != null && mRequestLayout.getVisibility() == View.VISIBLE) {
            if (isNeedFadeAnim) {
                mRequestLayout.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
            }
            mRequestLayout.setVisibility(View.GONE);
        }
        if (mLoadingFailureLayout != null && mLoadingFailureLayout.getVisibility() == View.GONE) {
            if (isNeedFadeAnim) {
                mLoadingFailureLayout.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
            }
            mLoadingFailureLayout.setVisibility(View.VISIBLE);
        }
        if (mContentLayout != null && mContentLayout.getVisibility() == View.VISIBLE) {
            if (isNeedFadeAnim) {
                mContentLayout.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
            }
            mContentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * LoginClient统一处理登录后的回调 如果需要处理更多业务逻辑 重载即可
     *
     * @param   loginEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent loginEvent) {
        // Each subscriber receives every LoginEvent; only the activity whose class name equals the
        // event's action forwards it to LoginUtil.
        if (getClass().getName().equals(loginEvent.action)) {
            LoginUtil.getInstance(mContext).onEventMainThread(loginEvent);
        }
    }

    /**
     * Empty hook for general events, for subclasses to override.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean eventBean) {

    }

    /**
     * 每次获取资源时重置为默认配置（保留所选语言）
     */
    Configuration config;

    @Override
    public Resources getResources() {
        // Every call resets the shared Resources configuration to defaults except its locales, so
        // settings such as font scale are discarded while the chosen language is kept;
        // updateConfiguration changes the Resources object itself, not a copy.
        Resources res = super.getResources();
        if (config == null) {
            config = new Configuration();
        }
        config.setToDefaults();
        config.setLocales(res.getConfiguration().getLocales());
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
}
