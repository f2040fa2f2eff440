/*
 * Keeps a single floating FloatView for the last played audio, gated by two static flags.
 * saveMusic2DBTask stores the audio and its playlist as an AudioHistoryBean on a pool thread, sets
 * OPENSHOWQUICKENTRY, and refreshes a shown window on the main thread. showFloatView adds the
 * window only while that flag is on and overlay permission is granted. Because floatView is
 * static, a second show only refreshes the existing window. closeFloatView removes the window and
 * clears both flags.
 */
package com.zenbefen.android.factory.views.floatwindow.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.zenbefen.android.factory.bean.AudioHistoryBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.floatwindow.FloatView;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.List;

/**
 * 音频悬浮播放窗：保存上次播放的音频（AudioHistoryBean）并在页面上方显示 FloatView。
 */
public class FloatViewUtil {

    /**
     * 从悬浮窗进入详情的标记
     */
    public static final String ISFromFloatView = "isFromFloatView";

    /**
     * 悬浮窗是否收起为圆形按钮
     */
    public static boolean IS_SHOW_FLOATWINDOWS_EYES = false;

    /**
     * 是否打开悬浮播放入口，保存播放记录时打开，关闭悬浮窗或退出时关闭
     */
    public static boolean OPENSHOWQUICKENTRY = false;

    /**
     * At most one window exists; null means none is currently attached.
     */
    private static FloatView floatView;

    /**
     * 入口打开时显示悬浮窗（需要悬浮窗权限）；已显示时刷新数据
     */
    public static void showFloatView(Context context, WindowManager.LayoutParams params) {
        if (!OPENSHOWQUICKENTRY) {
            return;
        }
        // The window is built on the application context rather than the caller's, so it is not
        // tied to one activity.
        final Context appContext = context.getApplicationContext();
        // From API 23, drawing over other apps needs a user-granted permission; without it the
        // call returns and nothing is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(appContext)) {
            return;
        }
        // An existing window is only refreshed, and any params passed in are ignored.
        if (floatView != null) {
            floatView.setData();
            return;
        }
        if (params == null) {
            params = getDefaultParams();
        }
        WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        // If adding the window throws, the half-built view is destroyed and floatView reset to
        // null, so a later call can try again.
        try {
            floatView = new FloatView(appContext);
            floatView.setParams(params);
            windowManager.addView(floatView, params);
        } catch (Exception e) {
            if (floatView != null) {
                floatView.onDestroy();
            }
            floatView = null;
        }
    }

    private static WindowManager.LayoutParams getDefaultParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Apps targeting API 26 and above must use TYPE_APPLICATION_OVERLAY instead of TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        params.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE leaves key focus with the window below, and FLAG_NOT_TOUCH_MODAL
        // passes touches outside the float window through to it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        // x is 20 raw pixels from the left, while y is converted with Util.toDip.
        params.x = 20;
        params.y = Util.toDip(300);
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        return params;
    }

    /**
     * 关闭悬浮窗与入口
     */
    public static void closeFloatView(Context context) {
        // Both flags are cleared even when no window is shown.
        OPENSHOWQUICKENTRY = false;
        IS_SHOW_FLOATWINDOWS_EYES = false;
        if (floatView != null) {
            WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            try {
                // An exception from removeView is swallowed so that onDestroy and the reset still
                // run.
                windowManager.removeView(floatView);
            } catch (Exception e) {
            }
            floatView.onDestroy();
            floatView = null;
        }
    }

    /**
     * 关闭悬浮窗并停止音频服务
     */
    public static void closeFloatViewAndSerivce(Context context) {
        closeFloatView(context);
        // closeFloatView runs first, so the flags are already cleared when the audio service is
        // asked to stop.
        context.stopService(new Intent(context, AudioService.class));
    }

    /**
     * 清除上次播放的记录
     */
    public static void clearCurrentChannle() {
        ThreadPoolUtil.executeCachedThread(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread so the database call stays off the caller's thread.
                Util.getFinalDb().deleteByWhere(AudioHistoryBean.class, null);
            }
        });
    }

    /**
     * 保存当前音频为悬浮窗的播放记录；items 为点播的播放列表，为 null 时按直播保存。
     */
    public static void saveMusic2DBTask(final Context context, final VodBean bean, final List items, final String indexpic, final boolean showQuickEntry) {
        ThreadPoolUtil.executeCachedThread(new Runnable() {
            @Override
            public void run() {
                AudioHistoryBean history = toHistoryBean(bean, indexpic);
                // A null items means live audio; any list, even an empty one, means on-demand
                // audio.
                history.setLiveAudio(items == null);
                if (items != null) {
                    StringBuilder audioList = new StringBuilder();
                    // Entries that are not VodBean are skipped. Each VodBean becomes a JSON object
                    // with a null indexPic, and the objects are joined with ';', so two items give
                    // '{...};{...}'.
                    for (Object item : items) {
                        if (item instanceof VodBean) {
                            if (audioList.length() > 0) {
                                audioList.append(";");
                            }
                            audioList.append(JSON.toJSONString(toHistoryBean((VodBean) item, null)));
                        }
                    }
                    history.setAudio_list(audioList.toString());
                }
                // This is the same delete that clearCurrentChannle runs; it happens before the
                // save, so the new record replaces the previous one.
                Util.getFinalDb().deleteByWhere(AudioHistoryBean.class, null);
                Util.getFinalDb().save(history);
                // The flag is set only after the save. The window refresh is posted to the main
                // looper because views must be touched on the UI thread.
                OPENSHOWQUICKENTRY = showQuickEntry;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (floatView != null) {
                            floatView.setData();
                        }
                    }
                });
            }
        });
    }

    /**
     * The indexpic passed by the caller goes to IndexPic, while the bean's own picture goes to
     * F_indexPic.
     */
    private static AudioHistoryBean toHistoryBean(VodBean bean, String indexpic) {
        AudioHistoryBean history = new AudioHistoryBean();
        history.setAudioid(bean.getId());
        history.setTitle(bean.getTitle());
        history.setUrl(bean.getVideo());
        history.setColumn_id(bean.getColumn_id());
        history.setIndexPic(indexpic);
        history.setF_indexPic(bean.getIndexpic());
        return history;
    }
}
