/*
 * Hands the share to a mail app: the subject is the title and the body is the text
 * ShareUtils.getContent builds from the title, content and link. If no app can take the intent,
 * the thrown exception is reported through shareFail; success is not reported here.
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
 * 通过系统邮件应用分享：主题为标题，正文为内容加链接
 */
public class Email extends IShare {

    public Email(Activity context) {
        super(context);
    }

    @Override
    public String getName() {
        return getString(R.string.share_email_plat);
    }

    @Override
    public int getIcon(Map<String, Integer> imgMapping) {
        return imgMapping.get(SharePlatform.SHARE_EMAIL);
    }

    @Override
    public void auth(AuthListener listener, boolean isgetUserInfo) {
    }

    @Override
    public void send(Bundle params) {
        String content = ShareUtils.getContent(mActivity, params.getString("title"), params.getString("content"), params.getString("content_url"));
        try {
            // ACTION_SENDTO with a bare "mailto:" Uri targets only apps that handle mailto and
            // leaves the recipient empty.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_SUBJECT, params.getString("title"));
            intent.putExtra(Intent.EXTRA_TEXT, content);
            mActivity.startActivity(intent);
        } catch (Exception e) {
            // 没有可处理邮件的应用
            if (shareListener != null)
                shareListener.shareFail();
        }
    }
}
