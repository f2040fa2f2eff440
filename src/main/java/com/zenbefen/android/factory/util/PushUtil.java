/*
 * Flips the in-memory push flag, stores the new value under Constants.IS_REVEIVE_NOTIFY, and turns
 * the push SDK on or off to match.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.igexin.sdk.PushManager;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SharedPreferenceService;

/**
 * 推送开关（所选存于 Constants.IS_REVEIVE_NOTIFY，启动时读回）
 */
public class PushUtil {

    /**
     * 切换是否接收推送
     */
    public static void setPushType(Context context) {
        // This toggles rather than sets: two calls return to the starting state, so it cannot be
        // used to force a value.
        Variable.IS_RECEIVE_NOTIFY = !Variable.IS_RECEIVE_NOTIFY;
        // The new value is stored before the SDK is switched.
        SharedPreferenceService.getInstance(context).put(Constants.IS_REVEIVE_NOTIFY, Variable.IS_RECEIVE_NOTIFY);
        if (Variable.IS_RECEIVE_NOTIFY) {
            PushManager.getInstance().turnOnPush(context);
        } else {
            PushManager.getInstance().turnOffPush(context);
        }
    }
}
