/*
 * Key and event names for the image-and-text feature, as the class comment says. They cover type
 * selection, comment and reward flags, report results, new-message markers and bullet-comment
 * content, and the class holds only compile-time string constants.
 */
package com.zenbefen.android.factory.constants;

/**
 * 图文常量
 */
public class SpotStyleConstants {

    /**
     * Values mix styles: SpotType and CreateSpotType are upper-case, Comment and Reward are is_
     * prefixed, and several equal their constant name. Copy the value from here rather than
     * deriving it from the name.
     */
    public static final String SpotType ="SPOT_TYPE";
    public static final String Comment ="is_comment";
    public static final String Reward ="is_reward";
    public static final String CreateSpotType ="CREATE_SPOT_TYPE";
    public static final String ModSpotTypeNme ="spot_type_name";
    public static final String ModSpotTypeChannelId ="spot_type_channel_id";
    public static final String ModSpotTypeExternalPath ="spot_type_external_path";
    public static final String ModSpotTypeList ="ModSpotTypeList";
    public static final String ModSpotPusherType="ModSpotPusherType";
    public static final String ModSpotCreatePusherType="ModSpotCreatePusherType";
    public static final String ModSpotCreatePusherTypeResult="ModSpotCreatePusherTypeResult";
    public static final String ModSpotRefreshList="ModSpotRefreshList";
    public static final String FINISH_COMMENT="finishComment";
    public static final String CommentSuccess="CommentSuccess";

    public static final String SpotReportAuthority="SpotReportAuthority";
    public static final String ReportSuccess="ReportSuccess";
    public static final String hasnewmessage="hasnewmessage";  //有未发评论或回复成功的消息
    public static final String hasnewreport="hasnewreport";//有举报成功的消息

    public final static String DanMuContent ="DanMu_Content";
    public final static String UpdataMySpotList ="UpdataMySpotList";

}
