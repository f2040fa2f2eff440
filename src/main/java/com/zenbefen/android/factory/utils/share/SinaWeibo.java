/*
 * Shares a text-and-image message to Weibo through WbShareHandler and passes the SDK callbacks on
 * to the inherited shareListener. Each send first sets the WeiboAppManager singleton's wbAppInfo
 * to null by reflection. It then builds a WeiboMultiMessage from the params Bundle and hands it to
 * the static shareHandler. Success and failure come back through the WbShareCallback methods,
 * while cancel only shows a toast.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.bitmap.ImageUtils;
import com.zenbefen.android.util.file.FileHelper;
import com.sina.weibo.sdk.WeiboAppManager;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.lang.reflect.Field;
import java.util.Map;

public class SinaWeibo extends IShare implements WbShareCallback {

    private SharedPreferences pres;
    /**
     * Because this is static, every new instance replaces the handler that all instances and
     * getShareHandler see; send creates one only if it is still null.
     */
    private static WbShareHandler shareHandler;

    public SinaWeibo(Activity context) {
        super(context);
        pres = context.getSharedPreferences("sina_weibo", context.MODE_PRIVATE);
        shareHandler = new WbShareHandler(mActivity);
        shareHandler.registerApp();
    }

    public String getName() {
        return mActivity.getResources().getString(R.string.sina_plat);
    }

    @Override
    public void auth(AuthListener listener, boolean isgetUserInfo) {
    }

    public static WbShareHandler getShareHandler() {
        return shareHandler;
    }

    @Override
    public void send(Bundle params) {
        // Clear the cached Weibo app info so it is looked up again
        Field field = null;
        try {
            field = WeiboAppManager.class.getDeclaredField("wbAppInfo");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        field.setAccessible(true);
        try {
            field.set(WeiboAppManager.getInstance(mActivity), null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        if (shareHandler == null) {
            shareHandler = new WbShareHandler(mActivity);
            shareHandler.registerApp();
        }
        String content = ShareUtils.getContent(mActivity, params.getString("title"), params.getString("content"), params.getString("content_url"));
        String picurl = params.getString("pic_path");
        byte[] bitmap = params.getByteArray("bitmap");
        WeiboMultiMessage message = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        // The text is the title followed by the string ShareUtils.getContent builds from title,
        // content and content_url.
        textObject.text = params.getString("title") + content;
        textObject.title = params.getString("title");
        textObject.actionUrl = params.getString("content_url");
        message.textObject = textObject;
        // startShare fires before the image is prepared, so if the image fails below, shareFail
        // follows it and no message is sent.
        if (shareListener != null)
            shareListener.startShare();
        ImageObject imageObject = new ImageObject();
        // With no pic_path and no non-empty bitmap array, the message carries text only. When both
        // are given, the in-memory bitmap bytes are used instead of the file.
        if ((TextUtils.isEmpty(picurl) && (bitmap == null || bitmap.length <= 0))) {
            imageObject = null;
        } else {
            try {
                byte[] picbyte = null;
                if (bitmap != null && bitmap.length > 0) {
                    picbyte = bitmap;
                } else {
                    picbyte = FileHelper.File2byte(picurl);
                }
                Bitmap bp = ImageUtils.bytes2Bitmap(picbyte);
                imageObject.setImageObject(bp);
            } catch (Exception e) {
                if (shareListener != null)
                    shareListener.shareFail();
                return;
            }
        }
        if (imageObject != null)
            message.mediaObject = imageObject;

        shareHandler.shareMessage(message, false);
    }

    @Override
    public int getIcon(Map<String, Integer> imgMapping) {
        return imgMapping.get(SharePlatform.SHARE_SINA);
    }

    @Override
    public void onWbShareSuccess() {
        if (shareListener != null)
            shareListener.shareSuccess();
    }

    @Override
    public void onWbShareCancel() {
        // Cancel is not reported to shareListener; the user only sees a short toast.
        CustomToast.showToast(mActivity, "取消分享", 0);
    }

    @Override
    public void onWbShareFail() {
        if (shareListener != null)
            shareListener.shareFail();
    }
}
