/*
 * Guides the user to photograph an identity document and uploads the photo. Tapping the capture
 * button disables it, asks for camera permission and opens the system camera, which writes to a
 * timestamped file whose path is kept in imgPath. A successful capture hands that path to
 * ModUserCenterAuthenticationService, which reports progress and outcome through broadcasts with
 * action BRACTION. The inner receiver turns these into action-bar progress, a re-enabled button on
 * failure, or, on success, a user-info reload, a jump to the result page and finishing this
 * screen.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.service.ModUserCenterAuthenticationService;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpannableStringUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.StorageUtils;
import com.zenbefen.android.util.rom.PermissionUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * @Description : 实名认证模块
 */
@SuppressLint("NewApi")
public class ModUserCenterAuthenticationActivity extends BaseSimpleActivity {

    private View mContentView;
    /*识别信息Layout*/
    private RelativeLayout identity_verification_tip_iv_layout;
    /*居中演示拍摄的身份证iv*/
    private ImageView identity_verification_tip_iv;
    /*说明文字一*/
    private TextView identity_verification_tip_tv1;
    /*说明文字二*/
    private TextView identity_verification_tip_tv2;
    /*拍照Layout*/
    private LinearLayout identity_verification_camera_iv_layout;
    /*按钮主题color*/
    private int btnColor;
    /*拍照Image路径*/
    private String imgPath;
    /*拍照的返回码*/
    private static final int IMAGE_CAPTURE_CODE = 12;

