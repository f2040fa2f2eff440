/*
 * First screen of password retrieval: the user types an account name, and the next button opens
 * the RetrievePasswordNextStepStyle1 page with that name under "name". The input hint comes from
 * module config key attrs/CompLogin/forget_pass_hint, defaulting to the user_mobile string.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.comploginstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.MobileLoginUtil;

/**
 * 找回密码
 */

public class RetrievePasswordStyle1Activity extends BaseSimpleActivity {
    MobileLoginUtil loginUtil;
    private EditText user_name_et;
    private Button next_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.login1_retrieve_pwd);
        assignViews();
        LoginConstant.login_activities.add(this);
        loginUtil = MobileLoginUtil.getInstance(mActivity, 1);
        actionBar.setTitle(mContext.getString(R.string.user_get_pwd));
        initView();
        setListener();
    }

    private void assignViews() {
        user_name_et = (EditText) findViewById(R.id.user_name_et);
        next_btn = (Button) findViewById(R.id.next_btn);
    }

    private void initView() {
        String forget_pass_hint = ConfigureUtils.getMultiValue(module_data, "attrs/CompLogin/forget_pass_hint",
                mContext.getString(R.string.user_mobile));
        user_name_et.setHint(forget_pass_hint);
        // The button starts disabled. listenEditView, attached in setListener, enables it once the
        // name field has text.
        loginUtil.enableButton(next_btn, false);
    }

    private void setListener() {
        loginUtil.listenEditView(next_btn, user_name_et);
        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                nextStep();
            }
        });
    }

    /**
     * An empty name only shows a toast. Otherwise the route is built from sign with Go2Util.join,
     * and the bundle key matches what the next-step screen reads in onCreate.
     */
    private void nextStep() {
        String name = user_name_et.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showToast(R.string.user_input_name, 0);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("name", name);
            Go2Util.goTo(mContext, Go2Util.join(sign, "RetrievePasswordNextStepStyle1", null), null, null, bundle);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the entry added in onCreate from LoginConstant.login_activities.
        LoginConstant.login_activities.remove(this);
    }

}
