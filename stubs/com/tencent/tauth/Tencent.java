// Stand-in for the QQ SDK's Tencent (outside service, not run here): there is no QQ app, so no session is
// ever valid and a share or login ends at once with an error saying QQ is not installed, unless a test's
// own call (handAuthorization) handed the next login an account's authorization, as the QQ app would return it.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private final QQToken qqToken;
    private static JSONObject handed;

    private Tencent(String appId) {
        qqToken = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public QQToken getQQToken() {
        return qqToken;
    }

    public boolean isSessionValid() {
        return false;
    }

    public void logout(Context context) {
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(-6, "QQ is not installed", null));
        }
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        shareToQQ(activity, params, listener);
    }

    /** For a test only: the next login completes once with this openid and access token. */
    public static void handAuthorization(String openid, String accessToken) throws JSONException {
        handed = new JSONObject().put("ret", 0).put("openid", openid).put("access_token", accessToken)
                .put("expires_in", "7776000");
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        JSONObject response = handed;
        handed = null;
        if (response != null && listener != null) {
            listener.onComplete(response);
        } else {
            // Without a handed authorization, login fails with the same QQ-not-installed error as
            // a share, where the real SDK would show a login screen instead.
            shareToQQ(activity, null, listener);
        }
        return 0;
    }

    /** No QQ result ever arrives here. */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }
}
