/*
 * A share-panel item for reporting. send posts "share_action_report" with the content id on the
 * channel named by sign, then closes the panel; auth does nothing.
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
 * 举报：按 sign 发出举报事件（携带内容 id），由注册该 sign 的页面处理
 */
public class Report extends IShare {

    public Report(Activity mActivity) {
        super(mActivity);
    }

    @Override
    public void auth(AuthListener authListener, boolean isgetUserInfo) {

    }

    @Override
    public void send(Bundle bundle) {
        // The bundle must carry "sign" and "id".
        EventUtil.getInstance().post(bundle.getString("sign"), "share_action_report", bundle.getString("id"));
        finishActivity();
    }

    @Override
    public String getName() {
        return mActivity.getString(R.string.share_function_report);
    }

    @Override
    public int getIcon(Map<String, Integer> map) {
        // Unboxing requires SHARE_REPORT to be present in the map.
        return map.get(SharePlatform.SHARE_REPORT);
    }
}
