/*
 * Shows the user's identity-verification status. The status starts from
 * Variable.IDENTITY_VERIFICATION_ISVERIFY and is replaced by the isVerify value of the first
 * stored UserBean matching the current access token, when that value is non-empty. initView then
 * shows pending, passed with a masked name and ID, or rejected with a reason and a retake button,
 * and it closes the page for any other value. Retaking uses the same camera capture and upload
 * service as the capture screen, under a modal progress dialog, and listens for the same broadcast
 * action; after a successful upload the user info is reloaded, the result target is reopened and
 * this page finishes.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Dialog;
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

import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.service.ModUserCenterAuthenticationService;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.StorageUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * @Description : 实名认证结果Activity
 */
@SuppressLint("NewApi")
public class ModUserCenterAuthenticationResultActivity extends BaseSimpleActivity {
    private View mContentView;
    /*识别信息Layout*/
    private RelativeLayout identity_verification_tip_iv_layout;
    /*认证结果Icon*/
    private ImageView identity_verification_icon_iv;
    /*实名认证信息Icon*/
    private ImageView identity_verification_status_iv;
    /*识别结果文字*/
    private TextView identity_verification_result_tv;
    /*识别信息Layout*/
    private LinearLayout identity_verification_tip_tv_layout;
    /*识别结果Info*/
    private TextView identity_verification_tip_tv;
    /*重新拍摄*/
    private TextView identity_verification_recamera_tv;
    /*识别结果Layout*/
    private RelativeLayout identity_verification_success_info_layout;
    /*认证成功Name*/
    private TextView identity_verification_success_info_name_tv;
    /*认证成功ID*/
    private TextView identity_verification_success_info_ID_tv;
    /*按钮主题color*/
    private int btnColor;
    /*拍照Image路径*/
    private String imgPath;
    /*拍照的返回码*/
    private static final int IMAGE_CAPTURE_CODE = 12;

    /**
     * Non-null while registered; registerBroadCast checks it and onDestroy clears it.
     */
    private UpLoadReceiver receiver;
    /**
     * First stored user row for the current access token, or null when there is no token or no
     * row; setData1 and setData2 skip their user-specific text when it is null.
     */
    private UserBean userBean;
    private Dialog dialog;

