/*
 * Gathers the string keys, action names, request parameter names and a few numeric codes shared
 * across the app, as static fields of one class. Most are final and inlined at compile time, but
 * RefreshData, ACTION, IMAGE_PATH and the column-selection keys near the end are plain static
 * fields. Any code may reassign those at runtime, which changes the value for every later reader.
 * Many values repeat under different names, for example app_uniqueid, content_id, module_id,
 * title, sign and tv_play, so either name reaches the same entry.
 */
package com.zenbefen.android.factory.constants;

public class Constants {
    public static final String LIFE = "life";//生活

    public static final String search = "search";

    public static final String RightSlideList = "RightSlideList";

    public static final String MAINTAB = "maintab";

    public static final String SYSTEM_EXIT_ACTION = "system_exit_action";

    public static final String REFRESH_MODULE_LIST = "ACTION_REFRESH_MODULE_LIST";

    /**
     * This action, SLIDE_ACTION and ClearAllSecondActivity use dotted package-style values, while
     * actions such as SYSTEM_EXIT_ACTION are bare words.
     */
    public static final String REFRESH_MIXTYPETWO_COLUMN = "com.zenbefen.android.factory.ModMixListStyle1Fragment.REFRESH_MIXTYPETWO_COLUMN";

    public static final String WATER_MARK = "WATER_MARK";

    public static final String AUTHORITY_PRMS_FAIL = "AUTHORITY_PRMS_FAIL";

    public static final String AUTHORITY_LOGIN_SUCCESS = "AUTHORITY_LOGIN_SUCCESS";

    public static final String UPDATE_TAB_MESSAGE_SUCCESS = "message_success";

    public static final String UPDATE_TAB_FLOAT_SUCCESS = "float_success";

    // //////////////////评论////////////////////////
    public static final String COMMENT_APP_ID = "app_uniqueid";

    /**
     * COMMENT_MOD_ID has the same value as MOD_UNIQUEID, and COMMENT_APP_ID matches APP_UNIQUEID,
     * so each pair addresses a single key.
     */
    public static final String COMMENT_MOD_ID = "mod_uniqueid";

    public static final String COMMENT_CONTENTID = "contentid";

    public static final String COMMENT_CID = "cid";

    public static final String COMMENT_FID = "fid";

    public static final String COMMENT_TITLE = "content_title";

    public static final String COMMENT_CMID = "cmid";

    /**
     * COMMENT_SIGN and SIGN below both hold sign.
     */
    public static final String COMMENT_SIGN = "sign";

    public static final String COMMENT_CONTENT = "content";

    /**
     * COMMENT_CONTENT_ID and CONTENT_ID both hold content_id, so putting both into one key-value
     * map makes the second write overwrite the first.
     */
    public static final String COMMENT_CONTENT_ID = "content_id";

    /**
     * COMMENT_COLUMN_ID and COMMENT_COLUMN_NAME have the same values as VOD_COLUMN_ID and
     * VOD_COLUMN_NAME.
     */
    public static final String COMMENT_COLUMN_ID = "column_id";

    public static final String COMMENT_COLUMN_NAME = "column_name";

    public static final String COMMENT_ACTION_COMMENT = "comment_action_comment";

    /**
     * The value spells parise while the field name says PRAISE; anything matching on the string
     * must use the value, not the name.
     */
    public static final String COMMENT_ACTION_PRAISE = "comment_action_parise";

    public static final String COMMENT_ACTION_REPORT = "comment_action_report";

    public static final String CONTENT_ID = "content_id";

    /**
     * CONTENT_FROMID has the same value as VOD_CONTENT_FROMID.
     */
    public static final String CONTENT_FROMID = "content_fromid";

    public static final String WX_Share_IS_BITMAP = "wx_share_is_bitmap";

    /**
     * These four share flags are separate keys, and each one is read on its own.
     */
    public static final String Share_FROM_FULL_PHOTO = "from_full_photo";//是否从小程序图集过来的
    public static final String Share_FROM_FULL_VIDEO = "from_full_video";//是否从小程序视频分享
    public static final String Share_ONLY_IMAGE = "only_image";//是否只传递分享的图，没有文字
    public static final String Share_SHOW_OTHER_MENU = "show_other_menu";//是否可以举报

