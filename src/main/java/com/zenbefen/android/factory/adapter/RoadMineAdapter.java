/*
 * Lists RoadTypeTwoBean posts as rows with a category icon, a formatted time and the content text,
 * and adds an edit mode for ticking rows. isEditting switches the mode and redraws. While editing,
 * checkIsEdited shows a checkmark per row from checkedMap, and a tap calls setChecked, which flips
 * that position's tick, posts a what=1 message to the handler given to the constructor, and
 * redraws. Outside edit mode a tap opens ModNewRoadStyle1Detaill, joined to the module's uniqueid,
 * with the bean's id. Callers read the selection through getCheckedMap.
 */
package com.zenbefen.android.factory.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.RoadTypeTwoBean;
import com.zenbefen.android.factory.modnewroadstyle1.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.Map;

@SuppressLint("UseSparseArrays")
public class RoadMineAdapter extends DataListAdapter {
	private Context mContext;
	private String sign;
	/**
	 * Selection state is keyed by list position, not by item. true means the row is ticked.
	 */
	private SparseArray<Boolean>checkedMap;
	private boolean isEditting;
	private Handler flashHandler;
	class ViewHolder{
		ImageView del_checkmark;
		ImageView publish_img;
		TextView publish_time;
		TextView publish_content;
		LinearLayout item_layout;
	}
	
	/**
	 * sign comes from module_data's uniqueid entry. The handler receives a message each time a
	 * row's tick changes.
	 */
	public RoadMineAdapter(Context context,Map<String,String> module_data,Handler handler){
		this.mContext = context;
		this.checkedMap = new SparseArray<Boolean>();
		sign = module_data.get("uniqueid");
		this.flashHandler = handler;
	}
	
	/**
	 * Switches edit mode and redraws, so every visible row rebinds through checkIsEdited.
	 */
	public void isEditting(boolean flag){
		this.isEditting = flag;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Returns the live map, not a copy. Entries exist only for positions that have been bound.
	 */
	public SparseArray<Boolean> getCheckedMap(){
		return checkedMap;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.road_mine_item_layout,null);
			holder.del_checkmark = (ImageView)convertView.findViewById(R.id.road_mine_del_checkmark);
			holder.publish_img = (ImageView)convertView.findViewById(R.id.road_mine_publish_img);
			holder.publish_time = (TextView)convertView.findViewById(R.id.road_mine_publish_time);
			holder.publish_content = (TextView)convertView.findViewById(R.id.road_mine_publish_content);
			holder.item_layout = (LinearLayout)convertView.findViewById(R.id.item_layout);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.item_layout.getLayoutParams();
			// The top margin is set only when a row is inflated, since recycled rows keep their
			// params.
			lp.setMargins(Util.parseSize320(0f), Util.parseSize320(5f), Util.parseSize320(0f), 0);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		final RoadTypeTwoBean bean = (RoadTypeTwoBean) items.get(position);
		ThemeUtil.setImageResource(mContext, holder.publish_img, getIcon(bean.getSort_name()));
		try {
			// create_time is scaled by 1000 before formatting. A non-numeric value is caught and
			// printed, leaving the time text as it was.
			holder.publish_time.setText(DataConvertUtil.getRefrshRoadTime((Long.parseLong(bean.getCreate_time()) * 1000)));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		holder.publish_content.setText(bean.getContent());
		checkIsEdited(holder, position);
		// Edit mode is read at tap time. In edit mode a tap toggles the tick; otherwise it opens
		// the detail page with the bean's id.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isEditting){
					setChecked(position);
				}else{
					Bundle bundle = new Bundle();
					bundle.putString("id", bean.getId());
					Go2Util.goTo(mContext, Go2Util.join(sign, "ModNewRoadStyle1Detaill", null), "", "", bundle);
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Each of the six category names maps to its own drawable. Any other name, including null,
	 * gets the same drawable as the first.
	 */
	private int getIcon(String icon_name){
		int resid;
		if ("畅行".equals(icon_name)) {
			resid = R.drawable.road_free_moving_pressed_2x;
		} else if ("事故".equals(icon_name)) {
			resid = R.drawable.road_accident_pressed_2x;
		} else if ("拥堵".equals(icon_name)) {
			resid = R.drawable.road_jam_pressed_2x;
		} else if ("施工".equals(icon_name)) {
			resid = R.drawable.road_construction_pressed_2x;
		} else if ("管制".equals(icon_name)) {
			resid = R.drawable.road_control_pressed_2x;
		} else if ("故障".equals(icon_name)) {
			resid = R.drawable.road_breakdown_pressed_2x;
		} else {
			resid = R.drawable.road_free_moving_pressed_2x;
		}
		return resid;
	}
	
	/**
	 * In edit mode, a position seen for the first time is stored as unticked, and setChecked
	 * relies on that entry. Outside edit mode every bound position is reset to false, so leaving
	 * edit mode clears ticks as rows redraw.
	 */
	private void checkIsEdited(ViewHolder holder, int position) {
		if (isEditting) {
			holder.del_checkmark.setVisibility(View.VISIBLE);
			if (checkedMap.get(position) == null) {
				checkedMap.put(position, false);
				ThemeUtil.setImageResource(mContext, holder.del_checkmark, R.drawable.road_mine_del_uncheck);
			} else {
				if (checkedMap.get(position)) {
					ThemeUtil.setImageResource(mContext, holder.del_checkmark, R.drawable.road_mine_del_checked);
				} else {
					ThemeUtil.setImageResource(mContext, holder.del_checkmark, R.drawable.road_mine_del_uncheck);
				}
			}
		} else {
			checkedMap.put(position, false);
			holder.del_checkmark.setVisibility(View.GONE);
		}
	}

	/**
	 * Expects an entry for position, which checkIsEdited creates when the row is bound in edit
	 * mode. The message is sent before the redraw.
	 */
	protected void setChecked(int position){
		if(!checkedMap.get(position)){
			checkedMap.put(position, true);
		} else {
			checkedMap.put(position, false);
		}
		Message msg = new Message();
		msg.what = 1;
		flashHandler.sendMessage(msg);
		notifyDataSetChanged();
	}
	
}
