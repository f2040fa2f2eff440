// Stand-in for the Weibo SDK's WbShareCallback (outside service, not run here): share outcome.
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
