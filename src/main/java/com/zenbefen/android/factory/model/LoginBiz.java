/*
 * Runs the login flow against the configured API: fetching the list of login platforms, posting a
 * login and then loading the member profile. getPlatData caches each valid platform response in
 * FinalDb and falls back to that cache when the request fails. onLoginAction builds the form
 * parameters, posts them and stores the returned ids and token in Variable. It then passes the
 * token to getUserInfo, which saves the user and only then reports loginSuccess. Results reach
 * callers through the LoginListener and GetPlatListener callbacks, called from the DataRequestUtil
 * response listeners.
 */
package com.zenbefen.android.factory.model;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ThirdBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.bean.UserConfigBean;
import com.zenbefen.android.factory.bean.YouZanBean;
import com.zenbefen.android.factory.comploginbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.LoginJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.db.FinalDb;

public class LoginBiz implements ILoginBiz {


    private DataRequestUtil mDataRequestUtil;
    private FinalDb fdb;
    private Context mContext;

    public LoginBiz(FinalDb fdb, DataRequestUtil mDataRequestUtil, Context mContext) {
        this.fdb = fdb;
        this.mContext = mContext;
        this.mDataRequestUtil = mDataRequestUtil;
    }


    @Override
    public void getPlatData(final GetPlatListener platListener) {
        // The url is both the request address and the cache key for find and save. The cached copy
        // is read before the request so the error listener can fall back to it.
        final String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_plant");
        final DBListBean listBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                // An invalid response is reported as an empty string through initLoginPlat, not
                // through any error path.
                if (ValidateHelper.isHogeValidData(mContext, response)) {
                    Util.save(fdb, DBListBean.class, response, url);
                    platListener.initLoginPlat(response);
                    try {
                        // Config parsing runs only when the raw text contains "config", and only
                        // after initLoginPlat has run. Exceptions from parsing or from
                        // handlerPlatConfig are swallowed.
                        if (!TextUtils.isEmpty(response) && response.contains("config")) {
                            ArrayList<UserConfigBean> configBeans = LoginJsonUtil.getSettingConfigList(response);
                            platListener.handlerPlatConfig(configBeans);
                        }
                    } catch (Exception e) {
                    }
                } else {
                    platListener.initLoginPlat("");
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                // The toast appears only when offline; otherwise the only visible effect is the
                // cache fallback.
                if (!Util.isConnected()) {
                    showToast(mContext.getString(R.string.load_failure), 100);
                }

                // Cached data is delivered only if it passes isValidData. With no cache, or an
                // invalid one, the listener gets no call at all.
                if (null != listBean) {
                    String data = listBean.getData();
                    if (ValidateHelper.isValidData(mContext, data)) {
                        platListener.initLoginPlat(data);
                    }
                }

            }
        });
    }


    /**
     * 获取用户信息，保存后回调登录成功
     */
    public void getUserInfo(final String access_token, final LoginListener listener) {
        // The parsed profile is given the access_token from the login step before it is saved.
        final String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_member");
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // Only the first parsed entry is used. An empty list makes get(0) throw, which
                    // lands in the catch and reports loginFailure(null).
                    UserBean bean = JsonUtil.getSettingList(response).get(0);
                    bean.setAccess_token(access_token);
                    // The user is stored before loginSuccess runs, so the saved info already
                    // exists when the callback fires.
                    Util.saveUserInfo(bean);
                    if(listener!=null){
                        listener.loginSuccess(bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.loginFailure(null);
                    }
                }

            }

        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                // Network errors carry the load_failure message, while parse failures pass null.
                if (listener != null) {
                    listener.loginFailure(mContext.getString(R.string.load_failure));
                }
            }
        });

    }


    @Override
    public void onLoginAction(final String name, String avatar, final UserBean bean, final String uid, ThirdBean third, final LoginListener listener) {
        // bean must be non-null: its name becomes type_name, its mark the type and its password
        // the password. listener is called without null checks throughout this method.
        String type_name = bean.getName();
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("member_name", name);
        if (!TextUtils.isEmpty(bean.getMark())) {
            param.put("type", bean.getMark());
        }
        if (!TextUtils.isEmpty(bean.getPassword())) {
            param.put("password", bean.getPassword());
        }
        if (!TextUtils.isEmpty(Variable.GETUI_INSTALLATIONID)) {
            param.put("client_id_android", Variable.GETUI_INSTALLATIONID);
        }
        // A non-empty uid adds the platform id and profile fields. For example, a password login
        // with an empty uid sends only member_name, type and password, plus any push and YouZan
        // client ids.
        if (!TextUtils.isEmpty(uid)) {
            param.put("platform_id", uid);
            param.put("nick_name", name);
            param.put("avatar_url", avatar);
            param.put("type_name", type_name);
        }
        // Both YouZan credentials must be set. The same test later decides whether the response's
        // YouZan data is read.
        if (!Util.isEmpty(Variable.YOUZAN_APPID) && !Util.isEmpty(Variable.YOUZAN_APPSECRET)) {
            param.put("client_id", Variable.YOUZAN_APPID);
            param.put("client_secret", Variable.YOUZAN_APPSECRET);
        }
        // Null token fields on the passed ThirdBean are set to empty strings, so all five oauth2
        // keys are sent whenever third is given.
        if (null != third) {
            if (third.getOpenid() == null)
                third.setOpenid("");
            if (third.getAccess_token() == null)
                third.setAccess_token("");
            if (third.getExpires_in() == null)
                third.setExpires_in("");
            if (third.getRefresh_token() == null)
                third.setRefresh_token("");
            if (third.getUnionid() == null)
                third.setUnionid("");
            param.put("openid", third.getOpenid());
            param.put("oauth2_access_token", third.getAccess_token());
            param.put("oauth2_expires_in", third.getExpires_in());
            param.put("oauth2_refresh_token", third.getRefresh_token());
            param.put("unionid", third.getUnionid());
        }
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_login");
        // Checked after the params are built but before posting; offline calls fail at once with
        // no_connection and send no request.
        if (!Util.isConnected()) {
            listener.loginFailure(mContext.getString(R.string.no_connection));
            return;
        }

        mDataRequestUtil.post(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {

                try {
                    if (ValidateHelper.isHogeValidData(mContext, response)) {

                        UserBean user = JsonUtil.getSettingList(response).get(0);
                        if (!Util.isEmpty(Variable.YOUZAN_APPID) && !Util.isEmpty(Variable.YOUZAN_APPSECRET)) {

                            // An empty YouZan list makes get(0) throw, and the catch below then
                            // fails the whole login.
                            YouZanBean youZanBean = JsonUtil.getYouZanList(response).get(0);
                            if (youZanBean != null) {
                                Variable.YOUZAN_ACCESS_TOKEN = youZanBean.getYouzan_access_token();
                                Variable.YOUZAN_COOKIE_KEY = youZanBean.getYouzan_cookie_key();
                                Variable.YOUZAN_COOKIE_VALUE = youZanBean.getYouzan_cookie_value();
                                Variable.YOUZAN_OPEN_USER_ID = youZanBean.getYouzan_open_user_id();
                                // Existing YouZanBean rows are deleted first, so the table keeps
                                // only this login's tokens.
                                Util.getFinalDb().deleteByWhere(YouZanBean.class, null);
                                Util.getFinalDb().save(youZanBean);
                            }
                        }
                        // The login name is remembered only for password logins; any other login
                        // clears it.
                        if (!TextUtils.isEmpty(bean.getPassword())) {
                            SharedPreferenceService.getInstance(mContext).put("last_login_name", name);
                        } else
                            SharedPreferenceService.getInstance(mContext).put("last_login_name", "");

                        // Ids and token go into the shared Variable fields before the profile
                        // request. loginSuccess comes only from getUserInfo, after that second
                        // request succeeds.
                        Variable.SETTING_USER_ID = user.getMember_id();
                        Variable.SETTING_AUTH_ID = user.getAuth_id();
                        Variable.SETTING_USER_TOKEN = user.getAccess_token();
                        getUserInfo(user.getAccess_token(), listener);

                    } else {
                        listener.loginFailure(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.loginFailure(null);
                }

            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                // The request failure is both reported to the listener and shown as a toast.
                listener.loginFailure(mContext.getString(R.string.load_failure));
                showToast(mContext.getString(R.string.load_failure),100);
            }
        }, param);
    }


    /**
     * Empty messages are skipped; length goes to CustomToast unchanged.
     */
    private void showToast(String msg, int length) {
        if (!TextUtils.isEmpty(msg)) {
            CustomToast.showToast(mContext, msg, length);
        }
    }


    /**
     * loginFailure receives a message for offline or network failures, and null for invalid or
     * unparseable responses.
     */
    public interface LoginListener {
        void loginSuccess(UserBean user);

        void loginFailure(String errorMsg);
    }


    /**
     * initLoginPlat gets the fresh response, cached data, or "" for an invalid response.
     * handlerPlatConfig follows it only when the response contains "config".
     */
    public interface GetPlatListener {

      void  initLoginPlat(String data);
      void  handlerPlatConfig(ArrayList<UserConfigBean> configBeans);
    }
}
