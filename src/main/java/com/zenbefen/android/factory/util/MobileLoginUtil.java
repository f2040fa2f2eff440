/*
 * Drives phone and email account flows against the user API. Validators show a toast and return
 * false on bad input. Senders go through postCode, which runs the resend countdown, and actions
 * through postAction, which calls back only on valid data; GETs parse a first object or a list.
 * Register and SMS login both end in login, which shows a progress dialog, closes the login
 * screens and posts a login event. Each instance owns its timers and dialog, so destory must run
 * when its page goes away.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.bean.BindPlatBean;
import com.zenbefen.android.factory.bean.GraphCodeBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.comploginbase.R;
import com.zenbefen.android.factory.constants.UserInfoConstants;
import com.zenbefen.android.factory.login.LoginEvent;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.model.LoginBiz;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

/**
 * 手机号/邮箱相关的账号操作：验证码、图形验证码、注册校验、短信登录、绑定、找回密码、修改密码，
 * 以及登录类页面的按钮状态。每个页面各自持有一个实例，页面销毁时调用 destory。
 */
public class MobileLoginUtil {
    /**
     * The resend countdown lasts 60 seconds and ticks once per second.
     */
    private static final long COUNT_DOWN_MILLIS = 60 * 1000;

    private Activity mActivity;
    private FinalDb fdb;
    private DataRequestUtil mDataRequestUtil;
    /**
     * Theme colour read from config, with a built-in default used when config has none.
     */
    private int mainColor;
    /**
     * Running countdowns, kept so destory can cancel them. Each one removes itself when it
     * finishes.
     */
    private List<CountDownTimer> timers = new ArrayList<CountDownTimer>();
    /**
     * Only the latest login dialog is tracked; a second login call replaces the reference.
     */
    private ProgressDialog mDialog;

    /**
     * @param style 所在页面的登录样式编号
     */
    public static MobileLoginUtil getInstance(Activity activity, int style) {
        // Uses the app-wide FinalDb. Every call returns a new instance, not a shared one.
        return new MobileLoginUtil(activity, Util.getFinalDb());
    }

    public static MobileLoginUtil getInstance(Activity activity, FinalDb fdb, int style) {
        return new MobileLoginUtil(activity, fdb);
    }

    private MobileLoginUtil(Activity activity, FinalDb fdb) {
        this.mActivity = activity;
        this.fdb = fdb;
        this.mDataRequestUtil = DataRequestUtil.getInstance(activity);
        this.mainColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#e60012");
    }

    /**
     * The callback argument's type depends on the method: a response string, an is_bind value, a
     * GraphCodeBean or a list, as each method notes.
     */
    public interface IMobileLogin {
        void callBack(Object o);
    }

    /*--------------------------------- 界面 ---------------------------------*/

    /**
     * 按钮可用时为主题色，不可用时为灰色
     */
    public void enableButton(Button button, boolean enable) {
        if (button == null) {
            return;
        }
        button.setEnabled(enable);
        GradientDrawable drawable = new GradientDrawable();
        // The drawable is rebuilt on every call, so the background follows the enabled state;
        // corners are 4 dp.
        drawable.setCornerRadius(Util.toDip(4));
        drawable.setColor(enable ? mainColor : 0xffcccccc);
        button.setBackgroundDrawable(drawable);
        button.setTextColor(Color.WHITE);
    }

