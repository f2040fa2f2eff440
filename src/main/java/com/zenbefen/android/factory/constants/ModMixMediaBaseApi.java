/*
 * Names request entries such as channel, item, program, column and the subscribe actions as plain
 * string constants; the class has no state or methods.
 */
package com.zenbefen.android.factory.constants;

public class ModMixMediaBaseApi {
	public static final String CHANNEL = "channel";
	public static final String ITEM = "item";
	public static final String SUBSCRIBE = "create_subscribe";
	public static final String CANCLE_SUBSCRIBE = "cancle_subscribe";
	public static final String CHANNEL_DETAIL = "channel_detail";
	public static final String PROGRAM = "program";
	public static final String VOD = "vod";
	public static final String TGB_LIST = "tgb_list";
	public static final String COLUMN = "column";
	/**
	 * CCOLUMN and COLUMN are separate strings and name different entries.
	 */
	public static final String CCOLUMN = "ccolumn";
	public static final String related_content = "related_content";

}