    // 视频类型
    public static final String VOD_IS_TVPLAY = "tv_play";

    // ////////////早期摘抄//////////////
    public static final String CHILD_CUSTOMER_ID = "child_customer_id";
    public static final String CUSTOMER_ID = "customer_id";

    public static final String HK_LOGIN_PARAMS = "hk_login_params";//登录需要的参数
    public static final String MXU_PARAMS = "mxu_params";//传递参数

    public static final String API = "api";

    public static final String APP_UNIQUEID = "app_uniqueid";

    /**
     * Unlike most keys here, this value is camel case, and string matching is case-sensitive.
     */
    public static final String MODULE_SIGN_FORAPI = "moduleSignForApi";//hid
    public static final String MOD_UNIQUEID = "mod_uniqueid";

    public static final String APP_VERSION = "version";
    public static final String APP_ID = "app_id";
    public static final String BUNDLE_ID = "bundle_id";
    public static final String SIGN = "sign";

    /**
     * LAT_KEY and LNG_KEY use the full words, while SHARE_LAT and SHARE_LON use lat and lon, so
     * the two pairs are distinct keys and cannot stand in for each other.
     */
    public static final String LAT_KEY = "latitude";
    public static final String LNG_KEY = "longitude";

    public static final String SHARE_MXUSHARE_BEAN = "mxushare_bean";

    public static final String TIMEOUT = "timeout";
    public static final String ISPUSH = "ispush";
    public static final String SUCCESS = "success";
    public static final String FAILED = "failed";

    public static final String VIDEO = "video";
    public static final String VOD = "vod";
    public static final String VOD_BEAN = "vod_bean";
    public static final String NEWS = "news";
    public static final String TEMPLATE = "template";
    public static final String OUTLINK = "outLink";
    /**
     * BEAN holds serializable_bean, which differs from its field name.
     */
    public static final String BEAN = "serializable_bean";
    public static final String EXTRA = "extra";
    public static final String TITLE = "title";
    public static final String ADDRESS = "address";
    public static final String GID = "gid";
    /**
     * ID has the same value as VOD_ID.
     */
    public static final String ID = "id";
    public static final String INDEX = "index";

    public static final String WZXC = "wzxc";
    public static final String MeiTu = "meitu";// 美图
    public static final String DingDan = "dingdan";// 定单
    public static final String RenWu = "renwu";// 任务
    /**
     * PingLun holds myComment and MyComment holds mycomment; string keys compare by case, so these
     * are two distinct keys.
     */
    public static final String PingLun = "myComment";// 评论
    public static final String MyComment = "mycomment";//我的评论
    public static final String Message = "message";

    public static final String QrScanList = "qrScanList";
    public static final String YiJian = "yijian";// 意见
    public static final String ShouCang = "collect";// 收藏
    public static final String BrowseHistory = "browseHistory";

    public static final String MyCache = "mycache";
    /**
     * TV_PLAY has the same value as VOD_IS_TVPLAY.
     */
    public static final String TV_PLAY = "tv_play";

    public static final String MYSTYLEURL = "myStyleUrl";
    public static final String MYFONTURL = "myFontUrl";

    public static final String IS_VIP = "is_vip";
    public static final String HIDE_ACTIONBAR = "HIDE_ACTIONBAR";
    public static final String HIDE_MAIN_TAB_ACTION = "hide_main_tab_action";
    public static final String HIDE_MAIN_TAB_SIGN = "hide_main_tab_sign";
    public static final String NEWS_CHANGE_NIGHT_MODE = "news_change_nightmode";
    public static final String NEWS_ADJUST_FONT_SIZE = "news_font_size";
    public static final String NEWS_CANCEL_FONT_MODE = "news_cancel_font_mode";

    /**
     * java.lang.String written out in full is the same type as String in the other declarations.
     */
    public static final java.lang.String QRCODE_ACTION = "qrcode_action";
    public static final java.lang.String QRCODE_SIGN = "qrcode_sign";

