// Stand-in for the DingTalk share SDK's media message (outside service, not run here).
package com.android.dingtalk.share.ddsharemodule.message;

public class DDMediaMessage {
    public Object mMediaObject;
    public String mTitle;
    public String mContent;
    public String mThumbUrl;
}
