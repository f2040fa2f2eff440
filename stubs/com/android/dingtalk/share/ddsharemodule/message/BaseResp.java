// Stand-in for the DingTalk share SDK's BaseResp (outside service, not run here): 0 ok, -2 cancelled.
package com.android.dingtalk.share.ddsharemodule.message;

public abstract class BaseResp {
    public int mErrCode;
}
