// Stand-in for the QQ SDK's IUiListener (outside service, not run here).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
