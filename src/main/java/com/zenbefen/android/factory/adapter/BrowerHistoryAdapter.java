/*
 * Supplies list rows for browsing history: each row is a BaseItemView from
 * ItemViewHistory.getInstance, set up once when no recycled view is passed in, then bound on every
 * getView call to the ItemBaseBean at its position. The FinalDb given to the constructor is handed
 * to each new row's initView.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.factory.views.mixlist.ItemViewHistory;

import net.tsz.afinal.db.FinalDb;

public class BrowerHistoryAdapter extends DataListAdapter{

	private Context mContext;
	private FinalDb fdb;

	public BrowerHistoryAdapter(Context mContext, ItemViewCallBack back,FinalDb fdb,int cssid) {
		super(back);
		this.mContext = mContext;
		this.fdb=fdb;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		BaseItemView tempView = null;
		ListViewHolder holder = null;
		// A new row is set up once, with css id "9", and keeps its ListViewHolder as its tag, so
		// recycled rows skip this setup and only rebind data.
		if (convertView == null) {
			holder = new ListViewHolder();
			tempView = ItemViewHistory.getInstance(mContext);
			tempView.setModuleData(null, null);
			tempView.initView(holder, tempView,fdb);
			tempView.setImageSize();
			tempView.setCssid("9");
			tempView.resetView(holder, tempView);
			tempView.setTag(holder);
		} else {
			tempView = (BaseItemView) convertView;
			holder = (ListViewHolder) tempView.getTag();
		}
		tempView.setData(holder, (ItemBaseBean) items.get(position));
		tempView.setPosition(position);
		return tempView;
	}
}
