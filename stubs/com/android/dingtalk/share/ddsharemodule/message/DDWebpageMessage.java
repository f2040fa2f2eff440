// Stand-in for the DingTalk share SDK's web page object (outside service, not run here).
package com.android.dingtalk.share.ddsharemodule.message;

public class DDWebpageMessage {
    public String mUrl;
}
