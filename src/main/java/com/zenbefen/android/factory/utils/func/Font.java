/*
 * Closes the share screen after posting a font-change event, with an empty payload, to whatever
 * listens under the bundle's sign. The font change itself happens in that listener.
 */
package com.zenbefen.android.factory.utils.func;

import android.app.Activity;
import android.os.Bundle;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.library.EventUtil;

import java.util.Map;

/**
 * 字体调节,需要转发事件自定义传递，本类只是注册了这个功能，并没有一个默认实现
 */
public class Font extends IShare {

    public Font(Activity mActivity) {
        super(mActivity);
    }

    @Override
    public void auth(AuthListener authListener, boolean isgetUserInfo) {

    }

    @Override
    public void send(Bundle bundle) {
        EventUtil.getInstance().post(bundle.getString("sign"), "share_action_change_font", "");
        finishActivity();
    }

    @Override
    public String getName() {
        return mActivity.getString(R.string.share_function_font);
    }

    @Override
    public int getIcon(Map<String, Integer> map) {
        // The map must contain SHARE_FONT, because unboxing a missing entry throws a
        // NullPointerException.
        return map.get(SharePlatform.SHARE_FONT);
    }
}
