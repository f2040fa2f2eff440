/*
 * Name strings for the live spot feature: request names for lists, gifts, comments, threads,
 * reports and member data, plus refresh action names. The class holds compile-time constants with
 * no logic, and several constants share one value.
 */
package com.zenbefen.android.factory.constants;

public class SpotApi {
    public static final String LIVE_SPOT_COUNT = "live_spot_count";
    public static final String LIVE_HAS_NEW_MESSAGE = "tuwenol_hasNewMessage";
    /**
     * LIVE_SPOT_SILDE holds top_pic, a value unrelated to its name, so take values from here
     * rather than inferring them from names.
     */
    public static final String LIVE_SPOT_SILDE = "top_pic";
    /***
     * 现场直播类表
     */
    public static final String LIVE_SPOT_LIST = "live_spot_list";
    /**
     * 送礼列表
     */
    public static final String LIVE_GIFT_LIST = "tuwenol_get_gift_list";
    /***
     * 送礼
     *
     */
    public static final String LIVE_GIFT_SEND = "tuwenol_comment_create";

    /**
     * 派样嘉宾
     */
    public static final String LIVE_START_SHOW_GIFT_LIST = "tuwenol_get_startshow_gift_list";
    /***
     * 评论
     *
     */
    public static final String LIVE_COMMENT = "comment";
    /**
     * Each of these lower-case constants holds a value equal to its own name.
     */
    public static final String tuwenol = "tuwenol";
    public static final String tuwenol_detail = "tuwenol_detail";
    public static final String tuwenol_comment = "tuwenol_comment";
    public static final String tuwenol_interact = "tuwenol_interact";
    public static final String tuwenol_node = "tuwenol_node";
    /**
     * comment holds the same value as LIVE_COMMENT, and thread the same as LIVE_THREAD, so either
     * name in a pair yields the same string.
     */
    public static final String comment = "comment";
    public static final String thread = "thread";
    public static final String thread_detail = "thread_detail";
    /***
     * 转播
     *
     */
    public static final String LIVE_THREAD = "thread";
    public static final String create_thread = "create_thread";
    public static final String get_tuwenol_sort = "get_tuwenol_sort";

    /***
     * 互动
     *
     */
    public static final String LIVE_INTERACT = "tuwenol_comment_create";
    public static final String tuwenol_home_sort = "tuwenol_home_sort";

    public static final String REPORT_CREATE = "report_create";

    public static final String REPORT_REASON = "report_reason";
    /**
     * BRACTION and REFRESH hold Spot_Scene_Updata and Spot_Index_Updata exactly as spelled, and
     * string matching is case-sensitive.
     */
    public static final String BRACTION = "Spot_Scene_Updata";
    public static final String REFRESH = "Spot_Index_Updata";
    public static final String RFESHLIST = "freshList";
    public static final String RFESHCOMMENT = "freshComment";
    public static final String RFESHHotBtn = "freshHotBtn";
    public static final String REFRESH_SPOT_PROGRAM = "refresh_spot_program";
    public static final String POSITION = "position";

    /**
     * LIVE_GIFT_SEND, LIVE_INTERACT and this constant all hold tuwenol_comment_create. String
     * comparison cannot tell them apart, and two of them as case labels in one string switch would
     * not compile, being duplicates.
     */
    public static final String TUWENOL_COMMENT_CREATE = "tuwenol_comment_create";
    public static final String TUWENOL_MEMBER_INFO = "tuwenol_member_info";
    public static final String TUWENOL_CHECK_FAV = "tuwenol_check_fav";
    public static final String TUWENOL_FORWARD = "tuwenol_forward";
    public static final String XIN = "tuwenol_xin";

    public static final String TUWENOL_THREAD = "tuwenol_thread";

    public static final String TUWENOL_DELETE = "tuwenol_delete";
    public static final String TUWENOL_TOPIC_CREATE = "tuwenol_topic_create";
    public static final String MemberGroup = "tuwenol_member_group";
    /***
     * 爆料模块从注册第三方获取数据
     *
     */
    public static final String GET_REPORT_MESSAGE = "get_report_message";

    public static final String COMMENT_ZAN = "tuwenol_comment_zan";
    public static final String SPOT_NOTICE_REMIND = "spot_notice_remind";
    public static final String SPOT_NEW_HEART_SYNC = "spot_new_heart_sync";
    public static final String SPOT_NEW_LIST = "spot_new_list";
    public static final String TUWENOL_THREAD_AUDIT = "tuwenol_thread_audit";
    public static final String TUWENOL_THREAD_CREATE = "tuwenol_thread_create";
    public static final String XIN_NUMBER = "tuwenol_get_xin_number";
    public static final String TUWENOL_ALL_CHANNEL = "tuwenol_all_channel";
    public static final String ZB_SLIDE = "zb_slide";

    /***
     * 新版设置内容获取接口（加接口的id）
     */
    public static final String ZB_NEWS = "zb_news";
    public static final String TUWENOL_MY_THREAD = "tuwenol_my_thread";
    public static final String TUWENOL_RED_POINT = "tuwenol_red_point";
}
