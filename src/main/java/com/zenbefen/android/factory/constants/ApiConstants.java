/*
 * Holds the relative request paths and back-end setting keys the app uses, as compile-time string
 * constants. Most paths are a group name, a slash and an endpoint name, such as comment/ or
 * publish/, but the barrage and most RHH_ entries carry no group prefix. Every field is static
 * final with a literal value, so the compiler copies each value into the classes that read it, and
 * changing a value means recompiling those readers as well.
 */
package com.zenbefen.android.factory.constants;

/**
 * Only static members are declared, so callers read these values through the class name and never
 * need an instance.
 */
public class ApiConstants {

    public static final String ADD_COMMENT_URL="comment/addComment_url";//评论请求地址
    public static final String COMMENT_URL ="comment/comment_url";//获取评论地址(发现模块不包含热门评论)
    public static final String COMMENT_HOT_URL ="comment/comment_hot_url";//获取热门评论地址
    public static final String COMMENT_REPORT ="comment/comment_report";//举报评论

    /**
     * Unlike the comment/ paths above, this value and the next two barrage values have no group
     * prefix, and all three are plain underscore-joined names.
     */
    public static final String COMMENT_GET_BARRAGE ="comment_get_barrage";//获取弹幕排序评论地址

    public static final String COMMENT_CREATE_BARRAGE ="comment_barrage_create";//创建点播弹幕

    public static final String COMMENT_LIVE_BARRAGE ="comment_live_barrage";//创建直播弹幕

    public static final String REPORT_REASON ="comment/report_reason";//评论举报
    public static final String COMMENT_VOTE_URL ="comment/comment_vote_url";//点赞或踩接口

    public static final String PUBLISH_CONTENT_URL = "publish/content_url";//获取详情接口，没有评论需求
    public static final String PUBLISH_RELATED_CONTENT_URL = "publish/related_content_url";//相关推荐
    public static final String PUBLISH_WEB = "publish/web";
    public static final String PUBLISH_WEBUPDATE = "publish/web_update";//刷新接口
    public static final String PUBLISH_COLUMN_URL= "publish/column_url";//专题数据
    public static final String PUBLISH_COLUMN_CONTENTS= "publish/column_contents";//专题内容的接口

    /**
     * Path values are case-sensitive strings, so the camel-case parts getContentById and
     * getSlideInfo must be kept exactly as written.
     */
    public static final String PUBLISH_GETCONTENTBYID_URL= "publish/getContentById_url";
    public static final String PUBLISH_GETSLIDEINFO_URL= "publish/getSlideInfo_url";
    public static final String PUBLISH_CONTENTS = "publish/contents";//稿件刷新,加载更多接口
    public static final String PUBLISH_CLICK_URL = "publish/click";//阅读数接口
    /**
     * The field name spells CANCEl with a lower-case l, and any reference must use that exact
     * identifier.
     */
    public static final String PUBLISH_CANCEl_UP = "publish/cancel_up";//取消赞接口
    public static final String PUBLISH_COLLECTION_CONTENT = "publish/collection_content";//收藏接口
    public static final String PUBLISH_PRAISE_INFO = "publish/praise_info";//点赞问答猜拳信息查询接口
    public static final String PUBLISH_PRAISE = "publish/praise";//点赞接口
    public static final String PUBLISH_NEWS_DETAIL = "publish/news_detail";//详情接口(以前的)
    public static final String PUBLISH_GET_TREASURE_URL = "publish/get_treasure";

    public static final String PUBLISH_DETAIL_URL = "publish/detail_url";//详情接口，只适用于组合
    public static final String PUBLISH_MEMBER_VOD = "publish/m_member_svod";//组合视频点播鉴权接口

