package com.zenbefen.android.factory.constants;

/**
 * 直播互动：公告数量与“有新公告”提示（视频页、音频页共用）
 */
public class ComLiveApi {
    /** 服务器上的公告总数 */
    public static int LIVE_NOTICE_NUM = 0;
    /** 是否在公告标签上显示新公告提示 */
    public static boolean LIVE_NOTICE_SHOW = false;
}
