/*
 * Passes the system's once-a-minute time tick to a listener and ignores every other intent.
 * ACTION_TIME_TICK reaches only receivers registered in code, so this one is constructed with its
 * listener.
 */
package com.zenbefen.android.factory.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 系统每分钟的时间广播
 */
public class TimeTickReceiver extends BroadcastReceiver {

    private TimeTickListener listener;

    public TimeTickReceiver(TimeTickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && Intent.ACTION_TIME_TICK.equals(intent.getAction()) && listener != null) {
            listener.isTimeTick();
        }
    }

    public interface TimeTickListener {
        void isTimeTick();
    }
}
