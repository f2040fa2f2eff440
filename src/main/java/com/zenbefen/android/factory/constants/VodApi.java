/*
 * Holds plain string keys, with no path prefix, for video-on-demand and live content: detail
 * layouts, related content, column variants, list hints and video lists, plus the notice keys sent
 * when playback or its records change.
 */
package com.zenbefen.android.factory.constants;

public class VodApi {
    public static final String VOD = "vod";
    public static final String VOD_SLIDE = "vod_slide";
    public static final String VOD_DETAIL_STYLE = "vod_detail_style";			//视频详情布局格式

    public static final String VOD_RELATED = "vod_related";
    public static final String LIVE_DETAIL = "live_detail";
    public static final String related_content = "related_content";
    public static final String COLUMN = "column";
    public static final String CCOLUMN = "ccolumn";
    public static final String SUB_COLUMN = "sub_column";
    public static final String JMDB_COLUMN = "jmdb_column";
    public static final String COLUMN_XWLB = "column_xwlb";
    public static final String LIST_HINT = "list_hint";
    public static final String LIST_HINT_EN = "list_hint_en";
    public static final String VIDEO_LIST = "video_list";

    public static final String ITEM = "item";

    /**
     * These notice values are exact, case-sensitive strings with mixed casing such as
     * refresh_vod_List and refresh_vod_Drama, so sender and receiver must both use the constant
     * rather than retyping the text.
     */
    public static final String REFRRESH_VOD_BEAN = "refresh_vod_bean";      //视频播放成功，通知播放记录刷新
    public static final String REFRRESH_VOD_LIST = "refresh_vod_List";      //记录播放成功，通知详情刷新播放记录
    public static final String REFRRESH_VOD_DRAMA = "refresh_vod_Drama";      //记录播放过程中重新加载剧集列表
    public static final String REFRRESH_VOD_CURRENT = "refresh_vod_current";
    public static final String REFRRESH_CHANNLE_BEAN = "refresh_channle_bean";      //记录播放成功，通知详情刷新播放记录
}
