/*
 * Collects the code mailed to the address in the bundle and acts on it according to opration_type,
 * which is 2 when the bundle has none. One MobileLoginUtil instance serves the whole screen: it
 * resends the code, validates it and performs the rebind, and onDestroy releases it. For type 2, a
 * successful validation forwards email and code to the password-setting page. Every other type
 * submits email and code straight to the mail rebind action. While alive, the activity is listed
 * in LoginConstant.login_activities.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.comploginstyle1.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.MobileLoginUtil;

/**
 * 邮箱验证：输入发到邮箱的验证码。opration_type 2 注册（验证后设置密码），5 绑定邮箱，10 更换邮箱
 */

public class EmailConfirmStyle1Activity extends BaseSimpleActivity {
    private MobileLoginUtil loginUtil;
    private int opration_type;
    private String email;
    private EditText user_code_et;//验证码
    private TextView email_send_again;//重新发送
    private Button confirm_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.login1_email_confirm);
        LoginConstant.login_activities.add(this);
        // One helper per screen, created with style 1; destory() in onDestroy releases it, so
        // nothing here should use it after that.
        loginUtil = MobileLoginUtil.getInstance(mActivity, fdb, 1);
        email = bundle.getString("email");
        opration_type = bundle.getInt("opration_type", 2);
        // Any type other than 2 or 5, for example 10, falls through to the change-email title.
        actionBar.setTitle(mContext.getString(opration_type == 2 ? R.string.user_register
                : opration_type == 5 ? R.string.user_bind_email : R.string.user_update_email));
        ((TextView) findViewById(R.id.email_text)).setText(email);
        user_code_et = (EditText) findViewById(R.id.user_code_et);
        email_send_again = (TextView) findViewById(R.id.email_send_again);
        confirm_btn = (Button) findViewById(R.id.confirm_btn);
        confirm_btn.setText(mContext.getString(opration_type == 2 ? R.string.user_next_step : R.string.user_confirm_submit));
        // The button starts disabled before listenEditView is given the button and the code field.
        loginUtil.enableButton(confirm_btn, false);
        loginUtil.listenEditView(confirm_btn, user_code_et);
        email_send_again.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Resends with the same email and type as this screen and passes the resend label
                // as the view argument.
                loginUtil.sendEmailCode(email, opration_type, true, email_send_again, null);
            }
        });
        confirm_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                final String code = user_code_et.getText().toString();
                // Empty input only shows a hint toast and sends no request.
                if (TextUtils.isEmpty(code)) {
                    showToast(R.string.confirm_hint, 0);
                } else if (opration_type == 2) {
                    // Only registration validates the code first; the first argument is null and
                    // the email goes in the second slot.
                    loginUtil.onValidateCodeAction(null, email, code, opration_type, new MobileLoginUtil.IMobileLogin() {
                        @Override
                        public void callBack(Object o) {
                            Bundle bundle = new Bundle();
                            bundle.putString("email", email);
                            bundle.putString("code", code);
                            // Written as a literal 2, which equals opration_type on this branch.
                            bundle.putInt("opration_type", 2);
                            Go2Util.goTo(mContext, Go2Util.join(sign, "PasswordSettingStyle1", null), null, null, bundle);
                        }
                    });
                } else {
                    // Types 5 and 10, and any other value but 2, send email and code in one rebind
                    // call with no separate validation.
                    loginUtil.onMailRebindAction(email, code);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removed before the helper is released, so the shared list no longer holds a destroyed
        // screen.
        LoginConstant.login_activities.remove(this);
        loginUtil.destory();
    }
}
