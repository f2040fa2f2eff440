/*
 * Stores a non-empty push client id in the shared Variable.GETUI_INSTALLATIONID; a null or empty
 * id leaves the previous value in place.
 */
package com.zenbefen.android.factory;

import android.text.TextUtils;

import com.zenbefen.android.factory.variable.Variable;

/**
 * 个推：保存推送 client id，之后的请求以 client_id_android 带上
 */
public class GetuiInitUtil {

    public static void setPushClientId(String clientId) {
        if (!TextUtils.isEmpty(clientId)) {
            Variable.GETUI_INSTALLATIONID = clientId;
        }
    }
}
