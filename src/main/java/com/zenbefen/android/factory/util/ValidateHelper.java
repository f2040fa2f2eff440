/*
 * Checks server response bodies before callers use them, with variants that share the same steps.
 * Bodies that are empty or equal "[]", "\"\"", "null" or (mostly) "{}" fail. Most variants parse
 * JSON only when the text contains ErrorText or ErrorCode; on NOT_BIND_MOBILE they start mobile
 * binding and later call the listener. Otherwise they show or return the error. The boolean form
 * can also schedule a jump to a "goto" link, while the String forms return a payload, a message or
 * "". The short overloads feed the five-argument methods with a default message and no listener,
 * and regex checks for phone numbers and e-mail follow.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidateHelper {

    public static final String ValidateHelperTag = "ValidateHelper";

    /**
     * Called from onBindSuccess after binding started by a NOT_BIND_MOBILE response completes; it
     * is not called if binding does not succeed.
     */
    public interface IValidateListener {
        void doNextAction();
    }


    /**
     * 验证数据是否正常
     */
    public static boolean isValidData(Context mContext, String data) {
        // Defaults isShow to true; even so, the empty-body toast appears only when
        // Variable.IS_DEBUG is set.
        return isHogeValidData(mContext, data, null, true, null);
    }

    /**
     * 验证数据是否正常
     */
    public static boolean isValidData(Context mContext, String data, boolean isShow) {
        return isHogeValidData(mContext, data, null, isShow, null);
    }

    /**
     * Returns the "data" field only when ErrorCode is "0"; every other outcome gives "".
     */
    public static String getValidDataStyle2(Context c, String data) {
        return isHogeValidDataStyle2(c, data, null, true, null);
    }

    public static boolean isHogeValidData(Context c, String data) {
        return isHogeValidData(c, data, null, true, null);
    }

    public static boolean isHogeValidData(Context c, String data, IValidateListener listener) {
        return isHogeValidData(c, data, null, true, listener);
    }

    public static boolean isHogeValidData(Context c, String data, String error) {
        return isHogeValidData(c, data, error, true, null);
    }

    public static boolean isHogeValidData(Context c, String data, boolean isShow) {
        return isHogeValidData(c, data, null, isShow, null);
    }

    public static boolean isHogeValidData(Context c, String data, String error, boolean isShow) {
        return isHogeValidData(c, data, error, isShow, null);
    }

    /**
     * Handles responses shaped as error_code, error_message and result rather than ErrorText and
     * ErrorCode.
     */
    public static String getXXValidData(Context c, String data) {
        return getXXValidData(c, data, null);
    }


    /**
     * 验证数据是否正常
     */
    public static boolean isHogeValidData(final Context c, String data, String error, boolean isShow, final IValidateListener listener) {

        // A null context yields false without any toast.
        if (c == null) {
            return false;
        }

        // The default message joins two string resources with a full-width comma and is used only
        // when no error text is found.
        if (TextUtils.isEmpty(error)) {
            error = Util.getString(R.string.data_exception) + "，" + Util.getString(R.string.try_again_later);
        }
        // Empty-looking bodies fail; the toast needs both isShow and a debug build.
        if (TextUtils.isEmpty(data) || data.equals("[]") || data.equals("\"\"") || data.equalsIgnoreCase("null") || data.equals("{}")) {
            if (isShow && Variable.IS_DEBUG) {
                CustomToast.showToast(c, error, 101);
            }
            return false;
        }

        // Plain substring test: a body that never names these keys, such as a normal list, returns
        // true without being parsed.
        if (data.contains("ErrorText") || data.contains("ErrorCode")) {
            final JSONObject object;
            try {
                object = new JSONObject(data);
                if (object != null) {
                    String eText = JsonUtil.parseJsonBykey(object, "ErrorText");
                    String eCode = JsonUtil.parseJsonBykey(object, "ErrorCode");
                    // The binding case returns false at once with no toast or redirect; the
                    // listener runs later, and only on successful binding.
                    if (TextUtils.equals("NOT_BIND_MOBILE", eCode) || TextUtils.equals("NOT_BIND_MOBILE", eText)) {
                        LoginUtil.getInstance(c).goBind("userinfo", new ILoginListener() {
                            @Override
                            public void onLoginSuccess(Context mContext) {

                            }

                            @Override
                            public void onBindSuccess(Context mContext) {
                                if (listener != null) {
                                    listener.doNextAction();
                                }
                            }
                        });
                        return false;
                    }
                    // ErrorText is preferred over ErrorCode as the message, and the literal text
                    // "null" counts as absent.
                    if (!TextUtils.isEmpty(eText) && !TextUtils.equals(eText, "null")) {
                        error = eText;
                    } else if (!TextUtils.isEmpty(eCode) && !TextUtils.equals(eCode, "null")) {
                        error = eCode;
                    }
                    // A body such as {"ErrorText":"SUCCESS"} is valid and returns true before any
                    // toast or redirect.
                    if (eText.equals("SUCCESS")) {
                        return true;
                    }
                }

                // Compares the chosen message, so NO_ACCESS_TOKEN is localized whether it came
                // from ErrorText or ErrorCode.
                if (error.equalsIgnoreCase("NO_ACCESS_TOKEN")) {
                    error = c.getString(R.string.no_access_token);
                }
                if (isShow) {
                    CustomToast.showToast(c, error, 100);
                }

                // With a "goto" value the jump is posted after "delay" seconds, converted to
                // milliseconds: "3" waits 3000 ms. A missing or non-numeric delay gives 0.
                final String goTo = JsonUtil.parseJsonBykey(object, "goto");

                if (!TextUtils.isEmpty(goTo)) {
                    long delay;
                    try {
                        delay = Long.parseLong(JsonUtil.parseJsonBykey(object, "delay"));
                    } catch (Exception e) {
                        delay = 0;
                    }
                    Util.getHandler(c).postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            Go2Util.goTo(c, null, goTo, null, null);
                        }
                    }, delay * 1000);
                }
                // Any other error body is invalid, with or without a redirect.
                return false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * 返回错误信息，数据正常时返回"success"。
     */
    public static String getHogeValidData(Context c, String data) {
        return getHogeValidData(c, data, null);
    }

    /**
     * Results: null for a null context or an empty body, "bind" when binding starts, otherwise the
     * error text or code. It gives null when an error body has neither, and "success" otherwise.
     * Because "{}" is not in the empty list here, "{}" returns "success".
     */
    public static String getHogeValidData(Context c, String data, final IValidateListener listener) {
        if (c == null) {
            return null;
        }
        if (TextUtils.isEmpty(data) || data.equals("[]") || data.equals("\"\"") || data.equalsIgnoreCase("null")) {
            //错误数据不进行提示
            return null;
        }

        if (data.contains("ErrorText") || data.contains("ErrorCode")) {
            final JSONObject object;
            try {
                object = new JSONObject(data);
                if (object != null) {
                    String eText = JsonUtil.parseJsonBykey(object, "ErrorText");
                    String eCode = JsonUtil.parseJsonBykey(object, "ErrorCode");
                    if (TextUtils.equals("NOT_BIND_MOBILE", eCode) || TextUtils.equals("NOT_BIND_MOBILE", eText)) {
                        LoginUtil.getInstance(c).goBind("userinfo", new ILoginListener() {
                            @Override
                            public void onLoginSuccess(Context mContext) {

                            }

                            @Override
                            public void onBindSuccess(Context mContext) {
                                if (listener != null) {
                                    listener.doNextAction();
                                }
                            }
                        });
                        return "bind";
                    }

                    if (!TextUtils.isEmpty(eText) && !TextUtils.equals(eText, "null")) {
                        return eText;
                    }
                    if (!TextUtils.isEmpty(eCode) && !TextUtils.equals(eCode, "null")) {
                        return eCode;
                    }
                }
                return null;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return "success";

    }

    /**
     * 显示错误信息
     *
     * @param msg 错误信息
     */
    public static void showFailureError(Activity activity, String msg) {

        // Shows nothing for a missing or finishing activity or an empty or "null" message; when
        // offline, the connection error replaces msg.
        if (activity != null && !activity.isFinishing() && (!"null".equalsIgnoreCase(msg) && !TextUtils.isEmpty(msg))) {

            if (!Util.isConnected()) {
                CustomToast.showToast(activity, R.string.error_connection, 100);
            } else {
                CustomToast.showToast(activity, msg, 100);
            }
        }
    }

    /**
     * 验证数据是否正常
     */
    public static String isHogeValidDataStyle2(final Context c, String data, String error, boolean isShow, final IValidateListener listener) {
        // "" is the failure result in every path; the only non-empty result is the "data" field
        // below.
        if (c == null) {
            return "";
        }

        if (TextUtils.isEmpty(error)) {
            error = Util.getString(R.string.data_exception) + "，" + Util.getString(R.string.try_again_later);
        }
        if (TextUtils.isEmpty(data) || data.equals("[]") || data.equals("\"\"") || data.equalsIgnoreCase("null") || data.equals("{}")) {
            if (isShow && Variable.IS_DEBUG) {
                CustomToast.showToast(c, error, 101);
            }
            return "";
        }

        if (data.contains("ErrorText") || data.contains("ErrorCode")) {
            final JSONObject object;
            try {
                object = new JSONObject(data);
                if (object != null) {
                    String eText = JsonUtil.parseJsonBykey(object, "ErrorText");
                    String eCode = JsonUtil.parseJsonBykey(object, "ErrorCode");
                    if (TextUtils.equals("NOT_BIND_MOBILE", eCode) || TextUtils.equals("NOT_BIND_MOBILE", eText)) {
                        LoginUtil.getInstance(c).goBind("userinfo", new ILoginListener() {
                            @Override
                            public void onLoginSuccess(Context mContext) {

                            }

                            @Override
                            public void onBindSuccess(Context mContext) {
                                if (listener != null) {
                                    listener.doNextAction();
                                }
                            }
                        });
                        return "";
                    }

                    // Only ErrorCode "0" succeeds. Any other code toasts eText regardless of
                    // isShow and then still checks for a redirect.
                    if (TextUtils.equals("0", eCode)) {
                        return JsonUtil.parseJsonBykey(object, "data");
                    } else {
                        CustomToast.showToast(c, eText, 101);
                    }

                    final String goTo = JsonUtil.parseJsonBykey(object, "goto");

                    if (!TextUtils.isEmpty(goTo)) {
                        long delay;
                        try {
                            delay = Long.parseLong(JsonUtil.parseJsonBykey(object, "delay"));
                        } catch (Exception e) {
                            delay = 0;
                        }
                        // The delay goes to postDelayed unscaled, so "delay" is read as
                        // milliseconds here, unlike the boolean form.
                        Util.getHandler(c).postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                Go2Util.goTo(c, null, goTo, null, null);
                            }
                        }, delay);
                    }
                }

                return "";
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Bodies without ErrorText or ErrorCode also return "", so a response lacking those keys
        // never yields data here.
        return "";
    }


    public static String getXXValidData(Context c, String data, String error) {
        if (c == null) {
            return "";
        }

        if (TextUtils.isEmpty(error)) {
            error = Util.getString(R.string.data_exception) + "，" + Util.getString(R.string.try_again_later);
        }
        // The error text computed above is used only for this debug-only toast.
        if (TextUtils.isEmpty(data) || data.equals("[]") || data.equals("\"\"") || data.equalsIgnoreCase("null") || data.equals("{}")) {
            if (Variable.IS_DEBUG) {
                CustomToast.showToast(c, error, 101);
            }
            return "";
        }

        // Unlike the other variants, this always parses, so any non-object body lands in the catch
        // below.
        try {
            JSONObject res = new JSONObject(data);
            String error_code = JsonUtil.parseJsonBykey(res, "error_code");
            String error_message = JsonUtil.parseJsonBykey(res, "error_message");

            // error_code "0" is success: the "result" field is returned, or "success" when it is
            // empty, so callers can tell success from the "" failure value.
            if (TextUtils.equals("0", error_code)) {
                String result = JsonUtil.parseJsonBykey(res, "result");
                if (Util.isEmpty(result)) {
                    result = "success";
                }
                return result;
            } else {
                // On failure the message is toasted only when present, and the method returns ""
                // after the try.
                if (!Util.isEmpty(error_message)) {
                    CustomToast.showToast(c, error_message, 101);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Parse failures always show this fixed toast, even outside debug builds.
            CustomToast.showToast(c, "数据解析异常", 101);
            return "";
        }
        return "";
    }

    /**
     * 返回结果中的token是否正常
     */

    public static Boolean tokenValidate(String data) {
        // data must be non-null. The result is false only when ErrorText or ErrorCode equals
        // NO_ACCESS_TOKEN, ignoring case; unparsable or other bodies give true.
        if (data.contains("ErrorText") || data.contains("ErrorCode")) {
            final JSONObject object;
            try {
                object = new JSONObject(data);
                if (object != null) {
                    String eText = JsonUtil.parseJsonBykey(object, "ErrorText");
                    String eCode = JsonUtil.parseJsonBykey(object, "ErrorCode");
                    if (eText.equalsIgnoreCase("NO_ACCESS_TOKEN") || eCode.equalsIgnoreCase("NO_ACCESS_TOKEN")) {
                        return false;
                    }
                }
                return true;

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return true;
    }


    /**
     * 验证手机号码
     *
     * @return true 合法的手机号码
     */
    public static boolean isMobileNO(String mobiles) {
        // matches() needs the whole string: 11 digits starting with 13, 14, 15, 17 or 18. Numbers
        // starting 16 or 19 are rejected.
        Pattern p = Pattern.compile("^((13[0-9])|(15[0-9])|(18[0-9])|(14[0-9])|(17[0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    public static boolean isEmail(String str) {
        Pattern pattern = null;
        Matcher m = null;
        boolean b = false;
        // Null or empty input returns false without compiling the pattern.
        if (str != null && !"".equals(str)) {
            // 验证输入的邮箱格式是否符合
            pattern = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
            m = pattern.matcher(str);
            b = m.matches();
        }
        return b;
    }

}
