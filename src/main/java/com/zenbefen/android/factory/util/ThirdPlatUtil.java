/*
 * Runs third-party login for Sina Weibo, QQ and WeChat and hands the result to the IThirdPlat
 * callback, together with the platform set by setUserBean. Weibo and QQ open SDK authorization
 * screens, so the hosting Activity must forward its onActivityResult to onActivityResultAction.
 * WeChat is started by bindOfWeixin, and its authorization code comes back from elsewhere and must
 * be passed to getCode. Weibo and QQ call back with an empty name and avatar, while WeChat first
 * trades the code for a token and then fetches the nickname and avatar. Every failure ends in a
 * toast instead of a callback, and destory drops the SDK handles.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.ThirdBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.comploginbase.R;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.utils.AccessTokenKeeper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * 第三方登录（新浪微博、QQ、微信）：取得授权（微信另取用户昵称、头像）后交给 IThirdPlat 去登录
 */
public class ThirdPlatUtil {

    /**
     * Hosts the SDK screens and resolves the toast strings. The same Activity is passed to every
     * SDK call.
     */
    private Activity mActivity;
    private IThirdPlat iThirdPlat;
    /**
     * Null until setUserBean is called, and passed unchanged to every callback, so set it before
     * starting a login if the receiver needs it.
     */
    private UserBean userBean;
    private DataRequestUtil mDataRequestUtil;

    /**
     * These handles are created only when the matching login starts, and are kept so
     * onActivityResultAction can route results back to the SDK that asked.
     */
    private SsoHandler mSsoHandler;
    private Tencent mTencent;
    private IUiListener qqLoginListener;
    private IWXAPI mWApi;

    /**
     * 取得第三方用户信息后的回调
     */
    public interface IThirdPlat {
        /**
         * @param name     第三方昵称
         * @param avatar   第三方头像
         * @param userBean 所选的登录平台
         * @param uid      第三方用户id
         * @param third    授权信息
         */
        void callBack(String name, String avatar, UserBean userBean, String uid, ThirdBean third);

        void callBack(String name, String avatar, String domain, String uid, ThirdBean third);
    }

    /**
     * The request helper is used only by the two-step WeChat exchange in getCode.
     */
    public ThirdPlatUtil(Activity mActivity, IThirdPlat iThirdPlat) {
        this.mActivity = mActivity;
        this.iThirdPlat = iThirdPlat;
        this.mDataRequestUtil = DataRequestUtil.getInstance(mActivity);
    }

    /**
     * 所选的登录平台（mark、name），登录时一并提交
     */
    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    /*--------------------------------- 新浪微博 ---------------------------------*/

    public void getSinaData() {
        // The SDK is installed again on every call, and a new SsoHandler replaces the old one, so
        // only the latest authorization gets its result.
        WbSdk.install(mActivity, new AuthInfo(mActivity, Variable.SINA_SUNSUMER_KEY, Variable.SINA_REDIRECT_URL, Constants.SINA_SCOPE));
        mSsoHandler = new SsoHandler(mActivity);
        mSsoHandler.authorize(new WbAuthListener() {
            @Override
            public void onSuccess(Oauth2AccessToken token) {
                // A missing or expired token counts as a denial: a toast is shown and no callback
                // is made.
                if (token == null || !token.isSessionValid()) {
                    showToast(mActivity.getString(R.string.errcode_deny));
                    return;
                }
                // The token is saved before the callback, so it is stored even if the receiver
                // then fails.
                AccessTokenKeeper.writeAccessToken(mActivity, token);
                ThirdBean third = new ThirdBean();
                third.setOpenid(token.getUid());
                third.setAccess_token(token.getToken());
                third.setRefresh_token(token.getRefreshToken());
                // The expiry comes from getExpiresTime turned into text, while QQ and WeChat copy
                // the expires_in text from their responses.
                third.setExpires_in(String.valueOf(token.getExpiresTime()));
                // 昵称、头像由服务端凭授权取得
                iThirdPlat.callBack("", "", userBean, token.getUid(), third);
            }

            @Override
            public void cancel() {
                showToast(mActivity.getString(R.string.user_login_cancel));
            }

            @Override
            public void onFailure(WbConnectErrorMessage errorMessage) {
                // Shows the SDK's own message when it has one, and the generic denial text
                // otherwise.
                showToast(errorMessage != null && !TextUtils.isEmpty(errorMessage.getErrorMessage())
                        ? errorMessage.getErrorMessage() : mActivity.getString(R.string.errcode_deny));
            }
        });
    }

    /*--------------------------------- QQ ---------------------------------*/

