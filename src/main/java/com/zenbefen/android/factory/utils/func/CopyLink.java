/*
 * Copies the share link to the clipboard, confirms with a toast and closes the share screen, using
 * a fixed icon.
 */
package com.zenbefen.android.factory.utils.func;

import android.app.Activity;
import android.os.Bundle;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.util.ClipboardUtils;
import com.zenbefen.android.util.ResourceUtils;

import java.util.Map;

/**
 * 复制链接
 */
public class CopyLink extends IShare {

    public CopyLink(Activity activity) {
        super(activity);
    }

    @Override
    public void auth(AuthListener authListener, boolean isgetUserInfo) {

    }

    @Override
    public void send(Bundle bundle) {
        // When sent through startShare, content_url is never empty, because editParams falls back
        // to the default share URL.
        ClipboardUtils.copyText(bundle.getString("content_url"));
        showToast(ResourceUtils.getString(R.string.share_copy_success), 0);
        finishActivity();
    }

    @Override
    public String getName() {
        return ResourceUtils.getString(R.string.share_copy_link);
    }

    @Override
    public int getIcon(Map<String, Integer> map) {
        // The icon map is ignored; this entry always uses its own drawable.
        return R.drawable.mxu_menu_function_copy;
    }
}
