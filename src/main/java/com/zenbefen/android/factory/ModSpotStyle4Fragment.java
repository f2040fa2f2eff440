/*
 * Shows a spot list where two pinned groups, forecast items (show_tailer=1) and live items
 * (show_tailer=2), sit above the regular paged items (show_tailer=0). The requests run as a chain:
 * getLiveForecastFromNet, then getLivingSpotFromNet, then the three-argument onLoadMore, each step
 * moving on whether its request succeeded or failed. The pinned beans collect in otherNewItems,
 * which the last step places ahead of the regular page on refresh and leaves out of the paging
 * offset. A refresh from the list restarts the whole chain.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.ModSpotStyle4Adapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modspotstyle4.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;

public class ModSpotStyle4Fragment extends BaseSimpleFragment implements DataLoadListener {

	
	private ListViewLayout listView;
	private boolean isfirst = true;


	
		/**
		 * Forecast and live items gathered by the first two requests; cleared at the start of each
		 * chain and placed first in the list on refresh.
		 */
		private ArrayList<SpotBean> otherNewItems = new  ArrayList<SpotBean> (); 
		/**
		 * Scratch list used to put the pinned items ahead of a fresh page while reusing the
		 * newItems list.
		 */
		private ArrayList<SpotBean> copyNewItems = new  ArrayList<SpotBean> (); 

		private ModSpotStyle4Adapter spotStyle4Adapter;

		@Override
		protected View getContentView(LayoutInflater inflater) {
			// The view is built and loading started only once; later calls return the same view
			// after detaching it from any previous parent, since a view can have only one parent.
			if (mContentView == null) {
				mContentView = mLayoutInflater.inflate(R.layout.spot4_main, null);
				initListView();
				getLiveForecastFromNet();

			}
			ViewGroup mViewGroup = (ViewGroup) mContentView.getParent();
			if (mViewGroup != null) {
				mViewGroup.removeView(mContentView);
			}
			return mContentView;
		}
		

		/**
		 * 设置listView
		 */
		private void initListView() {
			int menuHight = 0;
			// Bottom menu height is applied only when attrs/tabar_navi is false; otherwise the
			// list keeps 0.
			if (!ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/tabar_navi", "0"))) {
				menuHight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
			}
			listView = (ListViewLayout) mContentView.findViewById(R.id.listview);
			listView.getmRequestLayout().setVisibility(View.VISIBLE);
			listView.getListView().init(0,Util.toDip(menuHight));
			listView.setListLoadCall(this);
			listView.setBackgroundColor(Color.WHITE);
			spotStyle4Adapter = new ModSpotStyle4Adapter(mContext, sign);
			listView.setAdapter(spotStyle4Adapter);
			// Loading more stays off until a full regular page arrives.
			listView.getListView().setPullLoadEnable(false);
		}
		

		/***
		 * 获取最新 预报数据
		 *
		 */
		public void getLiveForecastFromNet(){
			// Clearing first keeps a repeated refresh from stacking a second copy of the pinned
			// items.
			otherNewItems.clear();
			String url = ConfigureUtils.getUrl(api_data, "live_spot_list")+"&show_tailer=1";
			mDataRequestUtil.request(url,  new DataRequestUtil.SuccessResponseListener() {
				
				@Override
				public void successResponse(String jsonData) {
					ArrayList<SpotBean> newItems =SpotJsonUtil.getSpotList(jsonData);
					// Records on each bean which request produced it.
					setShowTailer(newItems,"1");
					otherNewItems.addAll(newItems);
					// Success and error both go on to the live request, so a failure only leaves
					// the forecast group empty.
					getLivingSpotFromNet();
				}
			}, new DataRequestUtil.ErrorResponseListener() {
				
				@Override
				public void errorResponse(String error) {
						getLivingSpotFromNet();
				}
			});
		}
		/**获取实况数据
		 * 
		 */
		public void getLivingSpotFromNet(){
			String url =ConfigureUtils.getUrl(api_data, "live_spot_list")+"&show_tailer=2";
			mDataRequestUtil.request(url,  new DataRequestUtil.SuccessResponseListener() {
				
				@Override
				public void successResponse(String jsonData) {
		
						ArrayList<SpotBean> newItems =SpotJsonUtil.getSpotList(jsonData);
						setShowTailer(newItems,"2");
						otherNewItems.addAll(newItems);
						// issfirst true makes onLoadMore fetch the regular page instead of
						// restarting this chain.
						onLoadMore(listView,true,true);
				}
			}, new DataRequestUtil.ErrorResponseListener() {
				
				@Override
				public void errorResponse(String error) {
					
						onLoadMore(listView,true,true);
				}
			});
			
		}
		

		@Override
		public void onLoadMore(DataListView xListLayout, boolean isRefresh) {
			// A refresh from the list widget passes issfirst false, which restarts the chain from
			// the forecast request.
			onLoadMore(xListLayout, isRefresh, false);
		}	
		private void onLoadMore(final DataListView xListLayout, final boolean isRefresh,boolean issfirst) {
			final DataListAdapter adapter = xListLayout.getAdapter();
			int  offset = 0;
			if (!isRefresh && otherNewItems!=null) {// 不计入预报和实况条目
				// Example: 24 rows shown with 4 pinned asks from offset 20.
				offset = adapter.getCount() - otherNewItems.size();
			}
			String url = ConfigureUtils.getUrl(api_data, "live_spot_list")+"&show_tailer=0&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;

					if(isRefresh && !issfirst){
						getLiveForecastFromNet();
					}else{

						   	
									mDataRequestUtil.request(url,   new DataRequestUtil.SuccessResponseListener() {
										
										@Override
										public void successResponse(String jsonData) {
											try{
												if (ValidateHelper.isValidData(mActivity, jsonData)) {
													ArrayList<SpotBean> newItems = SpotJsonUtil.getSpotList(jsonData);
													// Pull-to-load follows the page size: at least
													// Variable.DEFAULT_COUNT items enable it.
													xListLayout.setPullLoadEnable(newItems.size() >= Variable.DEFAULT_COUNT ? true : false);
													setShowTailer(newItems,"0");
													if (newItems.size() == 0) {//显示已经是最后一条了
														// 显示加载结束
														if(!isRefresh){//上拉加载的时候才提示
															CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
														} else {
															// A refresh with no regular items still shows the
															// pinned group alone.
															adapter.clearData();
															adapter.appendData(otherNewItems);
															xListLayout.updateRefreshTime();
														}
													} else {
														if (isRefresh) {// 清空掉之前的条目
															
															adapter.clearData();
															// On refresh newItems is refilled as pinned items
															// followed by the fresh page, e.g. 3 pinned and 10
															// regular give 13 rows with the pinned ones first.
															copyNewItems.clear();
															copyNewItems.addAll(newItems);
															newItems.clear();
															newItems.addAll(otherNewItems);
															newItems.addAll(copyNewItems);
															xListLayout.updateRefreshTime();
														}	
														adapter.appendData(newItems);
														
													}
												} else if (isRefresh) {
													// Invalid refresh data shows the failure state but
													// keeps the pinned group listed; invalid paging data
													// just stops further loading.
													xListLayout.showFailure();
													adapter.clearData();
													adapter.appendData(otherNewItems);
												} else {
													xListLayout.setPullLoadEnable(false);
												}
												
											}catch (Exception e) {
												e.printStackTrace();
											}finally {
												// Runs after any outcome of the success handler,
												// including a caught exception.
												xListLayout.showData(true);
											}		
										}
									}, new DataRequestUtil.ErrorResponseListener() {
										
										@Override
										public void errorResponse(String error) {
											xListLayout.showFailure();
											// The connection error toast appears only when
											// Util.isConnected returns true.
											if (Util.isConnected()) {
												showToast(R.string.error_connection, 100);
											}
										}
									});
						
					}
				
			
		
		}
	   
	    public void setShowTailer(ArrayList<SpotBean> newItems,String value){
		     // Overwrites show_tailer in place on every bean: 0 for regular items, 1 for forecast
		     // items, 2 for live items.
		     for(int i=0;i<newItems.size();i++){
		       SpotBean spotBean=newItems.get(i);
		       spotBean.setShow_tailer(value);
		     }
	    }
		@Override
		public void onDestroy() {
			super.onDestroy();
			if (spotStyle4Adapter!=null) {
				// Stops the adapter's timers so they do not run on after the fragment is
				// destroyed.
				spotStyle4Adapter.cancelAllTimers();
			}
		}


}