    /*实名认证上传状态的广播action*/
    public final static String BRACTION = "UserIdentityVerification_Updata";
    /**
     * Non-null exactly while registered: registerBroadCast checks it to avoid a second
     * registration, and onDestroy clears it after unregistering.
     */
    private UpLoadReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the window's own background so only the inflated layout paints the screen.
        getWindow().setBackgroundDrawable(null);
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.usercenter0_identity_verification_index_layout, null);
        }
        // Views are looked up before initView and setOnClickListener, which dereference these
        // fields.
        assignViews(mContentView);
        setContentView(mContentView);

        // Button color from the module data, falling back to the app-wide color scheme and then to
        // a fixed default.
        btnColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#e73b58"));
        initView();
        setOnClickListener();
        initActionBarProgressBar();
        // Registered last, once the views the receiver touches are assigned; it stays registered
        // until onDestroy.
        registerBroadCast();
    }

    private void assignViews(View mContentView) {
        identity_verification_tip_iv_layout = (RelativeLayout) mContentView.findViewById(R.id.identity_verification_tip_iv_layout);
        identity_verification_tip_iv = (ImageView) mContentView.findViewById(R.id.identity_verification_tip_iv);
        identity_verification_tip_tv1 = (TextView) mContentView.findViewById(R.id.identity_verification_tip_tv1);
        identity_verification_tip_tv2 = (TextView) mContentView.findViewById(R.id.identity_verification_tip_tv2);
        identity_verification_camera_iv_layout = (LinearLayout) mContentView.findViewById(R.id.identity_verification_camera_iv_layout);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getResources().getString(R.string.user_trueth_name));
    }

    /**
     * Colors the two instruction texts, gives the capture button a rounded background in the same
     * fixed color, and sizes the sample-photo area from the screen width.
     */
    private void initView() {
        String wordOne = getResources().getString(R.string.user_realname_authen_rule1);
        String wordTwo = getResources().getString(R.string.user_realname_authen_rule2);
        identity_verification_tip_tv1.setText(SpannableStringUtil.addColor(mContext, wordOne, 0, 1, 0xffe83b58));
        identity_verification_tip_tv2.setText(SpannableStringUtil.addColor(mContext, wordTwo, 0, 1, 0xffe83b58));
        identity_verification_camera_iv_layout.setBackground(ViewBackGroundUtil.myCustomShape(10, 0xffe83b58, 0, 0));

        RelativeLayout.LayoutParams tipLp = (RelativeLayout.LayoutParams) identity_verification_tip_iv_layout.getLayoutParams();
        // The area is the screen width less a 30-unit margin, with height wid/1.59 truncated: if
        // Variable.WIDTH is 1080 and Util.toDip(30) gives 90, wid is 990 and height is 622.
        int wid = Variable.WIDTH - Util.toDip(30);
        int height = (int) (wid / 1.59);
        tipLp.width = wid;
        tipLp.height = height;
        identity_verification_tip_iv_layout.setLayoutParams(tipLp);

        // The image gets the same size as its container so it fills it.
        RelativeLayout.LayoutParams imgLp = (RelativeLayout.LayoutParams) identity_verification_tip_iv.getLayoutParams();
        imgLp.width = wid;
        imgLp.height = height;
        identity_verification_tip_iv.setLayoutParams(imgLp);
    }

    private void setOnClickListener() {
        identity_verification_camera_iv_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled to block double taps while the permission and camera flow
                // is running. An upload "fail" broadcast, a denied permission or a cancelled
                // capture re-enables it.
                identity_verification_camera_iv_layout.setEnabled(false);
                // Camera permission is asked with request code 9; on grant the camera opens, and
                // the button stays disabled until the capture result or an upload broadcast
                // decides.
                requestPermission(9, new String[]{"android.permission.CAMERA"}, new PermissionUtil.IPermissionCallBack() {
                    @Override
                    public void permissionsDenied() {
                        identity_verification_camera_iv_layout.setEnabled(true);
                    }

                    @Override
                    public void permissionsGranted() {
                        goToCamera();
                    }
                });
            }
        });
    }

    /**
     * 跳转拍照界面
     */
    private void goToCamera() {
        // Uses the system capture intent with EXTRA_OUTPUT so the camera app saves the full photo
        // to the chosen file instead of returning only a thumbnail.
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        // The file name is the current time to the second, so two captures started within one
        // second reuse the same path; imgPath keeps it for onActivityResult and uploadImage.
        imgPath = StorageUtils.getPath(mContext) + dateFormat.format(new Date()) + ".jpg";
        File file = new File(imgPath);
        if (Build.VERSION.SDK_INT >= 24) {
            Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intentFromCapture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }
        startActivityForResult(intentFromCapture, IMAGE_CAPTURE_CODE);
    }

    /**
     * 开启服务后台上传图片
     */
    private void uploadImage() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(imgPath)) {
            params.put("real_name_certificate", new File(imgPath));
        }
        String uploadApi = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_update_baseinfo");

        // The upload runs in the service, which gets the API URL and a one-item list holding the
        // captured path, and reports back through BRACTION broadcasts.
        Intent service = new Intent(this, ModUserCenterAuthenticationService.class);
        service.putExtra("uploadUrl", uploadApi);
        ArrayList<String> imagePaths = new ArrayList<>();
        imagePaths.add(imgPath);
        service.putStringArrayListExtra("picUrlList", imagePaths);
        startService(service);
    }

    /**
     * 接收上传结果广播、更新ActionBar进度
     */
    private class UpLoadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter holds only BRACTION, so this check passes for every intent delivered
            // here.
            if (intent.getAction().equals(BRACTION)) {
                String state = intent.getStringExtra("upload_state");
                // upload_state selects the branch: update moves the action-bar progress (0 when
                // the extra is missing), fail re-enables capture and hides progress, and success
                // ends the flow; any other value is ignored.
                if (TextUtils.equals(state, "update")) {
                    int currentProgress = intent.getIntExtra("progress", 0);
                    actionBar.setProgress(currentProgress);
                } else if (TextUtils.equals(state, "fail")) {
                    identity_verification_camera_iv_layout.setEnabled(true);
                    actionBar.hideProgress();
                } else if (TextUtils.equals(state, "success")) {
                    actionBar.hideProgress();
                    // On success the user info is reloaded, the result page is opened and this
                    // screen finishes, so going back does not return to the capture screen.
                    getUserInfo();
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ModUserCenterAuthenticationResult", null), "", "", null);
                    finish();
                }
            }
        }
    }

    /**
     * 注册接收上传广播
     */
    private void registerBroadCast() {
        if (receiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BRACTION);
            receiver = new UpLoadReceiver();
            registerReceiver(receiver, intentFilter);
        }
    }

    private void getUserInfo() {
        Util.getUserInfo(mContext, new LoadUserInfoListener() {
            @Override
            public void success(UserBean bean) {
            }

            @Override
            public void error() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering here balances registerBroadCast; clearing the field lets a later
        // registerBroadCast register again.
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case IMAGE_CAPTURE_CODE:
                // A cancelled capture or a missing path starts no upload and re-enables the button.
                if (resultCode != RESULT_OK || Util.isEmpty(imgPath)) {
                    identity_verification_camera_iv_layout.setEnabled(true);
                    return;
                }
                // Only a successful capture with a path reaches here; the button stays disabled
                // until the service broadcasts fail or success.
                uploadImage();
                break;
            default:
                break;
        }
    }
}
