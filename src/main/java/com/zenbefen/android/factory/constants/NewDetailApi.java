/*
 * Names the API entries used for content detail, web pages, praise, comments and subscriptions as
 * string constants; most are bare names, and a few carry a publish/ or comment/ path prefix. The
 * class has no state or methods.
 */
package com.zenbefen.android.factory.constants;

public class NewDetailApi {

	//获取内容详情提交地址接口名称
	public static final String PUBLISH_CONTENT_URL = "content_url";
	//获取问答内容详情提交地址接口名称
	public static final String PUBLISH_DETAIL_URL = "detail_url";

	//获取web详情文章提交地址接口名称
	public static final String PUBLISH_WEB = "web";
	//获取web更新详情文章提交地址接口名称
	public static final String PUBLISH_WEBUPDATE = "web_update";

	//获取详情图集模式赞提交地址接口名称
	public static final String PUBLISH_PRAISE = "praise";
	//获取详情赞信息地址接口名称
	public static final String PUBLISH_PRAISE_INFO = "praise_info";

	//获取详情图集相关新闻的地址接口名称
	public static final String PUBLISH_RELATED_CONTENT_URL = "related_content_url";

	public static final String COMMENT_HOT_URL = "comment_hot_url";

	public static final String COMMENT_URL = "comment_url";

	public static final String PUBLISH_COLUMN_URL = "column_url";

	/**
	 * Only comment key with a comment/ prefix; COMMENT_URL and COMMENT_HOT_URL above are bare.
	 */
	public static final String COMMENT_VOTE_URL = "comment/comment_vote_url";

	/**
	 * Differs from PUBLISH_RELATED_CONTENT_URL only by the publish/ prefix, so the two are
	 * separate strings.
	 */
	public static final String related_content_url = "publish/related_content_url";

	//操作确认接口名称
	public static final String PUBLISH_OPERATION_CONFIRM = "operation_confirm";

	public static final String PUBLISH_GETSLIDEINFO_URL = "getSlideInfo_url";

	public static final String PUBLISH_GET_TREASURE_URL = "get_treasure";

	public static final String ACTION_SUBSCRIBE = "action_subscribe";

	public static final String PUBLISH_GETCONTENTBYID_URL = "getContentById_url";

	/**
	 * Reads publish/list_subscribe, whose text does not follow the constant's name.
	 */
	public static final String har_subscribe_toplist = "publish/list_subscribe";

	public static final String HAR_TO_SUBSCRIBE = "publish/har_to_subscribe";
}
