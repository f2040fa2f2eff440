package com.zenbefen.android.factory.utils.func;

import android.app.Activity;
import android.os.Bundle;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.library.EventUtil;

import java.util.Map;

/**
 * 收藏
 */
public class ShareCollection extends IShare {

    private String id;

    public ShareCollection(Activity mActivity, String id) {
        super(mActivity);
        this.id = id;
    }

    @Override
    public void auth(AuthListener authListener, boolean isgetUserInfo) {

    }

    /**
     * Posts a collect event carrying the id given at construction; the receiver registered for the
     * bundle's sign does the collecting. A sheet opened from a list row (come_from_list) posts its
     * bundle to the list instead.
     */
    @Override
    public void send(Bundle bundle) {
        if ("1".equals(bundle.getString("come_from_list"))) {
            EventUtil.getInstance().post(bundle.getString("sign"), "share_action_collect_from_list", bundle);
        } else {
            EventUtil.getInstance().post(bundle.getString("sign"), "share_action_collect", id);
        }
        finishActivity();
    }

    @Override
    public String getName() {
        return mActivity.getString(R.string.share_function_collect);
    }

    @Override
    public int getIcon(Map<String, Integer> map) {
        // Throws on unboxing if the map lacks SHARE_COLLECTION.
        return map.get(SharePlatform.SHARE_COLLECTION);
    }
}
