/*
 * Shows a push message as a full-width banner at the top of the screen, drawn in a system overlay
 * window rather than inside an activity. onCreate builds the window once, starts a periodic
 * foreground check and arms an 8-second auto-close. Each start command reads the message extras
 * into fields and refreshes the banner text. A tap opens the pushed item through Go2Util, and an
 * upward swipe just closes. Every exit path calls stopSelf, and onDestroy releases the scheduler,
 * hides the banner and removes the overlay view.
 */
package com.zenbefen.android.factory.views.floatwindow;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Unbound service: onBind returns null, so it is only driven through startService intents.
 */
public class PushFloatService extends Service {
    private WindowManager mWindowManager;
    private TextView app_push_title;
    private TextView app_push_content;
    private LinearLayout app_push_root;
    private View floatView;

    private Animation showAnim;
    private Animation hideAnim;

    /**
     * Routing values from the last start intent; the click listener reads them, so a newer push
     * replaces the target of an earlier one.
     */
    private String id_2;
    private String outlink;
    private String module_id;
    private String title;
    private String content;
    /**
     * Read from the intent with a default of 101 when the extra is absent.
     */
    private int notifyId;
    private ScheduledExecutorService scheduledThreadPool;

    /**
     * Touch y positions in view pixels, saved on finger down and finger up to detect an upward
     * swipe.
     */
    private int y1 = 0;
    private int y2 = 0;
    /**
     * Run repeatedly by the scheduler created in createFloatView; it closes the banner once a
     * launcher app is in the foreground.
     */
    private Runnable RefreshAbale = new Runnable() {
        @Override
        public void run() {
            if(isHome() || mWindowManager == null){
                stopSelf();
            }
        }
    };

    //判断当前前台应用是否为桌面
    protected boolean isHome() {
        // Asks only for the single most recent task and checks whether its top activity's package
        // is one of the launcher packages.
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> rti = mActivityManager.getRunningTasks(1);
        return getHomes().contains(rti.get(0).topActivity.getPackageName());
    }

