/*
 * A share-panel item that performs no share. send posts "share_action_delete" with the content id
 * on the EventUtil channel named by sign, then closes the panel activity; auth does nothing.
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
 * 删除：按 sign 发出删除事件（携带内容 id），由注册该 sign 的页面执行删除
 */
public class Delete extends IShare {

    public Delete(Activity mActivity) {
        super(mActivity);
    }

    @Override
    public void auth(AuthListener authListener, boolean isgetUserInfo) {

    }

    @Override
    public void send(Bundle bundle) {
        // Both sign and id are read from the bundle given to send. Finishing after the post closes
        // the panel.
        EventUtil.getInstance().post(bundle.getString("sign"), "share_action_delete", bundle.getString("id"));
        finishActivity();
    }

    @Override
    public String getName() {
        return mActivity.getString(R.string.share_function_delete);
    }

    @Override
    public int getIcon(Map<String, Integer> map) {
        // The Integer is unboxed, so the map must contain SHARE_DELETE or this throws.
        return map.get(SharePlatform.SHARE_DELETE);
    }
}
