/*
 * Lays out video items two per list row. getCount halves the item count, rounding up, and getView
 * maps row n to items 2n and 2n+1, hiding the right-hand cell when the last row has one item. Each
 * cell shows an icon, a name and an update-date line. A click opens the detail screen with the
 * item's id and name under the module's "uniqueid" sign.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixmediastyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.Map;

public class ModMixMediaStyle1VodAdapter extends DataListAdapter{
	private Context mContext;
	private Map<String, String> module_data;
	/**
	 * Module "uniqueid" with a "" default, passed as the sign when opening the detail screen.
	 */
	private String sign;
	private int width;
	private int height;
	
	public ModMixMediaStyle1VodAdapter(Context mContext, Map<String, String> module_data) {
		this.mContext = mContext;
		this.module_data = module_data;
		this.sign = ConfigureUtils.getMultiValue(module_data, "uniqueid", "");
		
		// Cell width is half of the screen width less 29.5dp, and height is about 0.70 of the
		// width. For example, with WIDTH 1080 and dip2px giving 88, width is 496 and height is
		// (int)(496 × 0.695652) = 345. Both are fixed once per adapter and reused for layout and
		// image loading.
		width = (Variable.WIDTH - Util.dip2px(29.5f)) / 2;
		height = (int)(width * 0.695652);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
        if (convertView == null) { 
        	holder = new ViewHolder();
        	
        	convertView = LayoutInflater.from(mContext).inflate(R.layout.mixmedia_list_item, null);

        	holder.mixmedia_list_item4_audio_layout1 = (RelativeLayout)convertView.findViewById(R.id.mixmedia_list_item4_audio_layout1);
        	holder.mixmedia_list_item4_audio_image1 = (ImageView)convertView.findViewById(R.id.mixmedia_list_item4_audio_image1);
        	holder.mixmedia_list_item4_audio_name1 = (TextView)convertView.findViewById(R.id.mixmedia_list_item4_audio_name1);
        	holder.mixmedia_list_item4_audio_biref1 = (TextView)convertView.findViewById(R.id.mixmedia_list_item4_audio_biref1);
        	
        	holder.mixmedia_list_item4_audio_layout2 = (RelativeLayout)convertView.findViewById(R.id.mixmedia_list_item4_audio_layout2);
        	holder.mixmedia_list_item4_audio_image2 = (ImageView)convertView.findViewById(R.id.mixmedia_list_item4_audio_image2);
        	holder.mixmedia_list_item4_audio_name2 = (TextView)convertView.findViewById(R.id.mixmedia_list_item4_audio_name2);
        	holder.mixmedia_list_item4_audio_biref2 = (TextView)convertView.findViewById(R.id.mixmedia_list_item4_audio_biref2);
        	
        	//设置高宽
        	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
			holder.mixmedia_list_item4_audio_image1.setLayoutParams(params);
			holder.mixmedia_list_item4_audio_image2.setLayoutParams(params);
        	
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
		//前一个
        final int index1 = position * 2, index2 = index1 + 1;
        // The left item exists for every row because getCount rounds up; e.g. 5 items give rows
        // 0–2, and row 2 starts at item 4.
        final VodBean bean01 = (VodBean)items.get(index1);
        ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean01.getIcon(), holder.mixmedia_list_item4_audio_image1, width, height);
        holder.mixmedia_list_item4_audio_name1.setText(bean01.getName());

        String time1 = "";
        // The update time is in seconds and is multiplied by 1000 to get milliseconds before
        // formatting as month and day. A parse failure leaves the date empty, so only the
        // update_to label shows.
        try {
            time1 = DataConvertUtil.timestampToString(ConvertUtils.toLong(bean01.getContent_update_time()) * 1000, "MM月dd日");
        } catch (Exception e) {
        }
        holder.mixmedia_list_item4_audio_biref1.setText(mContext.getString(R.string.update_to) + time1);

        // Listeners are set on every bind, so a recycled row opens its current item rather than
        // the one it showed before.
        holder.mixmedia_list_item4_audio_layout1.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				goVodDetail(bean01);
			}
		});
		
		//后一个
		if(index2 < items.size()) { //有值，显示
			Util.setVisibility(holder.mixmedia_list_item4_audio_layout2, View.VISIBLE);
			
			final VodBean bean02 = (VodBean)items.get(index2);
			ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean02.getIcon(), holder.mixmedia_list_item4_audio_image2, width, height);
	        holder.mixmedia_list_item4_audio_name2.setText(bean02.getName());

	        String time2 = "";
	        try {
	            time2 = DataConvertUtil.timestampToString(ConvertUtils.toLong(bean02.getContent_update_time()) * 1000, "MM月dd日");
	        } catch (Exception e) {
	        }
	        holder.mixmedia_list_item4_audio_biref2.setText(mContext.getString(R.string.update_to) + time2);

	        holder.mixmedia_list_item4_audio_layout2.setOnClickListener(new OnClickEffectiveListener() {
				@Override
				public void onClickEffective(View v) {
					goVodDetail(bean02);
				}
			});
		} else { //无值，将它设置为隐藏
			Util.setVisibility(holder.mixmedia_list_item4_audio_layout2, View.INVISIBLE);
		}
		
		return convertView;
	}

	@Override
	public int getCount() {
		// Example: 5 items give 5 / 2 + 1 = 3 rows, and 4 items give 2.
		return (items.size() % 2 == 0) ? (items.size() / 2) : (items.size() / 2 + 1); // 数据个数换算成展示的行数（每行两个）
	}
	
	/**
	 * Opens the "ModMixMediaStyle1Detail2" detail screen with only the item's id and name.
	 */
	private void goVodDetail(VodBean bean) {
		Bundle bundle = new Bundle();
		bundle.putString("id", bean.getId());
		bundle.putString("name", bean.getName());
		Go2Util.startDetailActivity(mContext, sign, "ModMixMediaStyle1Detail2", null, bundle);
	}

	/**
	 * Caches both cells' views per row, so findViewById runs only on inflation.
	 */
	class ViewHolder{
		RelativeLayout mixmedia_list_item4_audio_layout1;
		ImageView mixmedia_list_item4_audio_image1;
		TextView mixmedia_list_item4_audio_name1;
		TextView mixmedia_list_item4_audio_biref1;
		
		RelativeLayout mixmedia_list_item4_audio_layout2;
		ImageView mixmedia_list_item4_audio_image2;
		TextView mixmedia_list_item4_audio_name2;
		TextView mixmedia_list_item4_audio_biref2;

    }
}
