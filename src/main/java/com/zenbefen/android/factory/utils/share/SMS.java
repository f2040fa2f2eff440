/*
 * Opens the system SMS composer with a body built from the title, content and link. There is no
 * login step, so auth does nothing. No result is reported except when no app can take the intent.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.utils.ShareUtils;

import java.util.Map;

/**
 * 通过系统短信应用分享：正文为标题/内容加链接
 */
public class SMS extends IShare {

    public SMS(Activity context) {
        super(context);
    }

    @Override
    public String getName() {
        return getString(R.string.share_sms_plat);
    }

    @Override
    public int getIcon(Map<String, Integer> imgMapping) {
        return imgMapping.get(SharePlatform.SHARE_MESSAGE);
    }

    @Override
    public void auth(AuthListener listener, boolean isgetUserInfo) {
    }

    @Override
    public void send(Bundle params) {
        String content = ShareUtils.getContent(mActivity, params.getString("title"), params.getString("content"), params.getString("content_url"));
        try {
            // The bare smsto: URI leaves the recipient blank for the user to fill in; the text
            // travels in the sms_body extra.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", content);
            mActivity.startActivity(intent);
        } catch (Exception e) {
            // 没有可处理短信的应用
            if (shareListener != null)
                shareListener.shareFail();
        }
    }
}
