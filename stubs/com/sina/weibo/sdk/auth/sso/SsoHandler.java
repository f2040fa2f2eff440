// Stand-in for the Weibo SDK's SsoHandler (outside service, not run here): there is no Weibo app, so an
// authorization ends at once with a failure saying Weibo is not installed, unless a test's own call
// (handAuthorization) handed the next one an account's authorization, as the Weibo app would return it.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {

    private static Oauth2AccessToken handed;

    public SsoHandler(Activity activity) {
    }

    /** For a test only: the next authorize succeeds once with this uid and token, valid for a day. */
    public static void handAuthorization(String uid, String token) {
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        accessToken.setUid(uid);
        accessToken.setToken(token);
        accessToken.setExpiresTime(System.currentTimeMillis() + 24 * 3600 * 1000L);
        handed = accessToken;
    }

    public void authorize(WbAuthListener listener) {
        Oauth2AccessToken token = handed;
        handed = null;
        if (listener == null) {
            return;
        }
        if (token != null) {
            // The listener is called at once on the calling thread, before authorize returns. The
            // SDK answers later, once the Weibo app or the web page returns.
            listener.onSuccess(token);
        } else {
            listener.onFailure(new WbConnectErrorMessage("-1", "Weibo is not installed"));
        }
    }

    /** No Weibo result ever arrives here. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
