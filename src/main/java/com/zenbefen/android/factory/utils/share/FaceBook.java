/*
 * Sends plain text to one package through ACTION_SEND. The intent is resolved before it is
 * started, so a missing client produces a toast and an early return instead of an exception.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.utils.ShareUtils;

import java.util.Map;

/**
 * 通过 Facebook 客户端分享文字和链接；未安装客户端时提示
 */
public class FaceBook extends IShare {

    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    public FaceBook(Activity context) {
        super(context);
    }

    @Override
    public String getName() {
        return getString(R.string.share_facebook_plat);
    }

    @Override
    public int getIcon(Map<String, Integer> imgMapping) {
        return imgMapping.get(SharePlatform.SHARE_FACEBOOK);
    }

    @Override
    public void auth(AuthListener listener, boolean isgetUserInfo) {
    }

    @Override
    public void send(Bundle params) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // setPackage restricts the intent to that single package, so no chooser is shown.
        intent.setPackage(FACEBOOK_PACKAGE);
        intent.putExtra(Intent.EXTRA_SUBJECT, params.getString("title"));
        intent.putExtra(Intent.EXTRA_TEXT, ShareUtils.getContent(mActivity, params.getString("title"), params.getString("content"), params.getString("content_url")));
        // resolveActivity returns null when no activity in the package accepts the intent. In that
        // case shareListener is not notified.
        if (intent.resolveActivity(mActivity.getPackageManager()) == null) {
            showToast(R.string.install_facebook_client, 100);
            return;
        }
        mActivity.startActivity(intent);
    }
}