    public void getQQData() {
        mTencent = Tencent.createInstance(Variable.TENCENT_ZONE_APP_ID, mActivity);
        // The listener is kept in a field because Tencent.handleResultData in
        // onActivityResultAction must get this same instance.
        qqLoginListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                try {
                    // A response that is not a JSONObject throws here and is shown as a denial.
                    // Missing keys give "", so an empty openid is still forwarded.
                    JSONObject obj = (JSONObject) response;
                    String openid = obj.optString("openid");
                    ThirdBean third = new ThirdBean();
                    third.setOpenid(openid);
                    third.setAccess_token(obj.optString("access_token"));
                    third.setExpires_in(obj.optString("expires_in"));
                    // 昵称、头像由服务端凭授权取得
                    iThirdPlat.callBack("", "", userBean, openid, third);
                } catch (Exception e) {
                    showToast(mActivity.getString(R.string.errcode_deny));
                }
            }

            @Override
            public void onError(UiError uiError) {
                showToast(uiError != null && !TextUtils.isEmpty(uiError.errorMessage)
                        ? uiError.errorMessage : mActivity.getString(R.string.errcode_deny));
            }

            @Override
            public void onCancel() {
                showToast(mActivity.getString(R.string.user_login_cancel));
            }
        };
        mTencent.login(mActivity, Constants.SCOPE, qqLoginListener);
    }

    /*--------------------------------- 微信 ---------------------------------*/

    /**
     * 发起微信授权，授权码由 WXEntryActivity 经事件交给 getCode
     */
    public void bindOfWeixin() {
        // A new API object is created on each call, and the install check comes before registerApp
        // so nothing is registered when WeChat is absent.
        mWApi = WXAPIFactory.createWXAPI(mActivity, Variable.WEIXIN_APP_ID, false);
        if (!mWApi.isWXAppInstalled()) {
            showToast(mActivity.getString(R.string.install_wx_client));
            return;
        }
        mWApi.registerApp(Variable.WEIXIN_APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope is what lets the userinfo request in getCode return a nickname
        // and avatar.
        req.scope = "snsapi_userinfo";
        // The state "login" is sent with the request but is never checked when the code comes
        // back.
        req.state = "login";
        mWApi.sendReq(req);
    }

    /**
     * 用微信授权码换取 access_token 与用户信息
     */
    public void getCode(String code) {
        // An empty code returns quietly, with no toast and no callback.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        // Step one of two: the code is traded for a token here, then the token and openid fetch
        // the profile. The callback fires only after both requests succeed.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + Variable.WEIXIN_APP_ID
                + "&secret=" + Variable.WEIXIN_SECRET + "&code=" + code + "&grant_type=authorization_code";
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // WeChat error bodies carry errcode. If errmsg is missing, optString gives ""
                    // and showToast shows nothing.
                    if (obj.has("errcode")) {
                        showToast(obj.optString("errmsg"));
                        return;
                    }
                    // Final so the nested listener can fill in unionid once the profile arrives.
                    final ThirdBean third = new ThirdBean();
                    third.setOpenid(obj.optString("openid"));
                    third.setUnionid(obj.optString("unionid"));
                    third.setAccess_token(obj.optString("access_token"));
                    third.setExpires_in(obj.optString("expires_in"));
                    third.setRefresh_token(obj.optString("refresh_token"));
                    String infoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=" + third.getAccess_token()
                            + "&openid=" + third.getOpenid();
                    mDataRequestUtil.request(infoUrl, new DataRequestUtil.SuccessResponseListener() {
                        @Override
                        public void successResponse(String data) {
                            try {
                                JSONObject info = new JSONObject(data);
                                // The token response's unionid wins, and the userinfo value is
                                // used only when that one was empty.
                                if (TextUtils.isEmpty(third.getUnionid())) {
                                    third.setUnionid(info.optString("unionid"));
                                }
                                iThirdPlat.callBack(info.optString("nickname"), info.optString("headimgurl"), userBean, third.getOpenid(), third);
                            } catch (Exception e) {
                                showToast(mActivity.getString(R.string.load_failure));
                            }
                        }
                    }, errorListener());
                } catch (Exception e) {
                    // Parse errors in either step show load_failure, the same toast errorListener
                    // shows for network errors.
                    showToast(mActivity.getString(R.string.load_failure));
                }
            }
        }, errorListener());
    }

    /**
     * 把授权页面的返回交给新浪、QQ 的 SDK
     */
    public void onActivityResultAction(int requestCode, int resultCode, Intent data) {
        // Results go to each SDK whose handle exists. A null Intent skips only QQ.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        if (mTencent != null && qqLoginListener != null && data != null) {
            Tencent.handleResultData(data, qqLoginListener);
        }
    }

    /**
     * After this, onActivityResultAction does nothing until a new login starts. The Activity and
     * callback stay referenced.
     */
    public void destory() {
        if (mWApi != null) {
            mWApi.detach();
            mWApi = null;
        }
        mSsoHandler = null;
        mTencent = null;
        qqLoginListener = null;
    }

    /**
     * A new listener is made per request, so every network failure shows the same load_failure
     * text.
     */
    private DataRequestUtil.ErrorResponseListener errorListener() {
        return new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showToast(mActivity.getString(R.string.load_failure));
            }
        };
    }

    /**
     * Empty messages are dropped. For example, a WeChat error with no errmsg shows nothing.
     */
    private void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            CustomToast.showToast(mActivity, msg, 100);
        }
    }
}
