/*
 * Shares a web page with a thumbnail to the WeChat timeline, using helpers inherited from WeiXin.
 * send registers the app with the WeChat API and stops early when the client is not installed.
 * Otherwise it picks a thumbnail image, scales it, and posts a SendMessageToWX request whose scene
 * comes from the scene field.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.constants.ShareVariable;
import com.zenbefen.android.util.bitmap.ImageUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class WeiXinMoments extends WeiXin {

    /**
     * Copied into req.scene on every request, which selects the timeline as the target.
     */
    int scene = SendMessageToWX.Req.WXSceneTimeline;

    public WeiXinMoments(Activity context, boolean isFinish) {
        super(context);
        this.isFinish = isFinish;
    }

    /**
     * Defaults isFinish to true, so send calls finishActivity after the missing-client toast.
     */
    public WeiXinMoments(Activity context) {
        super(context);
        this.isFinish = true;
    }

    @Override
    public String getName() {
        return getString(R.string.wxmonent_plat);
    }

    @Override
    public int getIcon(Map<String, Integer> imgMapping) {
        return imgMapping.get(SharePlatform.SHARE_WEIXINTIMELINE);
    }

    @Override
    public void send(Bundle params) {
        IWXAPI api = WXAPIFactory.createWXAPI(mActivity, ShareVariable.WEIXIN_APP_ID);
        api.registerApp(ShareVariable.WEIXIN_APP_ID);
        if (!api.isWXAppInstalled()) {
            showToast(R.string.install_wx_client, 100);
            if (isFinish)
                finishActivity();
            return;
        }
        try {
            Bitmap thumbBmp = null;
            byte[] bitmapbyte = params.getByteArray("bitmap");
            Bitmap bps = ImageUtils.bytes2Bitmap(bitmapbyte);
            // The thumbnail source is chosen in this order: the bitmap bytes, then the file at
            // pic_path, then the app logo resource.
            if (bps == null) {
                if (!TextUtils.isEmpty(params.getString("pic_path"))) {
                    bps = BitmapFactory.decodeFile(params.getString("pic_path"));
                } else {
                    bps = ImageUtils.getBitMapFromResource(mActivity, ShareVariable.APP_LOGO);
                }
            }

            // The chosen image is scaled to a 100 by 100 thumbnail, and the full-size bitmap is
            // recycled right after, so bps must not be used past this point.
            thumbBmp = Bitmap.createScaledBitmap(bps, 100, 100, true);
            bps.recycle();
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = params.getString("content_url");
            WXMediaMessage msg = new WXMediaMessage(webpage);

            msg.description = params.getString("content");
            msg.title = params.getString("title");
            msg.thumbData = bmpToByteArray(thumbBmp, false, 32768);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Only the transaction tag depends on pic_path; the message itself is always the web
            // page object.
            if (!TextUtils.isEmpty(params.getString("pic_path"))) {
                req.transaction = buildTransaction("img");
            } else {
                req.transaction = buildTransaction("webpage");
            }
            req.message = msg;
            req.scene = scene;
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
