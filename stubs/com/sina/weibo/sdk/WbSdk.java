// Stand-in for the Weibo SDK's WbSdk (outside service, not run here): keeps nothing; there is no Weibo app.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {

    /**
     * Does nothing here, while the Weibo SDK registers the AuthInfo.
     */
    public static void install(Context context, AuthInfo authInfo) {
    }
}
