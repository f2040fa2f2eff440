/*
 * Abstract base screen for logging in, either with an account and password or through a
 * third-party platform. onCreate adds the activity to LoginConstant.login_activities and registers
 * it with LoginUtil, and onDestroy undoes both. It also builds the ThirdPlatUtil helper and a
 * LoginPresenter that takes this activity as its ILoginView, so presenter results come back
 * through the overrides below. Both password login (loginOfM2o) and platform results (callBack)
 * end in loginPresenter.goLogin. Success runs through loginSuccessToView, which may offer phone
 * binding before loginSuccessBack either posts a LoginEvent or finishes. Leaving through Back
 * posts a cancel LoginEvent instead.
 */
package com.zenbefen.android.factory;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ThirdBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.bean.UserConfigBean;
import com.zenbefen.android.factory.comploginbase.R;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.login.LoginEvent;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.presenter.LoginPresenter;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.ThirdPlatUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.ILoginView;
import com.zenbefen.android.factory.views.LoginGridView;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class LoginBaseActivity extends BaseSimpleActivity implements ThirdPlatUtil.IThirdPlat, ILoginView {
    public static String IS_FROM_FORGET = "flag";

    protected LinearLayout mLoginLayout;// 登录部分布局
    protected TextView mLoginDecscription;// 登录描述显示
    protected LoginGridView mGridLayout;// gridview布局
    protected View mLoginLine;// 分割线

    protected LinearLayout mM2oLayout;//普通登录
    protected LinearLayout mEditLayout;//账号密码
    protected EditText mNameEt;
    protected EditText mPwdEt;
    protected Button mLoginBtn;
    protected Button mRegisterBtn;
    protected TextView forgot_psw;
    protected TextView mobile_quick_login;

    protected final int RIGHT_MENU = 11;

    protected ThirdPlatUtil platUtil;
    protected String decscription;

    protected UserBean telBean;
    /**
     * Read in onCreate from shared preferences, defaulting to ""; getPlatData copies it into the
     * name field when it is not empty.
     */
    protected String last_login_name;
    /**
     * Created lazily by showLoginProgress and set back to null by hideLoginProgress, so a non-null
     * value means a progress dialog is currently open.
     */
    protected ProgressDialog mDialog;

    protected LoginPresenter loginPresenter;//登录抽离出来的逻辑层

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        mContext = this;
        LoginConstant.login_activities.add(this);
        platUtil = new ThirdPlatUtil(mActivity, this);
        loginPresenter = new LoginPresenter(this, fdb, mDataRequestUtil, mContext);

        LoginUtil.getInstance(mContext).register(this);
        last_login_name = mSharedPreferenceService.get("last_login_name", "");
    }

    /**
     * Only delegates to initBaseViews; subclasses are expected to assign the protected view fields
     * so setListener and handlerPlatConfig can use them.
     */
    protected void initView() {
        initBaseViews();
    }

    /**
     * Menu id -2 is handled like Back, so it also posts the cancel event.
     */
    @Override
    public void onMenuClick(int mid, View mView) {
        switch (mid) {
            case -2:
                goBackFI_SR();
                break;
        }
    }

    /**
     * The cancel event is posted only when LoginUtil reports that a callback is needed. Its action
     * is copied from the launch bundle's Constants.ACTION, or null when there is no bundle. After
     * that, the base class's back handling runs.
     */
    @Override
    public void goBackFI_SR() {
        // 发送一个登录取消的事件
        if (LoginUtil.getInstance(mContext).needCallback()) {
            LoginEvent event = new LoginEvent(mContext.getString(R.string.user_login_cancel));
            event.setState(LoginEvent.LOGIN_STATE.LOGIN_CANCEL);
            event.setAction(bundle != null ? bundle.getString(Constants.ACTION) : null);
            LoginUtil.getInstance(mContext).post(event);
        }
        super.goBackFI_SR();
    }

    /**
     * Runs the base gesture handling first, then goBackFI_SR, so leaving by this gesture also
     * posts the cancel event.
     */
    protected void left2Right() {
        super.left2Right();
        goBackFI_SR();
    }

    /**
     * Back is routed through goBackFI_SR on ACTION_DOWN. The method returns false for every key
     * and does not call super, so no key is reported as consumed here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            goBackFI_SR();
        }
        return false;
    }

    /**
     * Each listener is attached only when its view exists, since a subclass layout may leave any
     * of these fields null.
     */
    protected void setListener() {
        if (mLoginBtn != null) {
            mLoginBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tag is set only by handlerPlatConfig, when the "login" config is opened
                    // and has a URL; the button then navigates to that URL instead of submitting
                    // the form.
                    if (mLoginBtn.getTag() != null) {
                        String goStr = mLoginBtn.getTag().toString();
                        Go2Util.goTo(mContext, "", goStr, "", null);
                    } else {
                        Util.hideSoftInput(mLoginBtn);
                        String name = mNameEt.getText().toString();
                        String pwd = mPwdEt.getText().toString();
                        if (TextUtils.isEmpty(name)) {
                            showToast(R.string.user_name_empty, 100);
                            return;
                        } else if (TextUtils.isEmpty(pwd)) {
                            showToast(R.string.user_pwd_empty, 100);
                            return;
                        }

                        // loginOfM2o repeats the empty check because it is public and can be
                        // called without this validation.
                        loginOfM2o(name, pwd);
                    }
                }
            });
        }

        if (mRegisterBtn != null) {
            mRegisterBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util.hideSoftInput(mRegisterBtn);
                    // Same rule as the login button: a tag holding the "register" config URL
                    // replaces registerAction.
                    if (mRegisterBtn.getTag() != null) {
                        String goStr = mRegisterBtn.getTag().toString();
                        Go2Util.goTo(mContext, "", goStr, "", null);
                    } else {
                        registerAction();
                    }
                }
            });
        }

        if (forgot_psw != null) {
            forgot_psw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    forgetPwdAction();
                }
            });
        }

        if (mobile_quick_login != null) {
            mobile_quick_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mobileLoginQiuck();
                }
            });
        }
    }

    /**
     * Posted with runOnUiThread so callers on any thread can use it. The null check stops a second
     * call from opening another dialog. A failure while showing is printed and swallowed, which
     * leaves mDialog null.
     */
    @Override
    public void showLoginProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mDialog == null) {
                        mDialog = MMProgress.showProgressDlg(mContext, null, getString(R.string.logining), false, true, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Setting mDialog back to null lets the next showLoginProgress create a fresh dialog.
     */
    @Override
    public void hideLoginProgress() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog.cancel();
            mDialog = null;
        }
    }

    /**
     * Package-private and abstract, so only subclasses in this same package can implement these
     * hooks.
     */
    abstract void forgetPwdAction();

    abstract void registerAction();

    /**
     * With show true, the grid and divider appear and the description is hidden. With show false,
     * the grid is hidden, and the description and divider appear only when decscription has text;
     * otherwise both are hidden.
     */
    protected void changeThirdPlatState(boolean show) {
        if (show) {
            Util.setVisibility(mLoginLine, View.VISIBLE);
            Util.setVisibility(mGridLayout, View.VISIBLE);
            Util.setVisibility(mLoginDecscription, View.GONE);
        } else {
            Util.setVisibility(mGridLayout, View.GONE);
            if (!Util.isEmpty(decscription)) {
                Util.setText(mLoginDecscription, decscription);
                Util.setVisibility(mLoginDecscription, View.VISIBLE);
                Util.setVisibility(mLoginLine, View.VISIBLE);
            } else {
                Util.setVisibility(mLoginDecscription, View.GONE);
                Util.setVisibility(mLoginLine, View.GONE);
            }
        }
    }


    /**
     * decscription is reset to "" on every call. The JSON is parsed only when data starts with "{"
     * and contains both "decscription" and "config" as plain substrings, so those words appearing
     * inside a value also pass the check. A parse error leaves decscription as "".
     */
    @Override
    public void initLoginPlat(String data) {

        if (mRequestLayout != null) {
            mRequestLayout.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(data)) {
            if (mLoginLine != null) {
                mLoginLine.setVisibility(View.GONE);
            }
        }

        decscription = "";
        if (!TextUtils.isEmpty(data) && data.contains("decscription") && data.contains("config")
                && data.startsWith("{")) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                decscription = JsonUtil.parseJsonBykey(jsonObject, "decscription");

            } catch (JSONException e) {
                decscription = "";
                e.printStackTrace();
            }

        }

    }

    /**
     * Does nothing unless every form view and the list are non-null. For a "login" entry, any
     * opened value other than "0", including null, hides the account/password fields. The button
     * is then hidden when no URL is given, or tagged with the URL when one is. Opened "0" keeps
     * the form and applies hints, falling back to string resources. Later entries of the same type
     * overwrite earlier settings.
     */
    @Override
    public void handlerPlatConfig(ArrayList<UserConfigBean> configBeans) {
        if (mEditLayout != null && mLoginBtn != null && mNameEt != null && mPwdEt != null && mM2oLayout != null && configBeans != null) {
            for (UserConfigBean userConfigBean : configBeans) {
                if (TextUtils.equals("login", userConfigBean.getType())) {
                    if (!TextUtils.equals("0", userConfigBean.getOpened())) {
                        //针对于门户defaultUrl地址 针对于登录
                        mEditLayout.setVisibility(View.GONE);//账号密码的layout
                        if (TextUtils.isEmpty(userConfigBean.getUrl())) {
                            mLoginBtn.setVisibility(View.GONE);
                        } else {
                            mLoginBtn.setTag(userConfigBean.getUrl());
                        }
                    } else {
                        mNameEt.setHint(TextUtils.isEmpty(userConfigBean.getMember_name_hint()) ? mContext.getString(R.string.user_account) : userConfigBean.getMember_name_hint());
                        mPwdEt.setHint(TextUtils.isEmpty(userConfigBean.getPassword_hint()) ? mContext.getString(R.string.user_pwd) : userConfigBean.getPassword_hint());
                    }
                    mLoginBtn.setText(TextUtils.isEmpty(userConfigBean.getText()) ? mContext.getString(R.string.user_login) : userConfigBean.getText());
                }

                // The "register" entry sets the button text. When the entry is opened, the button
                // is hidden if there is no URL; otherwise it is tagged with the URL, and a URL
                // containing "shouji_login" also reveals the forgot-password view.
                if (mRegisterBtn != null && TextUtils.equals("register", userConfigBean.getType())) {
                   if (mRegisterBtn != null) {//注册配置
                       mRegisterBtn.setText(TextUtils.isEmpty(userConfigBean.getText()) ? mContext.getString(R.string.user_register) : userConfigBean.getText());
                       if (!TextUtils.equals("0", userConfigBean.getOpened())) {
                           if (TextUtils.isEmpty(userConfigBean.getUrl())) {
                               mRegisterBtn.setVisibility(View.GONE);
                           } else {
                               if (userConfigBean.getUrl().contains("shouji_login")) {
                                   addForgetMenu();
                                   //手机快捷登录
                               }
                               mRegisterBtn.setTag(userConfigBean.getUrl());
                           }

                       }
                   }
                }
            }
            //如果所有的配置信息都是0的话
            if (((mRegisterBtn == null || mRegisterBtn.getVisibility() == View.GONE) && mLoginBtn.getVisibility() == View.GONE)) {
                // Example: a login entry opened with "1" and an empty URL hides the login button,
                // and if no register button is shown, the whole normal-login block is hidden.
                mM2oLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * The saved name is prefilled before the presenter is asked for the platform data.
     */
    public void getPlatData() {
        if (mNameEt != null) {
            if (!TextUtils.isEmpty(last_login_name)) {
                mNameEt.setText(last_login_name);
            }
        }
        loginPresenter.getPlatDataToShow();
    }

    /**
     * Builds a UserBean marked "m2o" that carries the password. The name is passed as member_name,
     * with an empty member id, an empty action and a null ThirdBean.
     */
    public void loginOfM2o(String name, String pwd) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
            showToast(R.string.ucenter_name_empty, 100);
        } else {
            UserBean userBean = new UserBean();
            userBean.setMark("m2o");
            userBean.setPassword(pwd);
            loginPresenter.goLogin(name, "", userBean, "", null);
        }
    }

    /**
     * Each platform method stores the UserBean on platUtil before starting its flow; the platform
     * result returns through callBack.
     */
    public void loginOfSina(UserBean userBean) {
        platUtil.setUserBean(userBean);
        platUtil.getSinaData();
    }

    public void loginOfQQ(UserBean userBean) {
        platUtil.setUserBean(userBean);
        platUtil.getQQData();
    }

    /**
     * The WeChat code arrives later through onEventMainThread(EventBean), which hands it to
     * platUtil.getCode.
     */
    public void loginOfWeixin(UserBean userBean) {
        platUtil.setUserBean(userBean);
        platUtil.bindOfWeixin();
    }

    protected void loginOfShouji(UserBean mBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("telBean", mBean);
    }

    @Override
    public void hideRequestLayout() {
        Util.setVisibility(mRequestLayout, View.GONE);
    }

    /**
     * Login finishes at once when there is no token, the phone is already bound, the user turned
     * off the prompt through "goBindAfterLogin", or the force flag is "0" or empty. Flag "1" opens
     * the bind screen and also completes login. Any other value shows the choice dialog. Example:
     * token set, not bound, preference true, flag "3" gives a dialog with the extra "no more
     * remind" button.
     */
    @Override
    public void loginSuccessToView(UserBean userBean) {
        //登录成功后如果绑定手机号的情况
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) || Variable.IS_BIND_MOBILE
                || mSharedPreferenceService.get("goBindAfterLogin", true) == false
                || TextUtils.equals("0", Variable.IS_FORCE_MOBILE_BIND)
                || TextUtils.isEmpty(Variable.IS_FORCE_MOBILE_BIND)) {
            loginSuccessBack();
        } else {
            if (TextUtils.equals("1", Variable.IS_FORCE_MOBILE_BIND)) {//强制绑定手机
                Go2Util.goBindActivity(mContext, "user");
                loginSuccessBack();
            } else {//提示是否绑定手机

                //针对于普通登录，是否绑定手机号码
                showBindChoice();
            }
        }
    }

    /**
     * Platform logins reuse the same presenter entry point as password login.
     */
    @Override
    public void callBack(String member_name, String member_id_encode, UserBean userBean, String action, ThirdBean thirdBean) {
        loginPresenter.goLogin(member_name, member_id_encode, userBean, action, thirdBean);
    }

    @Override
    public void callBack(String member_name, String member_id_encode, String domain, String action, ThirdBean thirdBean) {

    }

    /**
     * When a callback is needed, the stored login activities are cleared through LoginConstant,
     * then a success event carrying the bundle's action is posted. Otherwise only this activity
     * finishes.
     */
    protected void loginSuccessBack() {
        if (LoginUtil.getInstance(mContext).needCallback()) {
            LoginConstant.clearLoginActivities();
            LoginEvent event = new LoginEvent(mContext.getString(R.string.user_login_success));
            event.setState(LoginEvent.LOGIN_STATE.LOGIN_SUCCESS);
            event.setAction(bundle != null ? bundle.getString(Constants.ACTION) : null);
            LoginUtil.getInstance(mContext).post(event);
        } else {
            finish();
        }
    }

    /**
     * Empty here, so the quick-login click does nothing unless a subclass overrides this method.
     */
    protected void mobileLoginQiuck() {

    }


    /**
     * 绑定手机号码选择
     */
    protected void showBindChoice() {
        // Every button ends in loginSuccessBack, so login completes whichever choice is made.
        final CustomDialog customDialog = new CustomDialog(mContext);
        customDialog.setTitle(getString(R.string.user_bind_phonenum_ornot));
        customDialog.addButton(getString(R.string.user_goto_bind), 13, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Go2Util.goBindActivity(mContext, "user");
                loginSuccessBack();
            }
        });
        customDialog.addButton(getString(R.string.user_bind_later), 13, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginSuccessBack();
            }
        });
        // Only flag "3" adds this button. It stores false under "goBindAfterLogin", so
        // loginSuccessToView skips the prompt on later logins.
        if (TextUtils.equals("3", Variable.IS_FORCE_MOBILE_BIND)) {
            customDialog.addButton(getString(R.string.user_nomore_remind), 13, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSharedPreferenceService.put("goBindAfterLogin", false);
                    loginSuccessBack();
                }
            });
        }
        customDialog.show();
    }


    /**
     * Reacts only to the WeChat entry event and casts its payload to the String authorization
     * code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean eventBean) {
        if (EventUtil.isEvent(eventBean, "weixin", "weixin_entry_action")) {//微信回调
            String code = (String) eventBean.object;
            platUtil.getCode(code);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        // 子类可实现。
    }

    /**
     * Called from handlerPlatConfig when the register URL contains "shouji_login".
     */
    protected void addForgetMenu() {
        if (forgot_psw != null)
            forgot_psw.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to platUtil whatever the request code, after the base
        // handling.
        platUtil.onActivityResultAction(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Reverses the onCreate registrations so LoginUtil and login_activities stop holding this
        // activity.
        super.onDestroy();
        LoginUtil.getInstance(mContext).unregister(this);
        LoginConstant.login_activities.remove(this);
        if (platUtil != null) {
            platUtil.destory();
        }
    }

}
