/*
 * Checks the runtime grants for phone state and audio recording through the support library, and
 * requests audio recording. Each check is one comparison with PERMISSION_GRANTED.
 */
package com.zenbefen.android.factory.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 电话、录音权限的检查与申请
 */
public class PermissionUtil {

    /**
     * 是否已有读取手机状态权限
     */
    public static boolean Phone(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 是否已有录音权限
     */
    public static boolean Audio(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 申请录音权限，结果回到 activity 的 onRequestPermissionsResult(requestCode, ...)
     */
    public static void AudioPermission(Activity activity, int requestCode) {
        // This only asks; the grant is known only in the activity's result callback, so Audio has
        // to be checked again there.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, requestCode);
    }
}
