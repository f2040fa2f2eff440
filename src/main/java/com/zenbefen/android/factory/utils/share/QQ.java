/*
 * Sends a share to QQ through the Tencent SDK and reports the outcome to the inherited
 * shareListener. The constructor builds the Tencent instance and its QQShare from the zone app id.
 * send rebuilds them if both are null, assembles a request Bundle from the caller's params and
 * calls shareToQQ with this object as the IUiListener. The SDK then calls onComplete or onError,
 * which fire shareSuccess or shareFail.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.constants.ShareVariable;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.Map;

public class QQ extends IShare implements IUiListener{
    private Tencent mTencent;
    private QQShare mQQShare = null;

    public QQ(Activity context){
        super(context);
        if(mTencent == null && mQQShare == null){
            mTencent = Tencent.createInstance(ShareVariable.TENCENT_ZONE_APP_ID,context);
            mQQShare = new QQShare(context,mTencent.getQQToken());
        }
    }

    @Override
    public String getName() {
        return getString(R.string.qq_plat);
    }

    @Override
    public int getIcon(Map<String, Integer> imgMapping) {
        // The mapping must hold the SHARE_QQ key: a missing entry returns null, and unboxing that
        // null to int throws NullPointerException.
        return imgMapping.get(SharePlatform.SHARE_QQ);
    }

    @Override
    public void auth(AuthListener listener, boolean isgetUserInfo) {
    }

    @Override
    public void send(Bundle params) {
        if(mTencent == null && mQQShare == null){
            mTencent = Tencent.createInstance(ShareVariable.TENCENT_ZONE_APP_ID,mActivity);
            mQQShare = new QQShare(mActivity,mTencent.getQQToken());
        }

        Bundle bundle = new Bundle();
        // A non-empty pic_path makes this an image-only share of that local file, and title,
        // content and URLs are then ignored. Otherwise a default link share is built, and pic_url
        // is added only when it is non-empty.
        if(!TextUtils.isEmpty(params.getString("pic_path"))){
            bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
            bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, params.getString("pic_path").toString());
        }else{
            bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            bundle.putString(QQShare.SHARE_TO_QQ_TITLE,params.getString("title"));
            bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY,params.getString("content"));
            bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL,params.getString("content_url"));
            if(!TextUtils.isEmpty(params.getString("pic_url"))){
                bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, params.getString("pic_url"));
            }
        }
        mTencent.shareToQQ(mActivity, bundle, this);
    }

    @Override
    public void onComplete(Object object) {
        shareListener.shareSuccess();
    }

    @Override
    public void onError(UiError uiError) {
        shareListener.shareFail();
    }

    @Override
    public void onCancel() {
    }
}
