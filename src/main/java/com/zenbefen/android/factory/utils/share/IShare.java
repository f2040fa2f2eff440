/*
 * Base for share targets and share-panel functions. Subclasses supply the name, icon, auth and
 * send, and this class holds the activity they act on and an optional ShareListener. It also
 * provides string and toast helpers and finishActivity, which the function items call after
 * posting their event.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.util.CustomToast;

import java.util.Map;

/**
 * 分享平台及分享面板功能项的基类：send 发出分享，结果经 ShareListener 回报
 */
public abstract class IShare {

    protected Activity mActivity;
    protected ShareListener shareListener;
    /**
     * 功能项显示名，为空时用 getName()
     */
    private String platName;

    public IShare(Activity activity) {
        this.mActivity = activity;
    }

    public abstract String getName();

    public abstract int getIcon(Map<String, Integer> imgMapping);

    public abstract void auth(AuthListener listener, boolean isgetUserInfo);

    public abstract void send(Bundle params);

    public String getFuncName() {
        // A display name set through setPlatName overrides getName; a null or empty value falls
        // back to it.
        return TextUtils.isEmpty(platName) ? getName() : platName;
    }

    public void setPlatName(String platName) {
        this.platName = platName;
    }

    public ShareListener getShareListener() {
        return shareListener;
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    protected String getString(int resId) {
        return mActivity.getResources().getString(resId);
    }

    protected void showToast(int resId, int type) {
        CustomToast.showToast(mActivity, getString(resId), type);
    }

    protected void showToast(String msg, int type) {
        CustomToast.showToast(mActivity, msg, type);
    }

    /**
     * 关闭发起分享的页面（分享面板）
     */
    public void finishActivity() {
        // A null activity, or one that is already finishing, is skipped, so repeated calls finish
        // it at most once.
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
        }
    }

    /**
     * Lifecycle callbacks for a share; DingTalk and Email call shareFail when sending fails.
     */
    public interface ShareListener {
        void startShare();

        void shareSuccess();

        void shareFail();
    }

    /**
     * 第三方授权回调
     */
    public interface AuthListener {
    }
}