    /**
     * Collects the package of every activity that answers a MAIN intent with the HOME category,
     * which covers all installed launchers.
     */
    private List<String> getHomes() {
        List<String> names = new ArrayList<>();
        PackageManager packageManager = this.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo ri : resolveInfo) {
            names.add(ri.activityInfo.packageName);
        }
        return names;
    }

    private Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context is used for the window manager, inflater and animations, so
        // views do not hold on to the service instance.
        mContext = getApplicationContext();
        createFloatView();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Because the default onStartCommand result is START_STICKY, the system may restart the
        // service with a null intent; with no message to show, the service stops at once.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        id_2 = intent.getStringExtra("id");
        outlink = intent.getStringExtra("outlink");
        module_id = intent.getStringExtra("module_id");
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        notifyId = intent.getIntExtra("notifyId",101);
        // Runs after every field is read, so the banner text always matches the latest intent.
        setData();
        return super.onStartCommand(intent, flags, startId);
    }

    private void setData() {

        app_push_title.setText("推荐阅读");
        // Content falls back to the title when it is null or empty; for example, title "A" with
        // empty content shows "A".
        app_push_content.setText(TextUtils.isEmpty(content) ? title : content);

        // The slide-in animation plays only while the banner is hidden, so a second push that
        // arrives while it is visible just swaps the text.
        if (app_push_root.getVisibility() == View.GONE) {
            app_push_root.startAnimation(showAnim);
            app_push_root.setVisibility(View.VISIBLE);
        }
    }

    private WindowManager.LayoutParams wmParams;

    private void createFloatView() {
        // Scheduled before the window exists; RefreshAbale treats a null window manager as a
        // reason to stop.
        scheduledThreadPool = ThreadPoolUtil.executeScheduleAtFixedRate(RefreshAbale, 500, 500);

        showAnim = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_top);
        hideAnim = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_top);

        // initWindowParams must run before addView, because addView uses the wmParams it creates.
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        //设置LayoutParams(全局变量）相关参数
        initWindowParams();

        LayoutInflater inflater = LayoutInflater.from(mContext);
        //获取浮动窗口视图所在布局
        floatView = inflater.inflate(R.layout.app_push, null);
        //添加float
        mWindowManager.addView(floatView, wmParams);

        app_push_root = (LinearLayout) floatView.findViewById(R.id.app_push_root);
        // The banner color comes from the app config key attrs/pushNoticeBgColor, with #ef4850 as
        // the fallback.
        int pushColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/pushNoticeBgColor", "#ef4850");
        app_push_root.setBackgroundColor(pushColor);
        app_push_title = (TextView) floatView.findViewById(R.id.app_push_title);
        app_push_content = (TextView) floatView.findViewById(R.id.app_push_content);

        app_push_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigates with the application instance as context, then closes the banner.
                Go2Util.goToForPush(BaseApplication.getInstance(), module_id, id_2, outlink);
                stopSelf();
            }
        });
        app_push_root.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        y1 = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        y2 = (int) event.getY();
                        // Compares finger-down y with finger-up y; for example, down at 80 and up
                        // at 40 gives 40 > 30, so the banner closes. Downward or shorter moves are
                        // ignored.
                        if(y1 - y2 >30)
                            stopSelf();
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's own handling still
                // runs and a plain tap reaches the click listener.
                return false;
            }
        });
        //设置定时关闭
        Util.getHandler(mContext).postDelayed(new Runnable() {

            @Override
            public void run() {
                // Posted once from onCreate, 8000 ms after the window is built, so later start
                // commands do not push this timeout back.
                stopSelf();
            }
        }, 8000);
    }

    /**
     * Detaches both listeners so that no tap or swipe reaches the service once it is being torn
     * down.
     */
    private void hide() {
        if (floatView != null && app_push_root != null) {

            if (hideAnim != null) {
                app_push_root.startAnimation(hideAnim);
            }
            app_push_root.setVisibility(View.GONE);

            app_push_root.setOnTouchListener(null);
            app_push_root.setOnClickListener(null);

        }
    }

    /**
     * Builds the overlay window parameters: TYPE_TOAST on API 19 and above, TYPE_PHONE below that.
     * FLAG_NOT_FOCUSABLE keeps key input with the app underneath, and FLAG_NOT_TOUCH_MODAL passes
     * touches outside the banner through to it.
     */
    private void initWindowParams() {

        int type;
        if (Build.VERSION.SDK_INT >= 19) {
            type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        //设置window type
        wmParams = new WindowManager.LayoutParams();
        wmParams.type = type;
        //设置图片格式，效果为背景透明
        wmParams.format = PixelFormat.RGBA_8888;

        //设置Window flag
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        // Top-left gravity with x and y at 0, together with MATCH_PARENT width, pins the banner
        // across the top edge.
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;

        // 以屏幕左上角为原点，设置x、y初始值，相对于gravity
        wmParams.x = 0;
        wmParams.y = 0;
        wmParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

        // The height follows the inflated content.
        wmParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onDestroy() {
        // Stops the periodic foreground check first, so it cannot call stopSelf again while
        // teardown runs.
        ThreadPoolUtil.releaseThreadPool(scheduledThreadPool);
        scheduledThreadPool = null;
        hide();
        if (mWindowManager != null) {
            try {
                // Any failure during removal is logged under the "push" tag instead of crashing
                // onDestroy.
                mWindowManager.removeViewImmediate(floatView);
            } catch (Exception e) {
                Log.e("push", " error : " + e.getMessage());
            }
        }
        // Both animations are cancelled and cleared after the view is removed.
        if (showAnim != null) {
            showAnim.cancel();
            showAnim = null;
        }
        if (hideAnim != null) {
            hideAnim.cancel();
            hideAnim = null;
        }
        super.onDestroy();
    }

}
