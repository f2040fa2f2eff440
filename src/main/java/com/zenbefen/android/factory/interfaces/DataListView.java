/*
 * Contract that a list screen implements so its host can attach header views (card, column,
 * second, marquee and mix-title scroller), plug in a DataListAdapter, control pull-to-refresh and
 * pull-to-load, and switch between data, failure and empty states. It also carries the list's tab
 * and sub-tag selection, a flag for local data and a new-message flag. A load listener can be
 * registered so callers learn when list data arrives.
 */
package com.zenbefen.android.factory.interfaces;

import android.view.View;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;

import java.util.List;
import java.util.Map;

/** 
 * 列表view必须实现的方法
 * */
public interface DataListView {
	/**
	 * isBottom chooses where the card view is placed relative to the list.
	 */
	public void setCardHeaderView(View view, boolean isBottom);
	public View getCardView();
	/**设置聚合标题页面*/
	public void setColumnHeaderView(View view,HogeActionBar actionBar,String name,int type,String title);
	public View getColumnHeaderView();
	public void setSecondHeaderView(View view);
	public View getSecondHeaderView();
	public void setAdapter(DataListAdapter adapter);
	/**
	 * updateRefreshTime takes no argument, while setRefreshTime shows a caller-supplied time
	 * string.
	 */
	public void updateRefreshTime();
	public void setRefreshTime(String time);
	public void showRefreshProgress(int progress);
	public void showFailure();
	/**
	 * 数据加载完成调用此方法显示数据
	 * @param flag 是否需要动画
	 * */
	public void showData(boolean flag);

	/**
	 * Module configuration map for the list.
	 */
	public void setModule_data(Map<String, String> moduleData);
	
	public void setEmptyImage(int resId);
	
	public void setEmptyText(String text);
	
	public View getListView();

	public void setHeaderView(View headerView);
	
	/**
	 * 获取此List的容器View
	 * **/
	public View getView();
	
	public void setTabData(TabData tab);
	
	public TabData getTab();

	/**
	 * Passes the sub-tag list together with a type and the index of the current one.
	 */
	public void setSubTagDates(List<TabData> subTags, int type, int index);
	
	/**
	 * 
	 * 获取当前的tag
	 * **/
	public TagBean getSubTag();

	public void firstLoad();
	
	
	/**
	 * isLocal and setLocal read and write a single local-data flag.
	 */
	public boolean isLocal();
	
	public void setLocal(boolean isLocal);
	public View getHeaderView();
	public void setPullLoadEnable(boolean loadEnable);
	/**
	 * Same as the one-argument form, with isAuto as an extra choice about how loading is
	 * triggered.
	 */
	public void setPullLoadEnable(boolean loadEnable, boolean isAuto);
	public void setPullRefreshEnable(boolean pullRefreshEnable);

	public View getMixTitleHScrollView();
	
	public void setColumnCount(int count);
	
	public void removeSecondHeaderView();

	public void setSelection(int index);

	public void setMixTitleHScrollView(View view);

	public void setNewMsg(boolean newMsg);

	public boolean getNewMsg();
	
	public int getIndex();

	/**
	 * 设置字幕投票内容
	 * @param markView	内容view
	 * @param isFV		是否在视频界面调用，不是传false，是传true
	 * */
	public void setMarQHeaderView(View markView, boolean isFV);

	public View getMarqueeView();

	/**
	 * 获取当前列表正在加载的适配器
	 * */
	public DataListAdapter getAdapter();



	public void setListLoadCall(DataLoadListener dataLoadListener);
}