    /**
     * 认证状态
     * <p>1：待审核，2: 已通过，3：未通过</p>
     */
    private String isVerify = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.usercenter0_identity_verification_result_layout, null);
        }
        assignViews(mContentView);
        setContentView(mContentView);
        btnColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#e73b58"));
        initBaseViews();
        // The global status is only the fallback: getUserFromDB may replace it, and both must run
        // before initView, which picks the view state from isVerify and reads userBean.
        isVerify = Variable.IDENTITY_VERIFICATION_ISVERIFY;
        getUserFromDB();
        initView();
        setOnClickListener();
        // Listens for the same BRACTION action that the upload service broadcasts for the capture
        // screen.
        registerBroadCast();

    }

    private void assignViews(View mContentView) {
        identity_verification_tip_iv_layout = (RelativeLayout) mContentView.findViewById(R.id.identity_verification_tip_iv_layout);
        identity_verification_icon_iv = (ImageView) mContentView.findViewById(R.id.identity_verification_icon_iv);
        identity_verification_status_iv = (ImageView) mContentView.findViewById(R.id.identity_verification_status_iv);
        identity_verification_result_tv = (TextView) mContentView.findViewById(R.id.identity_verification_result_tv);
        identity_verification_tip_tv_layout = (LinearLayout) mContentView.findViewById(R.id.identity_verification_tip_tv_layout);
        identity_verification_tip_tv = (TextView) mContentView.findViewById(R.id.identity_verification_tip_tv);
        identity_verification_recamera_tv = (TextView) mContentView.findViewById(R.id.identity_verification_recamera_tv);
        identity_verification_success_info_layout = (RelativeLayout) mContentView.findViewById(R.id.identity_verification_success_info_layout);
        identity_verification_success_info_name_tv = (TextView) mContentView.findViewById(R.id.identity_verification_success_info_name_tv);
        identity_verification_success_info_ID_tv = (TextView) mContentView.findViewById(R.id.identity_verification_success_info_ID_tv);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getResources().getString(R.string.user_trueth_name));
    }

    /**
     * 认证通过：显示姓名和身份证号
     * 认证失败：显示失败原因和重新拍摄Layout
     */
    private void initView() {
        // Hides the inherited mRequestLayout so only the status views show.
        mRequestLayout.setVisibility(View.GONE);
        identity_verification_recamera_tv.setBackground(ViewBackGroundUtil.myCustomShape(10, 0xffe83b58, 0, 0));

        // Codes are matched as exact strings; an empty status, as when neither the global value
        // nor the stored user supplies one, falls to the last branch and closes the page.
        if (TextUtils.equals("1", isVerify)) {
//待审核状态
            setData0();
        } else if (TextUtils.equals("2", isVerify)) {
            //已通过
            setData1();
        } else if (TextUtils.equals("3", isVerify)) {
            //未通过
            setData2();
        } else {
            finish();
        }
    }


    private void setOnClickListener() {
        identity_verification_recamera_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled to block repeat taps; a non-OK capture result or a fail broadcast
                // re-enables it.
                identity_verification_recamera_tv.setEnabled(false);
                goToCamera();
            }
        });
    }

    /**
     * Pending state sets the waiting title and tip strings and shows the tip block and the waiting
     * icon; only setData2 makes the retake button visible.
     */
    private void setData0() {
        identity_verification_result_tv.setText(getResources().getString(R.string.user_id_wait));
        identity_verification_tip_tv.setText(getResources().getString(R.string.user_id_upload_success));
        identity_verification_tip_tv_layout.setVisibility(View.VISIBLE);
        ThemeUtil.setImageResource(mContext, identity_verification_icon_iv, R.drawable.identity_verification_header_wait_2x);
    }


    /**
     * Passed state hides the tip block and shows the name and ID block, filled from userBean in
     * masked form.
     */
    private void setData1() {
        identity_verification_result_tv.setText(getResources().getString(R.string.user_id_passed));
        ThemeUtil.setImageResource(mContext, identity_verification_icon_iv, R.drawable.identity_verification_header_passed_2x);
        identity_verification_tip_tv_layout.setVisibility(View.GONE);
        identity_verification_success_info_layout.setVisibility(View.VISIBLE);
        if (userBean != null) {
            try {
                // Keeps only the first character plus one star, so a name ABC shows as A*; a null
                // or empty name throws here, is caught, and leaves the text as laid out.
                identity_verification_success_info_name_tv.setText(userBean.getName().subSequence(0, 1) + "*");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (!TextUtils.isEmpty(userBean.getIdentification())) {
                    String ID = userBean.getIdentification();
                    // Keeps the first and last characters around a fixed run of stars whatever the
                    // length, so ABCDEFG shows as A****************G and a one-character ID X
                    // shows as X****************X.
                    String start = ID.substring(0, 1);
                    String end = ID.substring(ID.length() - 1, ID.length());
                    identity_verification_success_info_ID_tv.setText(start + "****************" + end);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rejected state shows the refusal reason stored on userBean, or a default reason string when
     * that is empty, plus the tip block and the retake button; with no userBean the tip text keeps
     * its layout value.
     */
    private void setData2() {
        identity_verification_result_tv.setText(getResources().getString(R.string.user_id_unpassed));
        if (userBean != null) {
            identity_verification_tip_tv.setText(TextUtils.isEmpty(userBean.getVerfy_refuse_desc()) ? getResources().getString(R.string.user_id_unpassed_reason) : userBean.getVerfy_refuse_desc());
        }
        ThemeUtil.setImageResource(mContext, identity_verification_icon_iv, R.drawable.identity_verification_header_failed_2x);
        identity_verification_tip_tv_layout.setVisibility(View.VISIBLE);
        identity_verification_recamera_tv.setVisibility(View.VISIBLE);

    }

    /**
     * Reads the local database only when an access token is set, selecting rows by that token.
     */
    private void getUserFromDB() {
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            // 转义单引号，避免拼接SQL出错
            List<UserBean> list = fdb.findAllByWhere(UserBean.class, "access_token='" + Variable.SETTING_USER_TOKEN.replace("'", "''") + "'");
            // Only the first matching row is used; an empty isVerify on it keeps the fallback
            // status set in onCreate.
            if (list != null && list.size() > 0) {
                userBean = list.get(0);
                if (!TextUtils.isEmpty(userBean.getIsVerify())) {
                    isVerify = userBean.getIsVerify();
                }
            }
        }
    }

    private void goToCamera() {
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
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

    private void uploadImage() {
        // The dialog is created here and dismissed by the receiver. A fail or success broadcast
        // arriving before any upload on this page finds no dialog to dismiss.
        dialog = MMProgress.showProgress(mContext, getResources().getString(R.string.user_uploading), false);
        String uploadApi = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_update_baseinfo");
        // The service gets the API URL and a one-item list holding imgPath, and reports through
        // BRACTION broadcasts.
        Intent service = new Intent(this, ModUserCenterAuthenticationService.class);
        service.putExtra("uploadUrl", uploadApi);
        ArrayList<String> imagePaths = new ArrayList<>();
        imagePaths.add(imgPath);
        service.putStringArrayListExtra("picUrlList", imagePaths);
        startService(service);
    }


    private class UpLoadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Same action as the capture screen, so this receiver also sees broadcasts from an
            // upload started there while this page is registered.
            if (intent.getAction().equals(ModUserCenterAuthenticationActivity.BRACTION)) {
                String state = intent.getStringExtra("upload_state");
                if (TextUtils.equals(state, "update")) {
                    intent.getIntExtra("progress", 0);
                } else if (TextUtils.equals(state, "fail")) {
                    // Failure re-enables retake and closes the progress dialog, leaving the
                    // current status on screen.
                    identity_verification_recamera_tv.setEnabled(true);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else if (TextUtils.equals(state, "success")) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Success closes the dialog and reloads user info, whose callback replaces
                    // this page.
                    getUserInfo();
                }
            }
        }
    }

    private void registerBroadCast() {
        if (receiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ModUserCenterAuthenticationActivity.BRACTION);
            receiver = new UpLoadReceiver();
            registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * Both outcomes open the ModUserCenterAuthenticationResult target and finish this instance, so
     * the new page reads the status again whether or not the reload succeeded.
     */
    private void getUserInfo() {
        Util.getUserInfo(mContext, new LoadUserInfoListener() {
            @Override
            public void success(UserBean bean) {
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModUserCenterAuthenticationResult", null), "", "", null);
                finish();
            }

            @Override
            public void error() {
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModUserCenterAuthenticationResult", null), "", "", null);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters and clears the field so registration stays balanced.
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code: a result other than RESULT_OK re-enables retake, while
        // RESULT_OK starts an upload only when a capture path was set, and otherwise the button
        // stays disabled.
        switch (resultCode) {
            case RESULT_OK:
                if (!Util.isEmpty(imgPath))
                    uploadImage();
                break;
            default:
                identity_verification_recamera_tv.setEnabled(true);
                break;
        }
    }
}
