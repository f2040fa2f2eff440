/*
 * Reads module_id, id and outlink from the broadcast and passes them to Go2Util.goToForPush, which
 * decides where to navigate; missing extras arrive as null.
 */
package com.zenbefen.android.factory.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenbefen.android.factory.util.Go2Util;

/**
 * 点击推送通知：打开推送指向的模块/内容（GeituiIntentService 放入 module_id、id、outlink）
 */
public class ClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Go2Util.goToForPush(context, intent.getStringExtra("module_id"), intent.getStringExtra("id"),
                intent.getStringExtra("outlink"));
    }
}