    public static final java.lang.String SHARE_LAT = "lat";// 纬度
    public static final java.lang.String SHARE_LON = "lon";// 经度

    public static final String INFO_MODULE_ID = "info_module_id";

    public static final String LIVE7_FITSTCOLUMN = "firstColumn";

    /**
     * CHANNEL_ID's value has a live7_ prefix that its field name lacks.
     */
    public static final String CHANNEL_ID = "live7_channel_id";
    public static final String MODULE_ID = "module_id";
    public static final String MODULE_LIST = "module_list";

    /**
     * Several VOD_ keys share values with general keys: VOD_MODULE_ID with MODULE_ID,
     * VOD_BUNDLE_ID with BUNDLE_ID, VOD_ID with ID and VOD_TITLE with TITLE.
     */
    public static final String VOD_MODULE_ID = "module_id";
    public static final String VOD_ID = "id";
    public static final String VOD_VIDEO_ID = "video_id";
    public static final String VOD_BUNDLE_ID = "bundle_id";
    public static final String VOD_COLUMN_ID = "column_id";
    public static final String VOD_COLUMN_NAME = "column_name";
    public static final String VOD_CONTENT_FROMID = "content_fromid";
    public static final String VOD_CONTENT_URL = "content_url";
    public static final String VOD_DURATION = "duration";
    public static final String VOD_IS_AUDIO = "is_audio";
    public static final String VOD_LOGO_URL = "logo_url";
    public static final String VOD_NAME = "name";
    public static final String VOD_PIC_URL = "pic_url";
    public static final String VOD_PUBLISH_TIME = "publish_time";
    public static final String VOD_RATIO_HEIGHT = "ratio_height";
    public static final String VOD_RATIO_WIDTH = "ratio_width";
    public static final String VOD_SHARE_MAP = "share_map";
    public static final String VOD_TIME_STAMP = "timestamp";
    public static final String VOD_TITLE = "title";
    public static final String VOD_URL = "url";

    /**
     * Each ORDER_ key's value is an upper-case copy of its own name.
     */
    public static final String ORDER_PRICE = "ORDER_PRICE";
    public static final String ORDER_NUMBER = "ORDER_NUMBER";
    public static final String ORDER_INFO = "ORDER_INFO";
    public static final String ORDER_PAY_URL = "ORDER_PAY_URL";
    public static final String ORDER_PAY_TITLE = "ORDER_PAY_TITLE";
    public static final String ORDER_PAY_TYPE_LIST = "ORDER_PAY_TYPE_LIST";

    /**
     * The three pay result codes (1, 0 and -1) are distinct ints, so a single equality check tells
     * them apart.
     */
    public static final int ORDER_PAY_SUCCESS = 1;
    public static final int ORDER_PAY_FAIL = 0;
    public static final int ORDER_PAY_CANCLE = -1;

    /**
     * These pay URL keys are lower camel-case values, unlike the upper-case ORDER_ keys above.
     */
    public static final String Pay_SuccessUrl = "successUrl";
    public static final String Pay_ErrorUrl = "errorUrl";
    public static final String Pay_CancleUrl = "cancelUrl";

    public static final String Skip_InvitationCode = "skip_invitationcode";

    public static final String APP_LANGUAGE = "appLanguage";//语言标识

    public static final int ORDER_REQUESTCODE = 1001;

    public static final String REFRESH_SUBSCRIBE_SIGN = "refresh_subscribe_sign";//刷新关注列表的标识
    public static final String ACTION_REFRESH_SUBSCRIBE_LIST = "action_refresh_subscribe_list";//刷新关注action

    public static final String Share_TYPE = "share_type";
    /**
     * DETAULT_COUNT (20) and DEFAULT_REQUEST_NUM (10) below are separate values, so choosing one
     * name over the other gives a different number.
     */
    public static final int DETAULT_COUNT = 20;

    /**
     * Share_TITLE equals TITLE, Share_CONTENT equals COMMENT_CONTENT, Share_CONTENT_URL equals
     * VOD_CONTENT_URL and Share_IMG_URL equals VOD_PIC_URL.
     */
    public static final String Share_TITLE = "title";
    public static final String Share_CONTENT = "content";
    public static final String Share_CONTENT_URL = "content_url";
    public static final String Share_IMG_URL = "pic_url";
    public static final String Share_IMG_PATH = "pic_path";
    public static final String Share_MODULE = "module";
    public static final String SHare_CUSTOM_FROM = "share_from";

