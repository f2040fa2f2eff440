/*
 * Handles the store SDK's authentication callback for a web view. It reads the stored open user
 * id, then either sends the user to the app login or exchanges that id for store session tokens,
 * and hands the tokens to the BridgeWebView. call picks the path. loginRequest posts to the SSO
 * endpoint and, on success, fills three static fields in Variable. goLogin and loginRequest both
 * end in initToken, which reads those static fields, so the tokens are shared by the whole process
 * rather than held by this object.
 */
package com.zenbefen.android.factory.util.youzan;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.bean.YouZanBean;
import com.zenbefen.android.factory.compweb.R;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.jswebview.BridgeWebView;
import com.zenbefen.android.util.CustomToast;
import com.youzan.sdk.YouzanToken;
import com.youzan.sdk.event.AbsAuthEvent;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public final class UserEvent extends AbsAuthEvent {
    private Context mContext;
    private BridgeWebView web_view;
    /**
     * Starts empty and is overwritten only when the local table yields a non-null first bean, so
     * an id read on an earlier call survives if the table is later empty.
     */
    private String youzan_open_user_id = "";
    private String sign;
    private DataRequestUtil mDataRequestUtil;


    public UserEvent(String sign, Context mContext, BridgeWebView web_view) {
        this.sign = sign;
        this.mContext = mContext;
        this.web_view = web_view;
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);
    }

    @Override
    public void call(View view, boolean isLoginStatus) {
        // Only the first stored row is used; any further rows are ignored.
        List<YouZanBean> data = Util.getFinalDb().findAll(YouZanBean.class);
        if (data != null && data.size() > 0) {
            YouZanBean bean = data.get(0);
            if (bean != null) {
                youzan_open_user_id = bean.getYouzan_open_user_id();
            }
        }
        // Without an app user token the user must log in first, whatever isLoginStatus says.
        if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
            goLogin();
        } else {
            // With a token present but isLoginStatus false, the method does nothing at all.
            if (isLoginStatus) {
                // A logged-in user with no stored open user id cannot be exchanged for store
                // tokens, so the login flow runs instead.
                if (Util.isEmpty(youzan_open_user_id)) {
                    goLogin();
                } else {
                    loginRequest();
                }
            }
        }
    }

    private void loginRequest() {
        String url = "https://uic.youzan.com/sso/open/login";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("client_id", Variable.YOUZAN_APPID);
        params.put("client_secret", Variable.YOUZAN_APPSECRET);
        params.put("open_user_id", youzan_open_user_id);
        // Both callbacks fall back to goLogin, so any failed exchange sends the user to the app
        // login.
        mDataRequestUtil.post(url, new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            JSONObject data = obj.optJSONObject("data");
                            // If the response has no data object, data is null and this line
                            // throws; the catch below turns that into goLogin. Missing keys give
                            // empty strings, which initToken then treats as failure.
                            Variable.YOUZAN_ACCESS_TOKEN = data.optString("access_token");
                            Variable.YOUZAN_COOKIE_KEY = data.optString("cookie_key");
                            Variable.YOUZAN_COOKIE_VALUE = data.optString("cookie_value");
                            initToken();
                        } catch (Exception e) {
                            goLogin();
                            e.printStackTrace();
                        }
                    }
                }, new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        goLogin();
                    }
                }, params
        );
    }

    private void goLogin() {
        // An empty sign is replaced by the literal "sign". After a successful login only initToken
        // runs, with no new SSO exchange, so it uses whatever the static token fields already
        // hold.
        LoginUtil.getInstance(mContext).goLogin(Util.isEmpty(sign) ? "sign" : sign,
                new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context mContext) {
                        initToken();
                    }
                });
    }

    private void initToken() {
        // All three values are required. A single empty one shows the failure toast and steps the
        // web view back one page when it has history.
        if (Util.isEmpty(Variable.YOUZAN_ACCESS_TOKEN) || Util.isEmpty(Variable.YOUZAN_COOKIE_KEY) || Util.isEmpty(Variable.YOUZAN_COOKIE_VALUE)) {
            CustomToast.showToast(mContext, R.string.web_youzan_fail, 0, 101);
            if (null != web_view && web_view.canGoBack()) {
                web_view.goBack();
            }
        } else {
            YouzanToken youzanToken = new YouzanToken();
            youzanToken.setAccessToken(Variable.YOUZAN_ACCESS_TOKEN);
            youzanToken.setCookieKey(Variable.YOUZAN_COOKIE_KEY);
            youzanToken.setCookieValue(Variable.YOUZAN_COOKIE_VALUE);
            if (null != web_view) {
                // Passes the assembled token to the web view's sync; this is skipped when no web
                // view was given.
                web_view.sync(youzanToken);
            }
        }
    }
}
