/*
 * A share-panel item that forwards the night mode toggle. send posts the already flipped boolean
 * under "news_change_nightmode" on the sign channel, then closes the panel; auth does nothing.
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
 * 夜间模式切换：把切换后的模式按 sign 发给详情页，由详情页完成切换
 */
public class NightMode extends IShare {

    public NightMode(Activity mActivity) {
        super(mActivity);
    }

    @Override
    public void auth(AuthListener authListener, boolean isgetUserInfo) {

    }

    /**
     * news_change_nightmode 已由功能栏改为切换后的值
     */
    @Override
    public void send(Bundle bundle) {
        // getBoolean returns false when the key is absent, so a missing value asks for night mode
        // off.
        EventUtil.getInstance().post(bundle.getString("sign"), "news_change_nightmode", bundle.getBoolean("news_change_nightmode"));
        finishActivity();
    }

    @Override
    public String getName() {
        return mActivity.getString(R.string.share_function_night_mode);
    }

    @Override
    public int getIcon(Map<String, Integer> map) {
        // Unboxing requires SHARE_NIGNTMODE to be present in the map.
        return map.get(SharePlatform.SHARE_NIGNTMODE);
    }
}
