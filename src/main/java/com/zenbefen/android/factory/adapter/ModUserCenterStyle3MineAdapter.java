/*
 * Builds the cells of a grid menu from ModuleBean entries, each one column wide (screen width
 * divided by colunm) and 100dp tall, with an icon picked by login state. A badge on the "pinglun"
 * module follows NEW_COMMENT_CHECKED in shared preferences. setCommentNum clears that flag when
 * the new count exceeds the stored NEW_COMMENT_NUM.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.modusercenterstyle3.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.ArrayList;

public class ModUserCenterStyle3MineAdapter extends BaseAdapter {
	public ArrayList<ModuleBean> modulelList = new ArrayList<ModuleBean>();
	private int colunm = 3;
	private Context mContext;
	private int commentNum = 0;
	
	public ModUserCenterStyle3MineAdapter(Context context,int colunm) {
		this.mContext = context;
		this.colunm = colunm;
	}
	/**
	 * Replaces the list instead of appending. The old list is emptied first, so a caller still
	 * holding it sees it cleared.
	 */
	public void appentItem(ArrayList<ModuleBean> list){
		modulelList.clear();
		modulelList = list;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return modulelList.size();
	}

	@Override
	public ModuleBean getItem(int position) {
		return modulelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view and holder are inflated on every call; convertView is not reused and no tag
		// is set. colunm must be non-zero for the cell width division.
		ViewHolder viewHolder = new ViewHolder();
		View view = LayoutInflater.from(mContext).inflate(R.layout.usercenter3_mine_wx_grid_item, null);
		viewHolder.mine_item_layout = (RelativeLayout) view.findViewById(R.id.mine_item_layout);
		viewHolder.item_text = (TextView) view.findViewById(R.id.mine_item_title);
		viewHolder.item_image = (ImageView) view.findViewById(R.id.mine_item_image);
		viewHolder.item_lable = (ImageView) view.findViewById(R.id.mine_item_lable);
		setItemData(position,viewHolder);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(Variable.WIDTH/colunm, Util.toDip(100));
		view.setLayoutParams(params);
		return view;
	}
	
	/**
	 * Only resets NEW_COMMENT_NUM to 0 and marks comments unchecked, without refreshing the grid,
	 * so the badge changes when cells are next bound. E.g. stored 5 and count 3: stored resets to
	 * 0, then 3 > 0 marks unchecked; stored 5 and count 5 changes nothing.
	 */
	public void setCommentNum(int commentNum){
		this.commentNum = commentNum;
		int num = SharedPreferenceService.getInstance(mContext).get("NEW_COMMENT_NUM", 0);
		if(this.commentNum < num){
			num = 0;
			SharedPreferenceService.getInstance(mContext).put("NEW_COMMENT_NUM", num);
		}
		if(this.commentNum != 0 && num < this.commentNum){
			SharedPreferenceService.getInstance(mContext).put("NEW_COMMENT_CHECKED", false);
		}
	}
	
	private void setItemData(int position, ViewHolder viewHolder){
		ModuleBean modBean = getItem(position);
		// A null entry, or a placeholder with id "-1" and the literal name "null", only gets a
		// white background.
		if (modBean == null || (TextUtils.equals(modBean.getId(), "-1") && TextUtils.equals(modBean.getName(), "null"))) {
			viewHolder.mine_item_layout.setBackgroundColor(Color.WHITE);
		}else {
			String name = modBean.getName();
			viewHolder.item_text.setText(name);
			// A non-empty user token selects icon2, otherwise icon1.
			if(!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
				ImageLoaderUtil.loadingImgWithOutAnim(mContext, modBean.getIcon2(), viewHolder.item_image);
            }else {
                ImageLoaderUtil.loadingImgWithOutAnim(mContext, modBean.getIcon1(), viewHolder.item_image);
            }
			if(TextUtils.equals(modBean.getModule_id(), "pinglun")){
				boolean checked = SharedPreferenceService.getInstance(mContext).get("NEW_COMMENT_CHECKED", true);
				if(!checked && !TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
					Util.setVisibility(viewHolder.item_lable, View.VISIBLE);
				}else {
					Util.setVisibility(viewHolder.item_lable, View.GONE);
				}
			}else {
				Util.setVisibility(viewHolder.item_lable, View.GONE);
			}
		}
		
	}

	class ViewHolder {
		RelativeLayout mine_item_layout;
		TextView item_text;
		ImageView item_image;
		ImageView item_lable;
	}
}
