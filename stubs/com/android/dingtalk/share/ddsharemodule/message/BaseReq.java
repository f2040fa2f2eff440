// Stand-in for the DingTalk share SDK's BaseReq (outside service, not run here).
package com.android.dingtalk.share.ddsharemodule.message;

public abstract class BaseReq {
}
