/*
 * Application subclass that keeps one static instance, a static list of secondary activities, and
 * three broadcast receivers. onCreate sets the instance and creates the list before registering
 * receivers, because that step also installs lifecycle callbacks that add activities when they are
 * created and remove them when they are destroyed. Push broadcasts restart a floating service with
 * the pushed fields, a clear-all broadcast finishes the tracked activities, and screen on/off
 * broadcasts stop or restart slider views. exitApp picks a press-twice toast or a confirmation
 * dialog, and both end in killProcess, which unregisters the receivers and finishes activities
 * before restarting the app.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.AppLanguageUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.floatwindow.PushFloatService;
import com.zenbefen.android.factory.views.floatwindow.util.FloatViewUtil;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CoreUtils;
import com.zenbefen.android.util.CustomToast;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class BaseApplication extends MultiDexApplication {
    protected static BaseApplication mInstance = null;
    protected ScreenBroadcastReceiver mScreenBroadcastReceiver;
    protected Activity mActivity;
    protected Activity mMulitiActivity;

    protected ClearAllSecondActivityReceiver mClearAllSecondActivityReceiver;
    /**
     * Time of the last back press that only showed the toast; it starts at 0, so the first press
     * always differs by more than two seconds.
     */
    protected long preTime;
    protected static final long TWO_SECOND = 2000;

    private PushReceiver pushReceiver;


    public static BaseApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // The list must exist before registerReceiver runs, since the lifecycle callbacks it
        // installs add to this list as soon as an activity is created.
        mActivitys = Collections.synchronizedList(new LinkedList<Activity>());
        CoreUtils.init(mInstance);
        registerReceiver();
        ThirdStatisticsUtil.initThirdStatisticsOfApplication(mInstance);

    }

    protected Handler mHandler;

    /**
     * Created on the first call, so it is bound to the looper of whichever thread makes that call.
     */
    public Handler getHandler() {
        if (mHandler == null)
            mHandler = new Handler();
        return mHandler;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The platform receives the context returned by AppLanguageUtils instead of the raw base
        // context.
        super.attachBaseContext(AppLanguageUtils.attachBaseContext(base));
    }

    /**
     * 注册广播
     */
    protected void registerReceiver() {
        // Each receiver is registered only while its field is null, so repeated calls do not
        // register it twice; unregisterReceiver nulls the fields, so a later call registers them
        // again.
        if (pushReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("push_in_app");
            pushReceiver = new PushReceiver();
            Util.registerLocalReceiver(this, pushReceiver, intentFilter);
        }
        if (mClearAllSecondActivityReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.zenbefen.android.app.clearall");
            mClearAllSecondActivityReceiver = new ClearAllSecondActivityReceiver();
            Util.registerLocalReceiver(this, mClearAllSecondActivityReceiver, intentFilter);
        }
        // Screen on/off are system broadcasts, so this receiver is registered on the context
        // directly and not through the local helper.
        if (mScreenBroadcastReceiver == null) {
            mScreenBroadcastReceiver = new ScreenBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            registerReceiver(mScreenBroadcastReceiver, intentFilter);
        }

        registerActivityListener();
    }

    /**
     * 接收广播
     */
    public class PushReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            String id = intent.getStringExtra("id");
            String outlink = intent.getStringExtra("outlink");
            String module_id = intent.getStringExtra("module_id");
            String title = intent.getStringExtra("title");
            String content = intent.getStringExtra("content");
            // When the push carries no notifyId extra, 101 is used.
            int notifyId = intent.getIntExtra("notifyId", 101);

            // The service intent is built on the first push and reused afterwards; on later pushes
            // a running service is stopped and this thread sleeps one second before the service is
            // started again with the new extras.
            if (intent1 == null) {
                intent1 = new Intent(mInstance, PushFloatService.class);
            } else {
                if (Util.isServiceRunning(Variable.GENERAL_PACKAGE_NAME + "views.floatwindow.PushFloatService")) {
                    stopService(intent1);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The extras overwrite those left from the previous push, and a missing string extra
            // is stored as null.
            intent1.putExtra("outlink", outlink);
            intent1.putExtra("module_id", module_id);
            intent1.putExtra("title", title);
            intent1.putExtra("content", content);
            intent1.putExtra("id", id);
            intent1.putExtra("notifyId", notifyId);
            startService(intent1);
        }
    }

    /**
     * Shared between pushes and null until the first push arrives.
     */
    Intent intent1;

    private class ClearAllSecondActivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.zenbefen.android.app.clearall")) {
                getInstance().finishAllSecondActivity();
            }
        }
    }

    public FragmentActivity getActivity() {
        // The stored activity must be a FragmentActivity, otherwise the cast throws
        // ClassCastException; returns null if none is stored.
        return (FragmentActivity) mActivity;
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    public void setMultiActivity(Activity activity) {
        this.mMulitiActivity = activity;
    }

    public FragmentActivity getMultiActivity() {
        return (FragmentActivity) mMulitiActivity;
    }

    /**
     * 按两次退出或弹框确认退出
     *
     * @param   mContext
     */
    public void exitApp(final Activity mContext, String exit_confirm_text) {
        // The exit style comes from the "attrs/exitType" configuration and defaults to "other";
        // any value except "pressTwo" uses the dialog.
        String exitType = ConvertUtils.toString(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/exitType", "other"), "other");

        if ("pressTwo".equals(exitType)) {
            long currentTime = new Date().getTime();
            // Example: with preTime 10000, a press at 11500 differs by 1500, which is not above
            // 2000, so the process is killed; a press at 12500 differs by 2500, so the toast shows
            // again and preTime becomes 12500.
            if ((currentTime - preTime) > TWO_SECOND) {
                CustomToast.showToast(mContext, mContext.getString(R.string.exit_app_again), 0, 0);
                preTime = currentTime;
            } else {
                killProcess(mContext);
            }
        } else {
            CustomDialog dialog = new CustomDialog(mContext);
            dialog.setTitle(exit_confirm_text);
            dialog.addButton(mContext.getString(R.string.hoge_exit), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    killProcess(mContext);
                }
            });
            dialog.addButton(mContext.getString(R.string.cancle), null);
            dialog.show();
        }

    }

    /**
     * Order of teardown: receivers are removed, tracked secondary activities are finished, the
     * stored current activity is finished, then the app is restarted and the quick-entry flag is
     * reset.
     */
    public void killProcess(Activity mContext) {
        unregisterReceiver();
        getInstance().finishAllSecondActivity();
        if (mActivity != null) {
            mActivity.finish();
        }
        Util.restartApplication(mContext.getApplicationContext(), false);
        FloatViewUtil.OPENSHOWQUICKENTRY = false;
    }

    /**
     * Each receiver is handled in its own try block so a failure on one does not skip the others;
     * failures are swallowed and a field is nulled only when its unregister call succeeded.
     */
    public void unregisterReceiver() {
        try {
            if (mClearAllSecondActivityReceiver != null) {
                unregisterReceiver(mClearAllSecondActivityReceiver);
                mClearAllSecondActivityReceiver = null;
            }
        } catch (Exception e) {
        }

        try {
            if (mScreenBroadcastReceiver != null) {
                unregisterReceiver(mScreenBroadcastReceiver);
                mScreenBroadcastReceiver = null;
            }

        } catch (Exception e) {
        }

        try {
            if (pushReceiver != null) {
                unregisterReceiver(pushReceiver);
                pushReceiver = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Static and created in onCreate, so it is null before the application is created.
     */
    private static List<Activity> mActivitys;

    public void addActivity(Activity activity) {
        // BaseSlidingActivity, ModuleActivity and MainActivity are never tracked, so
        // finishAllSecondActivity leaves them open; the list does not check for duplicates.
        if (!(activity instanceof BaseSlidingActivity) && !(activity instanceof ModuleActivity) && !(activity instanceof MainActivity)) {
            mActivitys.add(activity);
        }
    }

    public void deleteActivity(Activity activity) {
        mActivitys.remove(activity);
    }

    /**
     * Every tracked activity is asked to finish and then the list is emptied; the destroy
     * callbacks that follow find an empty list and return early.
     */
    public void finishAllSecondActivity() {
        for (Activity activity : mActivitys) {
            activity.finish();
        }
        mActivitys.clear();
    }

    /**
     * 动态注册activity生命周期监听
     */
    private void registerActivityListener() {
        // Below API 14 no callbacks are registered, so activities are only tracked through direct
        // addActivity calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Guards against a destroy callback that arrives before the list exists or
                    // after it was cleared.
                    if (mActivitys == null || mActivitys.isEmpty()) {
                        return;
                    }
                    if (mActivitys.contains(activity)) {
                        deleteActivity(activity);
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    // Every created activity passes through the addActivity filter.
                    addActivity(activity);
                }
            });
        }
    }

    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Screen off stops every non-null slider view in the shared list; screen on restarts
            // each one with the stored current activity, which may be null.
            if (TextUtils.equals(action, Intent.ACTION_SCREEN_OFF)) {// 屏幕灭屏广播
                for (SliderImageViewBase mSlideImageView : Variable.COMP_SLIDE_LAYOUT_LIST) {
                    if (mSlideImageView != null) {
                        mSlideImageView.setPageStop();
                    }
                }
            } else if (TextUtils.equals(action, Intent.ACTION_SCREEN_ON)) {//屏幕亮屏广播
                for (SliderImageViewBase mSlideImageView : Variable.COMP_SLIDE_LAYOUT_LIST) {
                    if (mSlideImageView != null) {
                        mSlideImageView.setPageStart(mActivity);
                    }
                }
            }
        }
    }
}