    public static final String PUBLISH_BC_PAY_TYPE = "publish/bcPayType";//获取支付方式列表
    public static final String PUBLISH_CREATE_ORDER = "publish/create_order";//获取订单
    public static final String PUBLISH_ORDER_LIST = "publish/order_list";//获取组合内容非点播（图片、音频、文章、直播列表回放）
    public static final String PUBLISH_CHECK_VOD_FEE = "publish/checkVodFee";//获取组合内容点播
    public static final String PUBLISH_OPERATION_CONFIRM = "publish/operation_confirm";//记录操作行为
    public static final String PUBLISH_GET_MEMBER_BY_ID = "publish/getMemberById";//查询当前用户是否有专辑表单权限

//    收藏接口
    public static final String favoriteCreate = "cloudCollection/favorite_create";
    /**
     * The four cloudCollection entries use lower camel-case field names, unlike the upper-case
     * names elsewhere here, and all share the cloudCollection/ group prefix.
     */
    public static final String favoriteDelete = "cloudCollection/favorite_delete";
    public static final String favoriteHas = "cloudCollection/favorite_has";
    public static final String favoriteShow = "cloudCollection/favorite_show";
    //    云软件统计接口
    public static final String PUBLISH_EXTEND_SHOW = "publish/CloudStorageShow";//查询稿件已做的云软件统计列表 report_id
    /**
     * These CloudStorage paths sit in the publish/ group even though their field names say EXTEND.
     */
    public static final String PUBLISH_EXTEND_UPDATE = "publish/CloudStorageUpdate";//修改某些云软件统计
    public static final String PUBLISH_EXTEND_DELETE = "publish/CloudStorageDelete";//删除某些云软件统计

    //App与v5o末尾
    public static final String ANDROID_APP_ID = "thirdparty/m2oApiKey/android_appid";//geetest
    public static final String ANDROID_APP_KEY = "thirdparty/m2oApiKey/android_appkey";//geetest

    /**
     * The scswitchapp/ keys use the same slash-separated form; m2oSC_custom_appid below has no
     * prefix at all.
     */
    public static final String androidPackage = "scswitchapp/androidPackage";//微信回调
    public static final String androidLink="scswitchapp/androidLink";//下载地址
    public static final String androidLaunch="scswitchapp/androidLaunch";//调用地址
    public static final String appName="scswitchapp/appName";//APP的名称
    public static final String m2oSC_custom_appid = "m2oSC_custom_appid";//APP的id

    /**
     * From here on the values are plain key names without any slash, except USER_INFO.
     */
    public static final String SYSTEM_SET = "systemset";//后台配置的数据
    public static final String APP_KEY = "appkey";//后台配置的微信的参数
    public static final String APP_SECRIET = "appsecret";//后台配置的微信的参数

    /**
     * USER_INFO is the only value here that ends with a slash, so anything concatenated after it
     * lands directly under userInfo/.
     */
    public static final String USER_INFO = "userInfo/";
    public static final String BASE_SET = "baseset";
    public static final String SHOW_PERCENT_COUNT = "show_percent_count";
    public static final String BASE_UA = "useragent";
    public static final String YOUZAN_UA = "youzan_ua";
    public static final String USERAGENT_USERNAME = "useragent_username";




    /**
     * The RHH_ group repeats several comment and publish endpoints without their group prefix:
     * RHH_COMMENT_URL is comment_url while COMMENT_URL is comment/comment_url.
     */
    public static final String RHH_COMMENT_URL ="comment_url";//获取评论地址
    public static final String RHH_COMMENT_HOT_URL ="comment_hot_url";//获取热门评论地址
    /**
     * RHH_COMMENT_VOTE_URL is the one RHH_ value that keeps its prefix, and it equals
     * COMMENT_VOTE_URL exactly, so both names refer to the same path.
     */
    public static final String RHH_COMMENT_VOTE_URL ="comment/comment_vote_url";//点赞或踩接口
    public static final String RHH_RELATED_CONTENT_URL = "related_content_url";//相关推荐
    public static final String RHH_DETAIL_URL = "detail_url";//详情接口，只适用于组合

}
