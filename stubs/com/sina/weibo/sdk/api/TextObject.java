// Stand-in for the Weibo SDK's TextObject (outside service, not run here): the text part of a share.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
    public String title;
    public String actionUrl;
}
