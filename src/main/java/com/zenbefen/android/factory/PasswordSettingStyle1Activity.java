/*
 * Password form with three flows chosen by opration_type: the default (1) finishes a phone or
 * email registration with the verified code, 8 sets a first password, and 11 changes it using the
 * old one. MobileLoginUtil's field listeners enable the confirm button. On click, the two new
 * entries must be non-empty and equal before any request is sent. Registration screens join
 * LoginConstant.login_activities so they can be closed together, and onDestroy takes this screen
 * out and releases loginUtil.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.comploginstyle1.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.MobileLoginUtil;
import com.zenbefen.android.factory.variable.Variable;

/**
 * 设置密码：手机或邮箱注册时，以验证过的验证码设置密码并完成注册；
 * 资料页的密码一栏，opration_type 8 设置密码（尚无密码），11 以原密码修改密码
 */

public class PasswordSettingStyle1Activity extends BaseSimpleActivity {
    private MobileLoginUtil loginUtil;
    private int opration_type;
    private EditText old_pwd_et;
    private EditText pwd_et;
    private EditText pwd_again_et;
    private Button confirm_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.login1_password_setting);
        // A missing type falls back to 1, the registration flow.
        opration_type = bundle.getInt("opration_type", 1);
        if (opration_type != 8 && opration_type != 11) {
            // 注册成功登录后与其它登录页面一起关闭
            LoginConstant.login_activities.add(this);
        }
        loginUtil = MobileLoginUtil.getInstance(mActivity, fdb, 1);
        actionBar.setTitle(mContext.getString(opration_type == 11 ? R.string.update_pwd : R.string.set_pwd));
        old_pwd_et = (EditText) findViewById(R.id.old_pwd_et);
        pwd_et = (EditText) findViewById(R.id.pwd_et);
        pwd_again_et = (EditText) findViewById(R.id.pwd_again_et);
        confirm_btn = (Button) findViewById(R.id.confirm_btn);
        confirm_btn.setText(mContext.getString(R.string.user_confirm_submit));
        // The button starts disabled, and listenEditView watches the listed fields; the old
        // password is watched only for type 11.
        loginUtil.enableButton(confirm_btn, false);
        if (opration_type == 11) {
            old_pwd_et.setVisibility(View.VISIBLE);
            loginUtil.listenEditView(confirm_btn, old_pwd_et, pwd_et, pwd_again_et);
        } else {
            loginUtil.listenEditView(confirm_btn, pwd_et, pwd_again_et);
        }
        confirm_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                String pwd = pwd_et.getText().toString();
                if (TextUtils.isEmpty(pwd)) {
                    showToast(R.string.user_pwd_empty, 0);
                } else if (!TextUtils.equals(pwd, pwd_again_et.getText().toString())) {
                    showToast(R.string.user_pwd_error, 0);
                } else if (opration_type == 8 || opration_type == 11) {
                    // Type 8 passes null as the old password.
                    loginUtil.updatePassword(opration_type == 11 ? old_pwd_et.getText().toString() : null, pwd, new MobileLoginUtil.IMobileLogin() {
                        @Override
                        public void callBack(Object o) {
                            // Records that the account now has a password before closing.
                            Variable.IS_EXIST_PASSWORD = "1";
                            showToast(R.string.user_update_success, 0);
                            finish();
                        }
                    });
                } else {
                    // Registration uses the mobile, email and code passed in from the previous
                    // step; whichever one is absent is null.
                    loginUtil.onRegisterAction(bundle.getString("mobile"), bundle.getString("email"), bundle.getString("code"), pwd);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginConstant.login_activities.remove(this);
        loginUtil.destory();
    }
}
