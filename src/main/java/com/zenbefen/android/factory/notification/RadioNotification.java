/*
 * Shows and clears a single notification for background playback. show posts playing or paused
 * text with a tap intent that getIntent builds from the link, and remove cancels it. Both use one
 * fixed id, so each show replaces the previous notification.
 */
package com.zenbefen.android.factory.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.util.ReflectUtil;

import java.util.Map;

/**
 * 后台播放（广播、直播）的通知栏：显示播放/暂停状态，点击回到播放页面
 */
public class RadioNotification {
    private static final int NOTIFICATION_ID = 0x52414449;
    private static final String CHANNEL_ID = "radio_play";

    private NotificationManager mNotificationManager;

    public RadioNotification(Context context) {
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * @param state   0 播放中，1 已暂停
     * @param mode    播放类型（如 live），随点击的 intent 带给页面
     * @param outLink 点击后打开的链接："sign/页面名?参数" 或模块 sign
     */
    public void show(Context context, int state, String mode, String outLink) {
        // Channels exist only from Android O; creating a channel that already exists leaves it
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        // Only state 0 is ongoing and shows the playing text; any other state is dismissible and
        // shows the paused text. The fixed id is also the PendingIntent request code, so with
        // FLAG_UPDATE_CURRENT each show replaces the tap intent's extras.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(state == 0 ? R.string.shell_radio_playing : R.string.shell_radio_paused))
                .setOngoing(state == 0)
                .setContentIntent(PendingIntent.getActivity(context, NOTIFICATION_ID, getIntent(context, mode, outLink),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        mNotificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * 直播（图文直播视频）的播放通知
     */
    public void showSpot(Context context, int state, String mode, String outLink) {
        show(context, state, mode, outLink);
    }

    public void remove() {
        mNotificationManager.cancel(NOTIFICATION_ID);
    }

    private Intent getIntent(Context context, String mode, String outLink) {
        Bundle bundle = new Bundle();
        bundle.putString("mode", mode);
        Class<?> cls = null;
        // Example: "news/Detail?id=5" splits into path "news/Detail" and query "id=5"; the path
        // then splits into sign "news" and page "Detail".
        String[] parts = outLink == null ? new String[0] : outLink.split("\\?");
        String[] links = parts.length == 0 ? parts : parts[0].split("/");
        if (parts.length > 1) {
            Map<String, String> params = Go2Util.parseParams(parts[1]);
            for (String key : params.keySet()) {
                // Params go in after mode, so a param named mode overrides it; sign is added
                // later, so it overrides a param named sign.
                bundle.putString(key, params.get(key));
            }
        }
        if (links.length >= 2) {
            bundle.putString("sign", links[0]);
            cls = ReflectUtil.getClass(Go2Util.getActivityName(links[1]));
        } else {
            // With no page segment, as for "news" or a null link, the whole outLink becomes the
            // sign.
            bundle.putString("sign", outLink);
        }
        if (cls == null) {
            // Used when no page was given or the page name resolved to no class.
            cls = ConfigureUtils.getMainActivity();
        }
        Intent intent = new Intent(context, cls);
        intent.putExtra("extra", bundle);
        // NEW_TASK lets a non-activity context start the page; SINGLE_TOP reuses the page if it is
        // already on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }
}
