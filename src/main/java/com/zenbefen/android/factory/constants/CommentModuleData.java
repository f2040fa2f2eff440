/*
 * Names the attrs/ setting keys that control how comments are shown and what actions they allow,
 * plus four comment style names. Because it extends ModuleData, ModuleData's static members can
 * also be reached through this class name.
 */
package com.zenbefen.android.factory.constants;

/**
 * 后台配置swither key
 *
 */
public class CommentModuleData extends ModuleData {

	/**
	 * 是否显示评论的楼层
	 */
	public static final String showCommentFloor = "attrs/showCommentFloor";

	/**
	 * 1为编号，0为楼层
	 */
    public static final String commentStyle = "attrs/commentStyle";

    /**
     * The style names carry no attrs/ prefix, unlike the keys around them.
     */
    public static final String commentStyle1 = "CompCommentStyle1";
	public static final String commentStyle2 = "CompCommentStyle2";
	public static final String commentStyle3 = "CompCommentStyle3";
	public static final String commentStyle4 = "CompCommentStyle4";


	/**
	 * 1为已赞，0为未赞,评论是否能点赞
	 */
	public static final String comment_should_vote = "attrs/comment_should_vote";
	/**
	 * 是否能恢复
	 */
	public static final String comment_should_restore = "attrs/comment_should_restore";
	/**
	 * 是否存在举报
	 */
	public static final String comment_isExistReport="attrs/isExistReport";
	/**
	 * 是否允许未登录用户点赞
	 */
	public static final String comment_zanNeedLogin="attrs/zanNeedLogin";
}
