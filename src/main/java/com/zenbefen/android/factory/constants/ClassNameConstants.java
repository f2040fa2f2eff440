/*
 * Collects string identifiers for vod list styles, vod detail screens and the video player, each
 * value being a class-style name such as ModVodStyle1 or ModVodStyle1Detail1. Every field is
 * static final, so readers get the values inlined at compile time.
 */
package com.zenbefen.android.factory.constants;

public class ClassNameConstants {
	public static final String VIDEO_PLAYER = "VideoPlayer";
	public static final String VOD = "ModVodStyle1";
	public static final String VOD_2 = "ModVodStyle2";
	public static final String VOD_3 = "ModVodStyle3";
	public static final String VOD_4 = "ModVodStyle4";//取消该风格
	public static final String VOD_5 = "VodTypeFiveAdapter";
	public static final String VOD_6 = "VodTypeSix";
	public static final String VOD_7 = "VodTypeSeven";
	/**
	 * VOD_9 is declared before VOD_8; declaration order has no effect on the values.
	 */
	public static final String VOD_9 = "ModVodStyle9";
	public static final String VOD_8 = "ModVodStyle8";
	public static final String VOD_DETAIL_STYLE9_DETAIL2 = "ModVodStyle9Detail2";
	public static final String VOD_AUDIO = "VodAudioDetails";
	public static final String VOD_DETAIL1 = "ModVodStyle1Detail1";
	public static final String VOD_DETAIL2 = "ModVodStyle1Detail2";
	public static final String VOD_DETAIL = "VodDetails";
	public static final String VOD_7_AUDIO_DETAIL = "ModVodStyle7AudioDetails2";
	public static final String VOD_DETAIL_Info = "VodPlayDetailInfo";
	public static final String VOD_DETAIL_Chat = "VodChatDetail";
	public static final String VOD_DETAIL_Player = "ModVodStyle4Detail1Player";//取消点播的详情风格
	/**
	 * VideoDetail is the only field whose value repeats its own name.
	 */
	public static final String VideoDetail = "VideoDetail";//点播取消自定义标题时的详情页Actittity跳转
	public static final String VideoDetail2 = "ModVodStyle4Detail1";
	public static final String VideoDetail3 = "ModVodStyle3Detail1";
	public static final String VideoDetail7 = "ModVodStyle7Detail1";
	public static final String VideoDetail9 = "ModVodStyle9Detail1";//点播风格9模块详情页
	public static final String VOD_LIST = "VodShowDetailInfo";

	//点播风格8存在两种详情页，一种是普通资讯详情页，一种是类似点播专辑详情页
	public static final String VodStyle8_VodDetail1 = "ModVodStyle8Detail1";
	/**
	 * The two style 8 detail names share the ModVodStyle8Detail stem and differ only in the final
	 * digit.
	 */
	public static final String VodStyle8_VodDetail2 = "ModVodStyle8Detail2";

	//点播风格13
	public static final String VOD_13 = "ModVodStyle13";
	public static final String VideoDetail13 = "ModVodStyle13Detail";

}
