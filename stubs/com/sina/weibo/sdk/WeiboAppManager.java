// Stand-in for the Weibo SDK's WeiboAppManager (outside service, not run here): no Weibo app is ever
// found, so the cached app info stays null. The project clears wbAppInfo by reflection.
package com.sina.weibo.sdk;

import android.content.Context;

public class WeiboAppManager {
    private static WeiboAppManager sInstance;

    private Object wbAppInfo;

    private WeiboAppManager() {
    }

    public static synchronized WeiboAppManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WeiboAppManager();
        }
        return sInstance;
    }
}
