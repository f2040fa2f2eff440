package com.zenbefen.android.factory.util;

import android.content.Context;

import com.igexin.sdk.PushManager;
import com.zenbefen.android.factory.variable.Variable;

/**
 * 推送开关
 */
public class PushUtil {

    /**
     * 切换是否接收推送
     */
    public static void setPushType(Context context) {
        Variable.IS_RECEIVE_NOTIFY = !Variable.IS_RECEIVE_NOTIFY;
        if (Variable.IS_RECEIVE_NOTIFY) {
            PushManager.getInstance().turnOnPush(context);
        } else {
            PushManager.getInstance().turnOffPush(context);
        }
    }
}
