/*
 * Shares a web page through the DingTalk SDK. send creates the API with the configured app id and
 * stops with a toast if the client is missing. Otherwise it wraps content_url in a webpage object
 * inside a media message carrying the title, content and an optional thumbnail, then sends it.
 * Here only a request that fails to go out is reported, through shareFail.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.variable.Variable;

import java.util.Map;

/**
 * 分享网页到钉钉；结果由 DDShareActivity 经事件总线回到分享面板
 */
public class DingTalk extends IShare {

    public DingTalk(Activity context) {
        super(context);
    }

    @Override
    public String getName() {
        return getString(R.string.share_dingtalk_plat);
    }

    @Override
    public int getIcon(Map<String, Integer> imgMapping) {
        return imgMapping.get(SharePlatform.SHARE_DINGTALK);
    }

    @Override
    public void auth(AuthListener listener, boolean isgetUserInfo) {
    }

    @Override
    public void send(Bundle params) {
        IDDShareApi api = DDShareApiFactory.createDDShareApi(mActivity, Variable.DINGTALK_APP_ID, true);
        // When the client is missing, a toast is shown and the method returns without notifying
        // the listener.
        if (!api.isDDAppInstalled()) {
            showToast(R.string.install_dingtalk_client, 100);
            return;
        }
        DDWebpageMessage webPageObject = new DDWebpageMessage();
        webPageObject.mUrl = params.getString("content_url");

        DDMediaMessage mediaMessage = new DDMediaMessage();
        mediaMessage.mMediaObject = webPageObject;
        mediaMessage.mTitle = params.getString("title");
        mediaMessage.mContent = params.getString("content");
        // An empty or missing pic_url leaves mThumbUrl unset rather than setting an empty string.
        if (!TextUtils.isEmpty(params.getString("pic_url"))) {
            mediaMessage.mThumbUrl = params.getString("pic_url");
        }

        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = mediaMessage;
        // A false return from sendReq means the request was not sent. The listener is optional, so
        // it is checked for null before shareFail is called.
        if (!api.sendReq(req) && shareListener != null) {
            shareListener.shareFail();
        }
    }
}
