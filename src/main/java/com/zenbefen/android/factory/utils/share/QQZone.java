/*
 * Shares a title, summary, link and at most one image to Qzone through the Tencent SDK, using the
 * Qzone app id rather than the QQ one. The share panel lists it through getName and getIcon, then
 * calls send. The SDK reports the outcome back to this object as its listener, the same path the
 * parent QQ sharer uses.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.constants.ShareVariable;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.Map;

/**
 * 分享到 QQ 空间；结果回调沿用 QQ 的 IUiListener（分享面板的 onActivityResult 按 QQ 处理）
 */
public class QQZone extends QQ {

    public QQZone(Activity context) {
        super(context);
    }

    @Override
    public String getName() {
        return getString(R.string.q_zone_plat);
    }

    @Override
    public int getIcon(Map<String, Integer> imgMapping) {
        return imgMapping.get(SharePlatform.SHARE_QQZONE);
    }

    @Override
    public void send(Bundle params) {
        // A new Tencent instance is created on each send, bound to the Qzone app id and the
        // current activity.
        Tencent tencent = Tencent.createInstance(ShareVariable.TENCENT_ZONE_APP_ID, mActivity);
        Bundle bundle = new Bundle();
        bundle.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
        bundle.putString(QzoneShare.SHARE_TO_QQ_TITLE, params.getString("title"));
        bundle.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, params.getString("content"));
        bundle.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, params.getString("content_url"));
        // The list ends with one entry or none; when neither pic_path nor pic_url is set, an empty
        // list is still put into the bundle.
        ArrayList<String> imageUrls = new ArrayList<String>();
        // 本地图片优先，其次网络图片
        if (!TextUtils.isEmpty(params.getString("pic_path"))) {
            imageUrls.add(params.getString("pic_path"));
        } else if (!TextUtils.isEmpty(params.getString("pic_url"))) {
            imageUrls.add(params.getString("pic_url"));
        }
        bundle.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, imageUrls);
        tencent.shareToQzone(mActivity, bundle, this);
    }
}