    /**
     * The value reads event_tab_chane, and matching code must use that exact text.
     */
    public static final String EVENT_TAB_CHANGE = "event_tab_chane";
    public static final String SLIDE_ACTION = "com.zenbefen.android.factory.main.SLIDE_ACTION";

    /**
     * The ad event codes are the strings 1 to 4, not ints, so comparisons need String.equals; ==
     * would fail for an equal string built at runtime.
     */
    public static final String AD_SHOW = "1";
    public static final String AD_CLICK = "2";
    public static final String AD_LOAD_SUCCESS = "3";
    public static final String AD_LOAD_FAIL = "4";

    /**
     * Like the ORDER_ keys, each AD_ key's value is an upper-case copy of its name.
     */
    public static final String AD_STARTINDEX = "AD_STARTINDEX";
    public static final String AD_TIME = "AD_TIME";
    public static final String AD_CURRENT_DAY = "AD_CURRENT_DAY";
    public static final String VIDEO_PLAY_ACTION = "video_play_action";
    public static final String VIDEO_PLAY_SIGN = "video_play_sign";
    public static final String AD_FORCESHOW = "AD_FORCESHOW";
    public static final String AD_IMG = "AD_IMG";
    public static final String AD_BEAN = "AD_BEAN";
    public static final String AD_ISOVER = "AD_ISOVER";
    public static final String AD_FORCE = "AD_FORCE";


    public static final String Share_COLLECT_STATE = "share_collect_state";
    public static final String INDEX_CHANGE = "index_change";
    public static final String FORCE_CHANGE = "force_change";

    /**
     * The literals are joined at compile time into one comma-separated string with no spaces; a
     * new entry needs a trailing comma on the piece before it, or the two names fuse.
     */
    public static final String SINA_SCOPE = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";

    /**
     * SCOPE is a single comma-separated literal, so entries are added or removed by editing the
     * text between its commas.
     */
    public static final String SCOPE = "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share,add_topic,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo";

    public static final String NEW_REPORT_LINK = "newReportLink";

    public static final String MODULE_GO = "module_go";
    public static final String SHARE_BITMAP = "bitmap";

    public static final String Statitics_Card_Action = "Statitics_Card_Action";
    public static final String Statitics_TAB_Action = "Statitics_TAB_Action";
    public static final String Statitics_Column_Action = "Statitics_Column_Action";
    public static final String Statitics_PreAction_Bean = "Statitics_PreAction_Bean";
    /**
     * Statitics_PreAction_Name holds Statitics_Action_Name, which is not its own field name.
     */
    public static final String Statitics_PreAction_Name = "Statitics_Action_Name";
    public static final String CloudStatistics_Bean = "CloudStatisticsbean";

    public static final int DEFAULT_REQUEST_NUM = 10;

    /**
     * LIST_STYLE begins with an underscore, unlike the other keys.
     */
    public static final String LIST_STYLE = "_listStyleSet";

    public static final String InvitationCode = "invitationCode";//邀请码

    /**
     * Each of these M_ values starts with a dot and contains no other dot.
     */
    public static final String M_MAIN = ".main";//首页
    public static final String M_CONFIRMTEL = ".confirmtel";//设置手机号页
    public static final String M_UCENTER = ".ucenter";//个人中心登陆页
    public static final String M_LOGIN = ".login";//新版登陆页
    public static final String M_SET_PASSWORD = ".setpwd";//第三方登陆页设置密码
    public static final String M_CHECKTEL = ".checkphone";//登录验证手机
    public static final String M_LOGIN_BY_PHONE = ".loginbyphone";//手机号用户登陆

    //    地图
    public static final String BAIDU_LATITUDE = "baidu_latitude";
    public static final String BAIDU_LONGITUDE = "baidu_longitude";

