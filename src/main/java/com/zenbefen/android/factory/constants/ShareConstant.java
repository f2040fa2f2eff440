/*
 * Key strings for the share feature. They name where share content, title, links, image path or
 * URL and mini-program data are stored, plus keys for app and third-party platform settings, flags
 * that shape the share menu, and action names for collect, font-size and page-finished events. The
 * class holds only compile-time constants and no state.
 */
package com.zenbefen.android.factory.constants;

public class ShareConstant {
    /**
     * These are static final String literals, so their values are inlined into any class that
     * reads them, and changing one needs that class recompiled too.
     */
    public static final String SIGN="sign";
    public static final String ID="id";
    public static final String Share_COLLECT_STATE="share_collect_state";
    public static final String SHARE_ACTION_COLLECT="share_action_collect";
    public static final String SHARE_ACTION_COLLECT_FROM_LIST="share_action_collect_from_list";

    /** 分享Data key值 */
    public static final String Share_CONTENT = "content";
    public static final String Share_TITLE = "title";
    public static final String Share_CONTENT_URL="content_url";
    public static final String Share_IMG_PATH = "pic_path";
    public static final String Share_IMG_URL = "pic_url";
    public static final String Share_MINIPROGRAM_ID = "miniProgram_id";
    public static final String Share_MINIPROGRAM_PATH = "miniProgram_path";
    public static final String Share_MODULE = "module";

    public static final String SHare_CUSTOM_FROM = "share_from";
    /**
     * The upper-case keys from SHARE_URL_DEFAULT through TENCENT_ZONE_APP_KEY each equal their own
     * constant name, and most of them match a field name in ShareVariable.
     */
    public static final String SHARE_URL_DEFAULT = "SHARE_URL_DEFAULT";
    public static final String APP_LOGO = "APP_LOGO";
    /**app 简称*/
    public static final String APP_NAME = "APP_NAME";
    public static final String SHARE_PLATS= "SHARE_PLATS";

    /**app sunsumerKey，RedirectUrl appSecret 供新浪、微信、腾讯、qq空间使用*/
    public static final String SINA_SUNSUMER_KEY = "SINA_SUNSUMER_KEY";
    public static final String SINA_REDIRECT_URL = "SINA_REDIRECT_URL";
    public static final String SINA_APP_SECRET = "SINA_APP_SECRET";
    public static final String WEIXIN_APP_ID = "WEIXIN_APP_ID";
    public static final String WEIXIN_SECRET = "WEIXIN_SECRET";
    public static final String TENCENT_SUNSUMER_KEY = "TENCENT_SUNSUMER_KEY";
    public static final String TENCENT_REDIRECT_URL = "TENCENT_REDIRECT_URL";
    public static final String TENCENT_APP_SECRET = "TENCENT_APP_SECRET";
    public static final String TENCENT_ZONE_APP_ID = "TENCENT_ZONE_APP_ID";
    public static final String TENCENT_ZONE_APP_KEY = "TENCENT_ZONE_APP_KEY";

    public static final String EXTRA = "extra";

    public static final String SHARE_IS_FAVOR = "share_is_favor";
    public static final String Share_FROM_FULL_PHOTO = "from_full_photo";
    public static final String SHARE_BITMAP = "bitmap";


    /**是否只是微信分享图片*/
    public static final String Share_ONLY_IMAGE = "only_image";
    /** 微信分享朋友圈图文时的 参数 */
    public static final String WX_Share_IS_BITMAP = "wx_share_is_bitmap";

    public static final String Share_SHOW_OTHER_MENU = "show_other_menu";


    public static final String Share_FROM_FULL_VIDEO="from_full_video";

    public static final String SHOW_COPYLINK="show_copylink";
    /** 调整字号 */
    public final static String SHARE_FONT_SIZE = "share_font_size";
    public static final String NEWS_ADJUST_FONT_SIZE = "news_font_size";
    /**夜间模式 */
    public static final String IS_NIGHT_MODE="is_night_mode";
    public static final String NEWS_CHANGE_NIGHT_MODE="news_change_nightmode";

    public static final String SHARE_LAT = "lat";
    public static final String SHARE_LON = "lon";

    public static final String MYFONTURL = "myFontUrl";
    public static final String MYSTYLEURL = "myStyleUrl";

    /**
     * Unlike the key names around them, these three hold the digit strings "0", "1" and "2".
     */
    public final static String SHARE_OTHER_ALL = "0";//全部
    public final static String SHARE_OTHER_FAVOR = "1";//收藏
    public final static String SHARE_OTHER_FONT = "2";//字体大小

    /**分享消息刷新界面 */
    public static final String SHARE_ACTION_CHANGE_FONT = "share_action_change_font";
    public static final String SHARE_ACTION_PAGE_FINISHED="share_action_page_finished";

}
