/*
 * Sends a link card to a WeChat chat through the open SDK, or a mini program card when
 * miniProgram_id is set. send first checks that WeChat is installed. It then builds a 100x100
 * thumbnail from the best image at hand and squeezes it under 32768 bytes with bmpToByteArray.
 * Finally it tags the request with buildTransaction; the result comes back outside this class.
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
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * 分享网页卡片给微信好友；结果由 WXEntryActivity 经事件总线回到分享面板
 */
public class WeiXin extends IShare {

    /**
     * 未安装微信时是否关闭当前页面
     */
    protected boolean isFinish = true;

    public WeiXin(Activity context) {
        super(context);
    }

    /**
     * Lets a caller keep its activity open when WeChat is missing; the one-argument constructor
     * keeps the default of closing it.
     */
    public WeiXin(Activity context, boolean isFinish) {
        super(context);
        this.isFinish = isFinish;
    }

    @Override
    public String getName() {
        return getString(R.string.wxchat_plat);
    }

    @Override
    public int getIcon(Map<String, Integer> imgMapping) {
        return imgMapping.get(SharePlatform.SHARE_WEIXINFRIEND);
    }

    @Override
    public void auth(AuthListener listener, boolean isgetUserInfo) {
    }

    @Override
    public void send(Bundle params) {
        IWXAPI api = WXAPIFactory.createWXAPI(mActivity, ShareVariable.WEIXIN_APP_ID);
        api.registerApp(ShareVariable.WEIXIN_APP_ID);
        // When the client is missing, the user only sees a toast and nothing is sent.
        if (!api.isWXAppInstalled()) {
            showToast(R.string.install_wx_client, 100);
            if (isFinish)
                finishActivity();
            return;
        }
        try {
            // 图片来源依次为：bundle 中的字节、本地图片路径、应用图标
            Bitmap bps = ImageUtils.bytes2Bitmap(params.getByteArray("bitmap"));
            if (bps == null) {
                if (!TextUtils.isEmpty(params.getString("pic_path"))) {
                    bps = BitmapFactory.decodeFile(params.getString("pic_path"));
                } else {
                    bps = ImageUtils.getBitMapFromResource(mActivity, ShareVariable.APP_LOGO);
                }
            }
            // Every source is scaled to 100 by 100 pixels whatever its aspect ratio, and the
            // source bitmap is then recycled.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bps, 100, 100, true);
            bps.recycle();

            WXMediaMessage msg;
            String miniProgramId = params.getString("miniProgram_id");
            if (!TextUtils.isEmpty(miniProgramId)) {
                // 配置了小程序时分享小程序卡片，低版本微信打开 webpageUrl
                WXMiniProgramObject miniProgram = new WXMiniProgramObject();
                miniProgram.webpageUrl = params.getString("content_url");
                miniProgram.userName = miniProgramId;
                miniProgram.path = params.getString("miniProgram_path");
                msg = new WXMediaMessage(miniProgram);
            } else {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = params.getString("content_url");
                msg = new WXMediaMessage(webpage);
            }
            msg.title = params.getString("title");
            msg.description = params.getString("content");
            // bmpToByteArray also recycles the thumbnail once it is compressed, because
            // needRecycle is true.
            msg.thumbData = bmpToByteArray(thumbBmp, true, 32768);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction tag combines the message kind with the send time.
            req.transaction = buildTransaction(TextUtils.isEmpty(miniProgramId) ? "webpage" : "miniProgram");
            req.message = msg;
            // WXSceneSession sends to a single chat rather than to Moments.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
        } catch (Exception e) {
            // Failures while building or sending are only printed; no listener is told.
            e.printStackTrace();
        }
    }

    /**
     * 压缩为 JPEG 字节，逐步降低质量直到不超过 maxSize 字节（质量最低 10）
     */
    protected byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle, int maxSize) {
        // Example with maxSize 32768: if quality 100 gives 50000 bytes and 90 gives 30000, the
        // loop stops at 90. At most ten compress passes run, and a result still over maxSize at
        // quality 10 is returned as it is.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int quality = 100;
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
        while (output.size() > maxSize && quality > 10) {
            // Resetting before each retry leaves only the latest attempt in the stream.
            output.reset();
            quality -= 10;
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
        }
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }

    protected String buildTransaction(String type) {
        // Returns the type followed by the current time in milliseconds, or just the time when
        // type is null.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
