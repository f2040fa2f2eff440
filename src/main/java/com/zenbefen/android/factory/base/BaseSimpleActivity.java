/*
 * A base activity that sets up shared services, listens for network changes, switches between
 * loading, failure and content layers, detects horizontal swipes and routes activity results into
 * fragments. onCreate first requires an app_id in the global configuration map; without one it
 * calls Util.restartApplication and returns before any other setup. Subclasses then call
 * initBaseViews to find the request and failure layouts, and switch them with showProgressView,
 * showContentView and showLoadingFailureContainer as loadData reports results. loadData hands the
 * raw result string to the caller's Handler as LOAD_DATA_SUCCESS or LOAD_DATA_FAILED. Touches pass
 * through a swipe check before normal dispatch.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.actionbar.HogeActionBarActivity;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.LoginEvent;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.List;

import net.tsz.afinal.db.FinalDb;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseSimpleActivity extends HogeActionBarActivity {

    /**
     * These are the Message.what codes that loadData sends, so a Handler compares msg.what against
     * them to tell success from failure.
     */
    public static final int LOAD_DATA_FAILED = 1;
    public static final int LOAD_DATA_SUCCESS = 0;
    public final int MENU_SHARE = 3;
    public final int MENU_COMMENTS = 4;
    public final int MENU_FAVOR = 5;
    /**
     * Refreshed from ConnectivityManager on each connectivity broadcast; it stays null until one
     * arrives and is null whenever there is no active network.
     */
    protected NetworkInfo networkInfo;
    protected FinalDb fdb;
    protected TextView mFailureRetryText;
    protected TextView mFailureSolutionText;
    protected TextView solution_text;
    protected LinearLayout mLoadingFailureLayout;
    protected LinearLayout mRequestLayout;
    protected DataRequestUtil mDataRequestUtil;
    /**
     * Subclasses clear these to block one swipe direction. mCanL2R is set back to true on every
     * ACTION_DOWN, while mCanR2L keeps whatever a subclass last set.
     */
    protected boolean mCanR2L = true;
    protected boolean mCanL2R = true;
    protected SharedPreferenceService mSharedPreferenceService = null;
    /**
     * Set only once onCreate gets past its app_id check and registers the receiver, so onDestroy
     * never unregisters a receiver that was not registered.
     */
    private boolean mReceiverRegistered = false;

    /**
     * Runs on each connectivity broadcast; an override that calls super keeps networkInfo current.
     */
    protected void netChangeListener() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        networkInfo = connectivityManager.getActiveNetworkInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Returning here skips super.onCreate and all setup below, so mDataRequestUtil stays null
        // and the receiver stays unregistered.
        if (TextUtils.isEmpty(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "app_id", ""))) {
            Util.restartApplication(this);
            return;
        }

        super.onCreate(savedInstanceState);

        // Screen properties are shared statics, and a zero width is taken to mean they are not yet
        // initialised, so only the first activity to get here measures them.
        if (Variable.WIDTH == 0) {
            ScreenUtil.initScreenProperties(this);
        }

        fdb = Util.getFinalDb();
        mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);

        // Paired with the unregister in onDestroy; every CONNECTIVITY_ACTION broadcast after this
        // refreshes networkInfo.
        registerReceiver(mBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        mReceiverRegistered = true;
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
                netChangeListener();
            }
        }
    };

    @Override
    public void onMenuClick(int mid, View v) {
        // Menu id -2 acts as back. It goes through goBack, so in landscape it rotates to portrait
        // instead of finishing.
        switch (mid) {
            case -2:
                goBack();
                break;

            default:
                break;
        }
    }

    /**
     * 获取模块配置
     */
    @Override
    protected void getModuleData() {
        super.getModuleData();
        // Module data goes to JsonUtil only when at least one of the share title, brief or link
        // attributes is non-empty; otherwise null is passed. Nothing is set when bundle is null.
        if (bundle != null) {
            JsonUtil.setModuleData((!TextUtils.isEmpty(ConfigureUtils.getMultiValue(module_data,
                    "attrs/shareSetTitle", ""))
                    || !TextUtils.isEmpty(ConfigureUtils.getMultiValue(module_data,
                    "attrs/shareSetBrief", ""))
                    || !TextUtils.isEmpty(ConfigureUtils.getMultiValue(module_data,
                    "attrs/shareSetLink", ""))) ? module_data : null);
        }
    }

    /**
     * 初始化views
     */
    public void initBaseViews() {
        // Looks up both layouts in the activity's content view, so call it after setContentView; a
        // layout that is missing leaves its field null. Exceptions are printed and swallowed,
        // leaving the fields as far as they got.
        try {
            mRequestLayout = (LinearLayout) findViewById(R.id.request_layout);
            mLoadingFailureLayout = (LinearLayout) findViewById(R.id.loading_failure_layout);

            //设置背景
            int bg = ConfigureUtils.getMultiColor(ConfigureUtils.config_map,
                    "attrs/globalBackground", "#ffffff");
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

    /**
     * Same as initBaseViews() but searches inside the given view; a null view leaves every field
     * unchanged.
     */
    public void initBaseViews(View view) {
        if (view != null) {
            try {
                mRequestLayout = (LinearLayout) view.findViewById(R.id.request_layout);
                mLoadingFailureLayout = (LinearLayout) view.findViewById(R.id.loading_failure_layout);
                //设置背景
                int bg = ConfigureUtils.getMultiColor(ConfigureUtils.config_map,
                        "attrs/globalBackground", "#ffffff");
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
     * Caches the retry and solution texts that showLoadingFailureContainer later toggles. The
     * retry text is underlined so it reads as a link.
     */
    private void initFailureLayout(View view) {
        // 初始化view
        if (view != null) {
            mFailureRetryText = (TextView) view.findViewById(R.id.failure_retry_text);
            mFailureRetryText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            mFailureSolutionText = (TextView) view.findViewById(R.id.failure_solution_text);
            solution_text = (TextView) view.findViewById(R.id.solution_text);

            // 如何解决按钮
            if (mFailureSolutionText != null) {
                // A tap swaps the prompt for the solution text. showLoadingFailureContainer resets
                // both texts each time the failure layer appears.
                mFailureSolutionText.setOnClickListener(new OnClickEffectiveListener() {

                    @Override
                    public void onClickEffective(View v) {
                        Util.setVisibility(mFailureSolutionText, View.GONE);
                        Util.setVisibility(solution_text, View.VISIBLE);
                    }
                });
            }

            // 屏蔽加载层下边的点击事件
            if (mRequestLayout != null) {
                // Consuming every touch on the loading layer stops taps from reaching views
                // beneath it while it shows. It is installed here, so the failure layout must also
                // have been found.
                mRequestLayout.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
            }
        }

    }

    /**
     * Start and end points of the current gesture in pixels, kept from ACTION_DOWN until
     * ACTION_UP.
     */
    int x1 = 0;
    int y1 = 0;
    int x2 = 0;
    int y2 = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 水平滑动超过距离且角度小于15度时触发左右滑动回调
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mCanL2R = true;
                x1 = (int) ev.getX();
                y1 = (int) ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                x2 = (int) ev.getX();
                y2 = (int) ev.getY();

                // Example: down at (100,200) and up at (400,260) gives absx 300 and absy 60. The
                // ratio 0.2 is below tan 15°, about 0.268, so if 300 exceeds LEFT_RIGHT_DISTANCE,
                // x1 < x2 calls left2Right. A move of (300,100) gives a ratio of 0.33 and is
                // ignored.
                int absy = Math.abs(y1 - y2);
                int absx = Math.abs(x1 - x2);
                double a = Math.toRadians(15);
                if (absx > Variable.LEFT_RIGHT_DISTANCE) {
                    if (((double) absy / absx) < Math.tan(a)) {
                        if (x1 > x2) {
                            if (mCanR2L) {
                                right2Left();// 向左
                            }
                        } else {
                            if (mCanL2R) {
                                left2Right();// 向右
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
        // The swipe check only observes events, so every event is still dispatched normally to
        // child views. An Exception or OutOfMemoryError during dispatch is swallowed and reported
        // as not handled.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return false;
        } catch (OutOfMemoryError oom) {
            return false;
        }
    }

    /**
     * 向右滑动，销毁当前页面
     */
    protected void left2Right() {
        // The default swipe-right action is the same as back, including the landscape case.
        goBack();
    }

    /**
     * 向左滑动，切换到下一个页面
     */
    protected void right2Left() {
    }


    /**
     * Toast分格式封装
     */
    public void showToast(String msg) {
        // Type 0 is the style used when no type is given; CustomToast decides what each type
        // means.
        CustomToast.showToast(mContext, msg, Toast.LENGTH_SHORT, 0);
    }

    public void showToast(String msg, int type) {
        CustomToast.showToast(mContext, msg, Toast.LENGTH_SHORT, type);
    }

    public void showToast(String msg, int time, int type) {
        CustomToast.showToast(mContext, msg, time, type);
    }

    public void showToast(int resId, int type) {
        CustomToast.showToast(mContext, resId, Toast.LENGTH_SHORT, type);
    }

    public void showToast(int resId, int time, int type) {
        CustomToast.showToast(mContext, resId, time, type);
    }

    @Override
    protected void onStop() {
        super.onStop();
        System.gc();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the early return in onCreate, where mDataRequestUtil is never
        // assigned.
        if (mDataRequestUtil != null) {
            mDataRequestUtil.cancel(mContext);
        }
        // onDestroy also runs after the early return in onCreate, where the receiver was never
        // registered, so it is unregistered only when onCreate registered it.
        if (mReceiverRegistered) {
            unregisterReceiver(mBroadcastReceiver);
            mReceiverRegistered = false;
        }
    }

    // 显示内容
    protected void showContentView(boolean isNeedFadeAnim, View mContentLayout) {
        // A layer changes only when it is not already in the target state, so repeated calls do
        // not restart fade animations.
        if (mRequestLayout != null && mRequestLayout.getVisibility() == View.VISIBLE) {// 加载层可见
            if (isNeedFadeAnim) {
                mRequestLayout.startAnimation(AnimationUtils.loadAnimation(this,
                        android.R.anim.fade_out));
            }
            mRequestLayout.setVisibility(View.GONE);
        }

        if (mLoadingFailureLayout != null && mLoadingFailureLayout.getVisibility() == View.VISIBLE) {
            // 加载失败层可见
            if (isNeedFadeAnim) {
                mLoadingFailureLayout.startAnimation(AnimationUtils.loadAnimation(this,
                        android.R.anim.fade_out));
            }
            Util.setVisibility(mLoadingFailureLayout, View.GONE);
        }

        // Content is shown only from GONE; a content view left INVISIBLE stays as it is.
        if (mContentLayout != null && mContentLayout.getVisibility() == View.GONE) {
            // 内容层不可见
            if (isNeedFadeAnim) {
                mContentLayout.startAnimation(AnimationUtils.loadAnimation(this,
                        android.R.anim.fade_in));
            }
            mContentLayout.setVisibility(View.VISIBLE);
        }
    }

    // 显示等待框
    protected void showProgressView(boolean isNeedFadeAnim, View mContentLayout) {
        // Unlike the other two switches, this one reads both layouts without null checks, so
        // initBaseViews must already have found them.
        if (mRequestLayout.getVisibility() == View.GONE) {// 加载层不可见
            if (isNeedFadeAnim) {
                mRequestLayout.startAnimation(AnimationUtils.loadAnimation(this,
                        android.R.anim.fade_in));
            }
            mRequestLayout.setVisibility(View.VISIBLE);
        }

        if (mLoadingFailureLayout.getVisibility() == View.VISIBLE) {
            if (isNeedFadeAnim) {
                mLoadingFailureLayout.startAnimation(AnimationUtils.loadAnimation(this,
                        android.R.anim.fade_out));
            }
            mLoadingFailureLayout.setVisibility(View.GONE);
        }

        if (mContentLayout != null && mContentLayout.getVisibility() == View.VISIBLE) {
            if (isNeedFadeAnim) {
                mContentLayout.startAnimation(AnimationUtils.loadAnimation(this,
                        android.R.anim.fade_out));
            }
            mContentLayout.setVisibility(View.GONE);
        }
    }

    // 显示加载失败
    protected void showLoadingFailureContainer(boolean isNeedFadeAnim, View mContentLayout) {
        if (mRequestLayout != null && mRequestLayout.getVisibility() == View.VISIBLE) {// 加载层可见
            if (isNeedFadeAnim) {
                mRequestLayout.startAnimation(AnimationUtils.loadAnimation(this,
                        android.R.anim.fade_out));
            }
            Util.setVisibility(mRequestLayout, View.GONE);
        }

        if (mLoadingFailureLayout != null && mLoadingFailureLayout.getVisibility() == View.GONE) {
            // 加载失败层不可见
            if (isNeedFadeAnim) {
                mLoadingFailureLayout.startAnimation(AnimationUtils.loadAnimation(this,
                        android.R.anim.fade_in));
            }
            // With no connection the prompt about how to solve it is shown; when connected it is
            // INVISIBLE, so it still takes its space. The solution text is hidden every time,
            // which undoes an earlier tap on the prompt.
            if (!Util.isConnected()) {
                Util.setVisibility(mFailureSolutionText, View.VISIBLE);
            } else {
                Util.setVisibility(mFailureSolutionText, View.INVISIBLE);
            }
            Util.setVisibility(solution_text, View.GONE);
            Util.setVisibility(mLoadingFailureLayout, View.VISIBLE);
        }

        if (mContentLayout != null && mContentLayout.getVisibility() == View.VISIBLE) {
            // 内容层可见
            if (isNeedFadeAnim) {
                mContentLayout.startAnimation(AnimationUtils.loadAnimation(this,
                        android.R.anim.fade_out));
            }
            Util.setVisibility(mContentLayout, View.GONE);
        }
    }

    /**
     * Hands the intent straight to startActivity with no extra transition; startActivityB2T does
     * the same.
     */
    public void startActivitySR_FO(final Intent it) {
        super.startActivity(it);
    }

    public void startActivityB2T(final Intent it) {
        super.startActivity(it);
    }


    // 从上向下退出
    public void goBackT2B() {
        // Like goBackFI_SR, this only finishes the activity.
        finish();
    }

    // 淡入 从右移入
    public void goBackFI_SR() {
        finish();
    }

    /**
     * In landscape the first back only asks for portrait and keeps the activity; a second back,
     * now in portrait, finishes it. The cast needs mContext to be an Activity.
     */
    public void goBack() {
        // 如果当前是横屏模式
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //设置为竖屏幕 退出全屏
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            finish();
        }
    }

    /**
     * Both outcomes reach the handler as a Message whose obj is the result string. A positive
     * delayMillis delays delivery by that many milliseconds; zero or a negative value sends it at
     * once. Needs mDataRequestUtil from onCreate.
     */
    public void loadData(String url, final Handler handler, final long delayMillis) {
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

                    @Override
                    public void successResponse(String result) {
                        Message msg = handler.obtainMessage(LOAD_DATA_SUCCESS, result);
                        if (delayMillis > 0) {
                            handler.sendMessageDelayed(msg, delayMillis);
                        } else {
                            msg.sendToTarget();
                        }
                    }
                },
                new DataRequestUtil.ErrorResponseListener() {

                    @Override
                    public void errorResponse(String result) {
                        // The loading layer is hidden before the handler sees the failure, so the
                        // handler only has to show the failure layer.
                        if (mRequestLayout != null) {
                            mRequestLayout.setVisibility(View.GONE);
                        }

                        // 如果是有网络，请检查配置! (如果没网络，加载失败布局中会有提示)
                        if (Util.isConnected()) {
                            showToast(R.string.error_connection, 101);
                        }
                        Message msg = handler.obtainMessage(LOAD_DATA_FAILED, result);
                        if (delayMillis > 0) {
                            handler.sendMessageDelayed(msg, delayMillis);
                        } else {
                            msg.sendToTarget();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /** 获取 当前fragment管理器 */
        FragmentManager fm = getSupportFragmentManager();
        // The upper 16 bits are read as a one-based fragment position and the lower 16 bits as the
        // fragment's own code. Example: 0x00020005 gives position 2, list index 1, and that
        // fragment receives code 5.
        int index = requestCode >> 16;//如果是由fragment发起的请求
        if (index != 0) {//fregment 回调处理
            index--;
            // An index outside the current fragment list, or a null list, drops the result without
            // any notice.
            if (fm.getFragments() != null && index >= 0 && index < fm.getFragments().size()) {//防止顺序出现错误,角标越界
                Fragment fragment = fm.getFragments().get(index);
                if (fragment != null) {
                    handleResult(fragment, requestCode, resultCode, data);
                }
            }
        } else {
            // super.onActivityResult is not called from this method. Only the first granted media
            // projection result is stored in the process-wide Variable fields; later grants are
            // ignored while CAPTUREINTENT is set. The preference records that permission was
            // given.
            if (requestCode == Variable.REQUEST_MEDIA_PROJECTION && resultCode == Activity.RESULT_OK && Variable.CAPTUREINTENT == null) {
                Variable.CAPTUREINTENT = data;
                Variable.CAPTURERESULT = resultCode;
                mSharedPreferenceService.put("screenpermission", true);
            }
        }
    }

    /**
     * when Activity backward from fragment then fragment can call onActivityResult()
     */
    private void handleResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        // Masks off the upper bits so the fragment sees its own code, then recurses with the full
        // code, so each nested child fragment at every depth also gets the result.
        fragment.onActivityResult(requestCode & 0xffff, resultCode, data);
        /** 处理 嵌套 fragment 管理器 问题 */
        List<Fragment> childFragment = fragment.getChildFragmentManager().getFragments();
        if (childFragment != null) {
            for (Fragment child : childFragment) {
                if (child != null) {
                    handleResult(child, requestCode, resultCode, data);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        // A null action reaches every subscribed activity; otherwise only the activity whose class
        // name matches passes the event to LoginUtil.
        if (event.getAction() == null || getClass().getName().equals(event.getAction())) {
            LoginUtil.getInstance(mContext).onEventMainThread(event);
        }
    }

    /**
     * Does nothing here. A subclass override receives EventBean posts on the main thread while
     * this activity is registered with the event bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {

    }



    /**
     * Resetting to default configuration on every call makes system settings such as font scale
     * have no effect on this app's resources; the locale (the chosen language) is kept.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        // setToDefaults clears every field, including font scale, and then only the locale list is
        // copied back.
        config.setToDefaults();
        config.setLocales(res.getConfiguration().getLocales());
        // This updates the shared Resources object in place and runs on every getResources call,
        // not just once.
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    protected void finalize() throws Throwable {
        // Logs each time an instance is finalised by the garbage collector.
        super.finalize();
        LogUtil.e("finalize >>> ");
    }
}
