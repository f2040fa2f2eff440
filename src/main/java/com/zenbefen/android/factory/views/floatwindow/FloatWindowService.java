/*
 * Shows the floating audio window while started and removes it on destroy, both through
 * FloatViewUtil.
 */
package com.zenbefen.android.factory.views.floatwindow;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zenbefen.android.factory.views.floatwindow.util.FloatViewUtil;

/**
 * 悬浮迷你播放器服务：运行期间显示悬浮窗，停止时移除悬浮窗（不关闭悬浮入口，回到其他页面时仍可显示）
 */
public class FloatWindowService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        FloatViewUtil.showFloatView(this, null);
        // START_NOT_STICKY means the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // closeFloatView clears both flags, so they are saved first and restored afterwards. This
        // lets the entry show the window again later.
        boolean openEntry = FloatViewUtil.OPENSHOWQUICKENTRY;
        boolean showEyes = FloatViewUtil.IS_SHOW_FLOATWINDOWS_EYES;
        FloatViewUtil.closeFloatView(this);
        FloatViewUtil.OPENSHOWQUICKENTRY = openEntry;
        FloatViewUtil.IS_SHOW_FLOATWINDOWS_EYES = showEyes;
        super.onDestroy();
    }
}
