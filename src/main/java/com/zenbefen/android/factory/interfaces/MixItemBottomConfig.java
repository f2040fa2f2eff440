package com.zenbefen.android.factory.interfaces;

/**
 * Each method decides whether one part of a mixed list item's bottom bar is shown.
 */
public interface MixItemBottomConfig {
	public boolean showSourceTv();//显示来源
	public boolean showLeftMarkIcon();//显示标记按钮
	public boolean showTimeTv();//显示时间
	public boolean isShowBottomLayout2();//显示右边图标
	public boolean showRightCommentNum();//显示评论数
	public boolean isShowBottomRightLayout();
	public boolean isNewBottomLayout();
	public boolean showRightClickNum();//显示阅读数
	public boolean showLeftClickNum();//显示阅读数
	public boolean showActionPriseNUm();
	public boolean showLeftCommentNum();//显示评论数
	public boolean showLikeNum();//显示喜欢图标
	public boolean showMixDeleteLikeIcon();//显示取消图标
	public boolean showActionMoreIcon();//显示更多
	public boolean showTvMark();//显示视频字幕
	public boolean showMixListenerMark();//显示电台
	public boolean showLeftItemTagTv();//左边标签显示
	public boolean isShowBottomMarkLayout();//标签显示
	public boolean showRightMarkIcon();//右边的标记
	public boolean showMarkMoreIcon();//更多按钮标记
	public boolean isShowBottomReadLayout();//阅读数文字显示
	public boolean showAdMarkTv();//广告显示
}