    /**
     * 输入框都有内容时按钮才可用
     */
    public void listenEditView(final Button button, final EditText... editTexts) {
        // One watcher is shared by all fields, so typing in any field re-checks every field.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs only after a text change, so the button's state stays as it was until the
                // first edit.
                enableButton(button, isAllFilled(editTexts));
            }
        };
        for (EditText editText : editTexts) {
            if (editText != null) {
                editText.addTextChangedListener(watcher);
            }
        }
    }

    private boolean isAllFilled(EditText... editTexts) {
        for (EditText editText : editTexts) {
            // Whitespace-only text counts as empty. A null field keeps the button disabled on
            // every check.
            if (editText == null || TextUtils.isEmpty(editText.getText().toString().trim())) {
                return false;
            }
        }
        return true;
    }

    /**
     * 细边框圆角背景
     */
    public void setStrokeBg(TextView view, int color) {
        if (view == null) {
            return;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(Util.toDip(4));
        // The stroke is at least 1 pixel even where 1 dp rounds to 0.
        drawable.setStroke(Math.max(1, Util.toDip(1)), color);
        drawable.setColor(Color.TRANSPARENT);
        view.setBackgroundDrawable(drawable);
    }

    /*--------------------------------- 校验 ---------------------------------*/

    public boolean judgeMobile(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            showToast(R.string.user_mobile);
            return false;
        }
        // The format check comes after the empty check, so each case gets its own toast.
        if (!ValidateHelper.isMobileNO(mobile)) {
            showToast(R.string.account_mobile_error);
            return false;
        }
        return true;
    }

    public boolean judgeEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            showToast(R.string.user_input_email);
            return false;
        }
        if (!ValidateHelper.isEmail(email)) {
            showToast(R.string.account_email_error);
            return false;
        }
        return true;
    }

    /**
     * 手机号与验证码都合法
     */
    public boolean valideJudge(String mobile, String code) {
        // judgeMobile has already shown its toast, so this only returns.
        if (!judgeMobile(mobile)) {
            return false;
        }
        if (TextUtils.isEmpty(code)) {
            showToast(R.string.confirm_hint);
            return false;
        }
        return true;
    }

    /*--------------------------------- 请求 ---------------------------------*/

    /**
     * 手机号或邮箱是否已注册/绑定，回调 is_bind（"0" 未占用）
     */
    public void checkBind(String mobile, String email, final IMobileLogin listener) {
        Map<String, String> params = new HashMap<String, String>();
        // Only non-empty values are sent, so one call can check a phone, an email, or both.
        if (!TextUtils.isEmpty(mobile)) {
            params.put("mobile", mobile);
        }
        if (!TextUtils.isEmpty(email)) {
            params.put("email", email);
        }
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_check_mobile_bind", params);
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isHogeValidData(mActivity, response)) {
                    // Handles either an array or an object response. On a parse failure
                    // firstObject gives null, and the listener is not called.
                    JSONObject obj = firstObject(response);
                    if (obj != null && listener != null) {
                        listener.callBack(JsonUtil.parseJsonBykey(obj, "is_bind"));
                    }
                }
            }
        }, errorListener());
    }

    /**
     * 短信登录的验证码；发送失败时回调
     */
    public void sendMobileCode(String mobile, int type, BindPlatBean bean, IMobileLogin listener, TextView sendView) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", mobile);
        params.put("type", String.valueOf(type));
        postCode("userInfo/m_mobile_sendcode", params, listener, sendView);
    }

    /**
     * 注册、绑定、找回密码的短信验证码，带图形验证码；发送失败时回调
     */
    public void sendMobileCode2(String mobile, int type, BindPlatBean bean, IMobileLogin listener, TextView sendView,
                                String session_id, String verifycode) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("type", String.valueOf(type));
        if (!TextUtils.isEmpty(session_id)) {
            params.put("session_id", session_id);
        }
        if (!TextUtils.isEmpty(verifycode)) {
            params.put("verifycode", verifycode);
        }
        String key;
        // With a bean this is password recovery: the typed account goes as member_name and the
        // bean's bound phone as mobile. Otherwise the typed number is the target.
        if (bean != null) {
            // 找回密码：账号及其绑定的手机
            key = "userInfo/m_sendcode_retrieve";
            params.put("member_name", mobile);
            params.put("mobile", bean.getPlatform_id());
        } else {
            key = "userInfo/m_sendcode";
            params.put("mobile", mobile);
        }
        postCode(key, params, listener, sendView);
    }

    /**
     * 邮箱验证码；找回密码时邮箱取自绑定信息
     */
    public void sendEmailCode(String email, int type, boolean isResend, TextView sendView, BindPlatBean bean) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // In recovery the bean's platform_id replaces the typed email.
        params.put("email", bean != null ? bean.getPlatform_id() : email);
        params.put("type", String.valueOf(type));
        // Passes no fail listener. The send view is only managed on a resend, so a first send
        // leaves it alone.
        postCode("userInfo/m_mail_sendcode", params, null, isResend ? sendView : null);
    }

    private void postCode(String key, HashMap<String, Object> params, final IMobileLogin failListener, final TextView sendView) {
        // Offline requests stop here with a toast; sendView stays as it was and no callback fires.
        if (!Util.isConnected()) {
            showToast(R.string.no_connection);
            return;
        }
        if (sendView != null) {
            // Disabled during the request to block double sends. Every failure path enables it
            // again.
            sendView.setEnabled(false);
        }
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, key);
        mDataRequestUtil.post(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isHogeValidData(mActivity, response)) {
                    showToast(R.string.account_code_sent);
                    // On success the view stays disabled and the countdown takes it over, enabling
                    // it again at the end.
                    startCountDown(sendView);
                } else {
                    // Invalid data re-enables the button and passes the raw response to the
                    // listener; ValidateHelper has already given feedback.
                    if (sendView != null) {
                        sendView.setEnabled(true);
                    }
                    if (failListener != null) {
                        failListener.callBack(response);
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (sendView != null) {
                    sendView.setEnabled(true);
                }
                showToast(R.string.user_validate_code_send_fail);
                if (failListener != null) {
                    failListener.callBack(error);
                }
            }
        }, params);
    }

    /**
     * 重新发送倒计时
     */
    private void startCountDown(final TextView sendView) {
        if (sendView == null) {
            return;
        }
        // Saves the original label so it can be restored when the countdown ends.
        final CharSequence text = sendView.getText();
        sendView.setEnabled(false);
        CountDownTimer timer = new CountDownTimer(COUNT_DOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division of the remaining time: with 42700 ms left the label shows 42.
                sendView.setText(mActivity.getString(R.string.account_resend_after, (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                sendView.setText(text);
                sendView.setEnabled(true);
                // Removes itself, so timers holds only running countdowns.
                timers.remove(this);
            }
        };
        timers.add(timer);
        timer.start();
    }

    /**
     * 图形验证码，回调 GraphCodeBean（失败时为 null）
     */
    public void getIndentifyImg(final IMobileLogin listener) {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/verifycode");
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // The listener is called exactly once, with null when the data is invalid, has no
                // object, or the request fails.
                GraphCodeBean bean = null;
                if (ValidateHelper.isHogeValidData(mActivity, response, false)) {
                    JSONObject obj = firstObject(response);
                    if (obj != null) {
                        bean = new GraphCodeBean();
                        bean.setImg(JsonUtil.parseJsonBykey(obj, "img"));
                        bean.setSession_id(JsonUtil.parseJsonBykey(obj, "session_id"));
                    }
                }
                if (listener != null) {
                    listener.callBack(bean);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (listener != null) {
                    listener.callBack(null);
                }
            }
        });
    }

    public void onValidateCodeAction(String mobile, String email, String code, int type, IMobileLogin listener) {
        onValidateCodeAction(mobile, email, code, type, null, listener);
    }

    /**
     * 校验短信/邮箱验证码，通过后回调
     */
    public void onValidateCodeAction(String mobile, String email, String code, int type, BindPlatBean bean, final IMobileLogin listener) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("verifycode", code);
        params.put("type", String.valueOf(type));
        if (bean != null) {
            // 找回密码：账号及所选的验证方式
            params.put("member_name", mobile);
            params.put("platform_id", bean.getPlatform_id());
            params.put("plat_type", bean.getType());
        } else {
            // Outside recovery, only the non-empty mobile or email is sent.
            if (!TextUtils.isEmpty(mobile)) {
                params.put("mobile", mobile);
            }
            if (!TextUtils.isEmpty(email)) {
                params.put("email", email);
            }
        }
        postAction("userInfo/m_check_verifycode", params, listener);
    }

    /**
     * 绑定手机（type 为 shouji），成功后更新绑定状态并关闭页面
     */
    public void onBindAction(final String mobile, String type, String code, final IMobileLogin listener) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", mobile);
        params.put("type", type);
        params.put("verifycode", code);
        postAction("userInfo/m_bind", params, new IMobileLogin() {
            @Override
            public void callBack(Object o) {
                // Global user state is updated before the callback, so the listener already sees
                // the new mobile; the page always finishes afterwards.
                Variable.IS_BIND_MOBILE = true;
                Variable.SETTING_USER_MOBILE = mobile;
                showToast(R.string.account_bind_success);
                if (listener != null) {
                    listener.callBack(o);
                }
                mActivity.finish();
            }
        });
    }

    /**
     * 更换绑定的手机，成功后关闭页面
     */
    public void onMobileRebindAction(String mobile, String code, final IMobileLogin listener) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", mobile);
        params.put("verifycode", code);
        postAction("userInfo/m_mobile_rebind", params, new IMobileLogin() {
            @Override
            public void callBack(Object o) {
                showToast(R.string.user_update_success);
                if (listener != null) {
                    listener.callBack(o);
                }
                mActivity.finish();
            }
        });
    }

    /**
     * 绑定或更换邮箱，成功后关闭页面
     */
    public void onMailRebindAction(final String email, String code) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("email", email);
        params.put("verifycode", code);
        postAction("userInfo/m_mail_rebind", params, new IMobileLogin() {
            @Override
            public void callBack(Object o) {
                // The email is stored globally only after the server accepts it; the page then
                // closes.
                Variable.SETTING_USER_EMAIL = email;
                showToast(R.string.account_bind_success);
                mActivity.finish();
            }
        });
    }

    /**
     * 注册：手机号或邮箱、验证过的验证码与密码；成功后以账号密码登录
     */
    public void onRegisterAction(String mobile, String email, String code, final String password) {
        // Login name for the follow-up login: the mobile if given, otherwise the email.
        final String name = TextUtils.isEmpty(mobile) ? email : mobile;
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(mobile)) {
            params.put("mobile", mobile);
        }
        if (!TextUtils.isEmpty(email)) {
            params.put("email", email);
        }
        params.put("verifycode", code);
        params.put("password", password);
        postAction("userInfo/m_register", params, new IMobileLogin() {
            @Override
            public void callBack(Object o) {
                UserBean bean = new UserBean();
                // Logs in right after registering with the chosen password under the m2o mark,
                // unlike SMS login's shouji mark.
                bean.setMark("m2o");
                bean.setPassword(password);
                login(name, bean);
            }
        });
    }

    /**
     * 找回密码：以验证过的验证码设置新密码
     */
    public void resetPassword(String password, String code, BindPlatBean bean, IMobileLogin listener) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("password", password);
        params.put("verifycode", code);
        if (bean != null) {
            params.put("platform_id", bean.getPlatform_id());
            params.put("plat_type", bean.getType());
        }
        postAction("userInfo/m_reset_forgetpassword", params, listener);
    }

    /**
     * 资料页设置密码（oldPassword 为 null）或以原密码修改密码
     */
    public void updatePassword(String oldPassword, String password, IMobileLogin listener) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Only null omits old_password; an empty string is still sent.
        if (oldPassword != null) {
            params.put("old_password", oldPassword);
        }
        params.put("password", password);
        postAction(UserInfoConstants.m_update_pass, params, listener);
    }

    /**
     * 账号可用的找回密码方式，回调 List&lt;BindPlatBean&gt;，账号无效或失败时为 null
     */
    public void getValidatePlat(String member_name, final IMobileLogin listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("member_name", member_name);
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_select_verificationmode", params);
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // list stays null when the data is invalid or parsing fails. An empty array gives
                // an empty list, so callers can tell "no methods" apart from failure.
                ArrayList<BindPlatBean> list = null;
                if (ValidateHelper.isHogeValidData(mActivity, response)) {
                    try {
                        // Expects a top-level array here, unlike checkBind, which also accepts an
                        // object.
                        JSONArray array = new JSONArray(response);
                        list = new ArrayList<BindPlatBean>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            BindPlatBean bean = new BindPlatBean();
                            bean.setType(JsonUtil.parseJsonBykey(obj, "type"));
                            bean.setPlatform_id(JsonUtil.parseJsonBykey(obj, "platform_id"));
                            bean.setIs_resetpassword_verifycode(JsonUtil.parseJsonBykey(obj, "is_resetpassword_verifycode"));
                            list.add(bean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        list = null;
                    }
                }
                if (listener != null) {
                    listener.callBack(list);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showToast(Util.isConnected() ? R.string.error_connection : R.string.no_connection);
                if (listener != null) {
                    listener.callBack(null);
                }
            }
        });
    }

    /**
     * 第三方登录平台列表，回调 ArrayList&lt;UserBean&gt;（失败时为 null）
     */
    public void getLoginPlat(final IMobileLogin listener) {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_plant");
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                ArrayList<UserBean> list = null;
                if (ValidateHelper.isHogeValidData(mActivity, response, false)) {
                    try {
                        // Parse errors are logged and leave list null, which the listener then
                        // receives.
                        list = JsonUtil.getSettingList(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (listener != null) {
                    listener.callBack(list);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (listener != null) {
                    listener.callBack(null);
                }
            }
        });
    }

    /**
     * 短信验证码登录：验证码作为密码、登录方式为 shouji；成功后（注册后的登录亦同）关闭登录相关页面并通知登录成功
     */
    public void onLoginAction(String mobile, String code) {
        UserBean bean = new UserBean();
        bean.setMark("shouji");
        // The SMS code serves as the password, with the shouji mark.
        bean.setPassword(code);
        login(mobile, bean);
    }

    private void login(String name, UserBean bean) {
        // The dialog reference is kept so either outcome, or destory, can dismiss it.
        mDialog = MMProgress.showProgressDlg(mActivity, null, mActivity.getString(R.string.logining), false, true, null);
        new LoginBiz(fdb, mDataRequestUtil, mActivity).onLoginAction(name, null, bean, null, null, new LoginBiz.LoginListener() {
            @Override
            public void loginSuccess(UserBean user) {
                dismissDialog();
                // Login screens close first. The event is then posted only when LoginUtil reports
                // that a callback is wanted.
                LoginConstant.clearLoginActivities();
                if (LoginUtil.getInstance(mActivity).needCallback()) {
                    LoginEvent event = new LoginEvent(mActivity.getString(R.string.user_login_success));
                    event.setState(LoginEvent.LOGIN_STATE.LOGIN_SUCCESS);
                    LoginUtil.getInstance(mActivity).post(event);
                }
            }

            @Override
            public void loginFailure(String errorMsg) {
                dismissDialog();
                if (!TextUtils.isEmpty(errorMsg)) {
                    // Shows the server message as it is; an empty message shows no toast.
                    CustomToast.showToast(mActivity, errorMsg, 100);
                }
            }
        });
    }

    private void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            // Nulling the reference makes repeated dismiss calls harmless.
            mDialog = null;
        }
    }

    /**
     * POST 请求，数据有效时回调；无效时由 ValidateHelper 提示
     */
    private void postAction(String key, HashMap<String, Object> params, final IMobileLogin listener) {
        if (!Util.isConnected()) {
            showToast(R.string.no_connection);
            return;
        }
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, key);
        mDataRequestUtil.post(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Invalid data and a null listener both end here silently; ValidateHelper handles
                // user feedback.
                if (ValidateHelper.isHogeValidData(mActivity, response) && listener != null) {
                    listener.callBack(response);
                }
            }
        }, errorListener(), params);
    }

    private DataRequestUtil.ErrorResponseListener errorListener() {
        return new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Checks connectivity at the moment of failure to choose between a
                // connection-error toast and an offline toast.
                showToast(Util.isConnected() ? R.string.error_connection : R.string.no_connection);
            }
        };
    }

    private static JSONObject firstObject(String response) {
        try {
            String data = response.trim();
            // For example, [{"is_bind":"0"}] gives the first element and [] gives null. Object
            // text is parsed directly, and any parse error returns null.
            if (data.startsWith("[")) {
                JSONArray array = new JSONArray(data);
                return array.length() > 0 ? array.getJSONObject(0) : null;
            }
            return new JSONObject(data);
        } catch (Exception e) {
            return null;
        }
    }

    private void showToast(int resId) {
        CustomToast.showToast(mActivity, resId, 0);
    }

    /**
     * 页面销毁时停止倒计时
     */
    public void destory() {
        // Cancelled timers never reach onFinish, so they do not remove themselves and the list is
        // cleared here.
        for (CountDownTimer timer : timers) {
            timer.cancel();
        }
        timers.clear();
        // Also dismisses a pending login dialog so it does not outlive the page.
        dismissDialog();
    }
}
