/*
 * Base activity that applies the chosen language before creation and wraps its context with
 * Calligraphy when Variable.HAS_NEW_FONT is set. It keeps a lazily created Handler, and it hooks
 * Bugtags into resume, pause and touch dispatch while Variable.IS_MXU_DEBUG is set. For
 * permissions, requestPermission stores each request code's callback and still-missing permissions
 * and asks EasyPermissions for them. The outcome reaches the callback through
 * onPermissionsGranted, onPermissionsDenied or, after the settings dialog, onActivityResult.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.bugtags.library.Bugtags;
import com.zenbefen.android.factory.ui.theme.base.ThemeBaseFragmentActivity;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.floatwindow.util.FloatViewUtil;
import com.zenbefen.android.util.rom.PermissionConstant;
import com.zenbefen.android.util.rom.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseFragmentActivity extends ThemeBaseFragmentActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Both are keyed by request code and hold the callback to notify and the permissions that were
     * missing at request time. A new request with the same code overwrites them; none are removed.
     */
    private SparseArray<PermissionUtil.IPermissionCallBack> permissionCallBack = new SparseArray<>();
    private SparseArray<String[]> permissionsCallBack = new SparseArray<>();
    protected Activity mActivity;
    protected Context mContext;
    protected Handler mHandler;
    /**
     * True while a request from requestPermission is pending, so onRequestPermissionsResult
     * forwards to EasyPermissions only then; either outcome callback clears it.
     */
    private boolean useEasyPermission;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(Variable.HAS_NEW_FONT ? CalligraphyContextWrapper.wrap(newBase) : newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Util.switchLanguage(this);
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        getHandler();
    }

    /**
     * Created lazily; onDestroy clears it, so a later call builds a new one.
     */
    public Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        return mHandler;
    }

    @Override
    protected void onResume() {
        super.onResume();
        FloatViewUtil.showFloatView(mContext, null);
        if (Variable.IS_MXU_DEBUG) {
            Bugtags.onResume(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops every pending callback and message so none runs after the activity is
            // destroyed.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (Variable.IS_MXU_DEBUG) {
            Bugtags.onPause(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if(Variable.IS_MXU_DEBUG){
            Bugtags.onDispatchTouchEvent(this, event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code travels in the "PermissionRequestCode" extra, and -1 means absent, in
        // which case nothing is reported. With result 0 the stored permissions are checked again
        // and the callback is told granted or denied; with -1 it is told denied.
        if (requestCode == 16061) {
            int permissionCode = -1;
            if (data != null) {
                permissionCode = data.getIntExtra("PermissionRequestCode", -1);
            }
            if (resultCode == 0) {
                if (permissionCode != -1) {
                    if (PermissionUtil.checkPermission(permissionsCallBack.get(permissionCode))) {
                        permissionCallBack.get(permissionCode).permissionsGranted();
                    } else {
                        permissionCallBack.get(permissionCode).permissionsDenied();
                    }
                }
            } else if (resultCode == -1 && permissionCode != -1) {
                permissionCallBack.get(permissionCode).permissionsDenied();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (useEasyPermission) {
            try {
                EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void requestPermission(int requestCode, String[] perms, PermissionUtil.IPermissionCallBack callBack) {
        useEasyPermission = true;
        ArrayList<String> unpermissioned = new ArrayList<>();
        // Only permissions not yet granted are requested again.
        for (int i = 0, l = perms.length; i < l; i++) {
            if (ActivityCompat.checkSelfPermission(mActivity, perms[i]) != PackageManager.PERMISSION_GRANTED) {
                unpermissioned.add(perms[i]);
            }
        }
        String[] permissions = unpermissioned.toArray(new String[unpermissioned.size()]);
        // When everything is already granted, the callback fires at once and nothing is stored.
        if (permissions.length == 0) {
            callBack.permissionsGranted();
        } else {
            permissionCallBack.put(requestCode, callBack);
            permissionsCallBack.put(requestCode, permissions);
            // The rationale text shown is chosen by request code through PermissionConstant.
            EasyPermissions.requestPermissions(this, PermissionConstant.getPermissionText(requestCode),
                    requestCode, permissions);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        useEasyPermission = false;
        // Granted is reported only when the granted list matches the stored missing list in size.
        // For example, with 2 missing and 1 granted, 1 ≠ 2, so the callback instead hears from
        // onPermissionsDenied for the rest.
        if (perms != null && permissionsCallBack.get(requestCode).length == perms.size()) {
            permissionCallBack.get(requestCode).permissionsGranted();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        useEasyPermission = false;
        // If any denied permission was permanently denied, the app settings dialog opens with this
        // request code, and the answer arrives through onActivityResult; otherwise the stored
        // callback is told denied at once.
        if (perms != null && perms.size() > 0 && EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setPermissionRequestCode(requestCode)
                    .build().show();
        } else {
            if (permissionCallBack != null) {
                permissionCallBack.get(requestCode).permissionsDenied();
            }
        }
    }

}
