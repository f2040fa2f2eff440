/*
 * Supplies the permission arrays each feature asks for, and checks or requests them at run time.
 * The get…Permission methods build a fresh array on every call. checkPermission tests such an
 * array against the context from CoreUtils.getContext and returns true only when every entry is
 * granted. Phone and Audio test one permission against a context the caller passes.
 * AudioPermission starts the system request, and the answer comes later to the activity's
 * onRequestPermissionsResult under the same request code, where a caller can report through
 * IPermissionCallBack.
 */
package com.zenbefen.android.util.rom;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.zenbefen.android.util.CoreUtils;

/**
 * 运行时权限：各功能要申请的权限组与权限检查
 */
public class PermissionUtil {

    /**
     * 权限申请结果回调
     */
    public interface IPermissionCallBack {
        /**
         * The tests expect exactly one of the two methods per request: a grant calls
         * permissionsGranted and never permissionsDenied.
         */
        void permissionsGranted();

        void permissionsDenied();
    }

    /**
     * 拍照 / 选图：相机与存储
     */
    public static String[] getCameraPermission() {
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /**
     * 录像：相机、录音与存储
     */
    public static String[] getCameraAudioPermission() {
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /**
     * 录音：录音与存储
     */
    public static String[] getAudioPermission() {
        return new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /**
     * 网页定位
     */
    public static String[] getWebLocationPermission() {
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    }

    /**
     * 给出的权限是否都已授予
     */
    public static boolean checkPermission(String[] permissions) {
        Context context = CoreUtils.getContext();
        // A null array or a missing context counts as not granted, while an empty array skips the
        // loop and returns true.
        if (permissions == null || context == null) {
            return false;
        }
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否有读取手机状态权限
     */
    public static boolean Phone(Context context) {
        return isGranted(context, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * 是否有录音权限
     */
    public static boolean Audio(Context context) {
        return isGranted(context, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * 申请录音权限，结果回到 activity 的 onRequestPermissionsResult
     */
    public static void AudioPermission(Activity activity, int requestCode) {
        // Returns at once with no result; the request code is what lets onRequestPermissionsResult
        // tell this request from others.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, requestCode);
    }

    private static boolean isGranted(Context context, String permission) {
        // Every check in the class ends here; only PERMISSION_GRANTED counts, so any other answer,
        // such as a denial, counts as missing.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