    /**
     * RefreshData is not final, so reassigning it changes the key for all later readers; the same
     * holds for every field below that is declared without final.
     */
    public static  String RefreshData = "RefreshData";//右侧滑模块退出登录
    public static final String SHARE_IS_FAVOR = "share_is_favor";  //判断是否收藏的属性值
    public static final String SHARE_FONT_SIZE = "share_font_size";
    public static final String SHARE_ACTION_CHANGE_FONT = "share_action_change_font";
    public static final String SHARE_ACTION_COLLECT = "share_action_collect";
    public static final String SHARE_ACTION_COLLECT_FROM_LIST = "share_action_collect_from_list";
    public static final String SHARE_ACTION_PAGE_FINISHED = "share_action_page_finished";

    /**
     * The value sign_of_draft has an underscore between of and draft that the field name
     * SIGN_OFDRAFT lacks.
     */
    public static final String SIGN_OFDRAFT = "sign_of_draft";
    public static final String SIGN_OF_LISTCONTAINER = "sign_of_listcontainer";

    public static  String ACTION="ACTION";

    /**
     * The value reads is_receive_notify while the field name reads REVEIVE; code has to reference
     * the field by the name as written.
     */
    public static final String  IS_REVEIVE_NOTIFY = "is_receive_notify";

    /**
     * Each SIGNIN_ key's value repeats its own name.
     */
    public static final String SIGNIN_NAME = "SIGNIN_NAME";
    public static final String SIGNIN_DATE = "SIGNIN_DATE";
    public static final String SIGNIN_TIME = "SIGNIN_TIME";
    public static final String SIGNIN_PLACE = "SIGNIN_PLACE";

    public static final String DUI_HUAN = "duihuan";
    public static final String TUJI = "tuji";
    public static final String JiFen = "jifen";
    public static final String bindHarves = "bindHarves";
    public static final String EnterApply = "EnterApply";

    /**
     * This value uses an app package path, unlike the factory-based action strings above.
     */
    public static final String ClearAllSecondActivity = "com.zenbefen.android.app.clearall";//清除所有二级栏目

    public static final String nav_ids = "nav_ids";
    public static final String module_up_uniqueid = "module_up_uniqueid";
    public static final String diy_up_uniqueid = "diy_up_uniqueid";
    public static final String nav_uniqueid = "nav_uniqueid";
    public static final String has_release_config = "has_release_config";
    public static final String IS_NIGHT_MODE = "is_night_mode";
    public static final String M_UP_UNIQUEID = "m_up_uniqueid";
    public static  String IMAGE_PATH = "image_path";


    public static  String guanzhu = "guanzhu";
    public static  String songli = "songli";
    public static  String xxFecharge = "xxFecharge";
    public static  String tuijian = "tuijian";

    public static final String myBaoLiao = "myBaoLiao";

    public static  String Type = "type";
    public static  String selectColumnIds = "selectColumnIds";
    public static  String selectColumnNames = "selectColumnNames";
    public static  String selectForwardColumnIds = "selectForwardColumnIds";
    public static  String selectForwardColumnNames = "selectForwardColumnNames";


    public static  String action_choose_column = "action_choose_column";
    public static  String action_choose_column_close = "action_choose_column_close_activity";

    public static  String DATA = "DATA";

    public static  String MaxCount = "select_person_maxCount";//选择的人数的限制
    /**
     * Title holds the same text as TITLE but is a separate mutable field, so reassigning Title
     * leaves TITLE unchanged.
     */
    public static  String Title = "title";
    public static  String FILE = "FILE";//下载的文件
    public static  String EDIT = "EDIT";//是否可编辑
    /**
     * ACTION_EDIT_PRO's value repeats its own name, while EDIT above holds EDIT.
     */
    public static  String ACTION_EDIT_PRO = "ACTION_EDIT_PRO";//是否可编辑
    public static  String MENU_HEIGHT = "menu_height";//导航栏的高度的

    public static  String  IS_SHOW_SPECIAL_TIPS = "is_show_special_tips";
    /**
     * VERSION_NAME holds version_name, which is a different key from APP_VERSION's version.
     */
    public static  String VERSION_NAME = "version_name";//点赞问答页面显示专题名

}
