// Stand-in for the Weibo SDK's SsoHandler (outside service, not run here): there is no Weibo app, so an
// authorization ends at once with a failure saying Weibo is not installed.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {

    public SsoHandler(Activity activity) {
    }

    public void authorize(WbAuthListener listener) {
        if (listener != null) {
            listener.onFailure(new WbConnectErrorMessage("-1", "Weibo is not installed"));
        }
    }

    /** No Weibo result ever arrives here. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
