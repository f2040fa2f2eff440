/*
 * Identifier strings for share targets and share-menu actions, from social and messaging platforms
 * to report, delete, collect, night mode, font size and copy link, as the trailing comments say.
 */
package com.zenbefen.android.factory.constants;

public class SharePlatform {
    /**
     * These fields are not final, unlike those in ShareConstant, so any code can reassign them and
     * every later reader sees the new value.
     */
    public static String SHARE_SINA = "sina";//新浪微博
    public static String SHARE_MESSAGE = "message";//短信
    public static String SHARE_EMAIL = "email";//邮件
    public static String SHARE_QQ = "qq";//QQ
    public static String SHARE_QQZONE = "qqZone";//QQ空间
    public static String SHARE_WEIXINFRIEND = "weiXinFriend";//微信
    public static String SHARE_WEIXINTIMELINE = "weiXinTimeline";//微信朋友圈
    public static String SHARE_FACEBOOK = "faceBook";//facebook
    public static String SHARE_DINGTALK="dingtalk";//钉钉
    public static String SHARE_REPORT = "report";//我要爆料
    public static String SHARE_DELETE = "delete";//删除
    public static String SHARE_COLLECTION = "collection";//收藏
    public static String SHARE_NIGNTMODE="nightMode";//夜间模式
    public static String SHARE_FONT="font";//字体大小
    public static String SHARE_COPYLINK="copylink";//复制链接
    public static String SHARE_NEW_REPORT="new_report";//新版我要爆料
}
