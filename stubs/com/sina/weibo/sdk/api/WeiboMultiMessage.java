// Stand-in for the Weibo SDK's WeiboMultiMessage (outside service, not run here): text plus optional image.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject mediaObject;
}
