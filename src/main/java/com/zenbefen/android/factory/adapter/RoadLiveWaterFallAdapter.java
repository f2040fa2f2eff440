/*
 * Binds RoadScenceBean items into waterfall cards showing praise and comment counts, user name,
 * address, post date, a small avatar and a cover image whose height follows the picture's aspect
 * ratio. Pixel sizes are fixed once in the constructor from Variable.WIDTH. getView recomputes the
 * cover height for each item using instance fields that it resets on every call. Tapping a card
 * opens ModNewRoadStyle1SceneDetail, joined to the sign given at construction, with the bean's id
 * in a Bundle.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.RoadIndexPicBean;
import com.zenbefen.android.factory.bean.RoadScenceBean;
import com.zenbefen.android.factory.constants.RoadApi;
import com.zenbefen.android.factory.modnewroadstyle1.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.Map;

public class RoadLiveWaterFallAdapter extends DataListAdapter{
	
	class ViewHolder{
		ImageView road_waterfall_image;
		TextView road_waterfall_praise_tv;
		TextView road_waterfall_comment_tv;
		TextView road_waterfall_time_tv;
		TextView road_waterfall_name_tv;
		ImageView road_waterfall_head_img;
		TextView road_waterfall_place;
	}
	
	/**
	 * These pixel sizes are set once in the constructor: the cover width, the cover height cap and
	 * the avatar side.
	 */
	protected int indexpic_w;
	protected int max_h;
	protected int avatar_w;
	/**
	 * These are scratch values for the item being bound. getView zeroes them before each use, so
	 * nothing carries over from the previous row.
	 */
	private float real_h = 0f;
	private String sign;
	private Context mContext;
	private LayoutInflater mInflater;
	private RoadIndexPicBean imageData;
	private int imgW = 0;
	private int imgH =0;
	/**
	 * module_data is accepted but not read here. If Variable.WIDTH is 1080 and dip2px(28f) returns
	 * 84, then avatar_w = 67, indexpic_w = (1080 - 84) * 0.5 = 498 and max_h = 597.
	 */
	public RoadLiveWaterFallAdapter(Context context, Map<String,String> module_data,String sign) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.sign = sign;
		avatar_w = (int) (Variable.WIDTH * 0.0625);
		indexpic_w = (int) ((Variable.WIDTH - Util.dip2px(28f)) * 0.5);
		max_h = (int) (indexpic_w * 1.2);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public void appendData(ArrayList data) {
		super.appendData(data);
	}
	@Override
	public void clearData() {
		super.clearData();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final RoadScenceBean bean = (RoadScenceBean) items.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.road_live_item_layout,null);
			holder = new ViewHolder();
			holder.road_waterfall_image = (ImageView) convertView.findViewById(R.id.road_waterfall_image);
			holder.road_waterfall_praise_tv = (TextView) convertView.findViewById(R.id.road_waterfall_praise_tv);
			holder.road_waterfall_comment_tv = (TextView) convertView.findViewById(R.id.road_waterfall_comment_tv);
			holder.road_waterfall_time_tv = (TextView) convertView.findViewById(R.id.road_waterfall_time_tv);
			holder.road_waterfall_name_tv = (TextView) convertView.findViewById(R.id.road_waterfall_name_tv);
			holder.road_waterfall_head_img = (ImageView) convertView.findViewById(R.id.road_waterfall_head_img);
			holder.road_waterfall_place = (TextView) convertView.findViewById(R.id.road_waterfall_place);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.road_waterfall_praise_tv.setText(bean.getPraise_num());
		holder.road_waterfall_comment_tv.setText(bean.getComment_num());
		holder.road_waterfall_name_tv.setText(bean.getUser_name());
		holder.road_waterfall_place.setText(bean.getAddress());
		holder.road_waterfall_head_img.getLayoutParams().width = avatar_w;
		holder.road_waterfall_head_img.getLayoutParams().height = avatar_w;
		if(!TextUtils.isEmpty(bean.getCreate_time())){
			// create_time is scaled by 1000 (seconds to milliseconds) before it is formatted as
			// yyyy-MM-dd. An empty value skips the update.
			holder.road_waterfall_time_tv.setText(DataConvertUtil.getRefrshTime(Long.parseLong(bean.getCreate_time()) * 1000,"yyyy-MM-dd"));
		}
		RoadIndexPicBean imageData = bean.getAvatar();
		RoadApi.loadImage(mContext,imageData, holder.road_waterfall_head_img, avatar_w, avatar_w, R.drawable.road_default_user_2x);
		imageData = bean.getIndexpic();
		
		imgW = 0;
		imgH = 0;
		real_h = 0f;
		// A missing indexpic or a non-numeric size throws here and is swallowed, which leaves imgW
		// or imgH at 0.
		try {
			imgW = Integer.parseInt(bean.getIndexpic().getImgwidth());
			imgH = Integer.parseInt(bean.getIndexpic().getImgheight());
		} catch (Exception e) {
		}
		
		// The picture is scaled to indexpic_w and capped at max_h. With indexpic_w 498, a 600x900
		// picture gives 498 / 600 * 900 = 747, which is cut to max_h 597.
		if (bean.getIndexpic() != null && imgW > 0) {
			real_h = (float) indexpic_w / (float) imgW* (float) imgH;
			if(real_h>max_h){
				real_h = max_h;
			}
		}
		// When no usable size was found, or the computed height came out as 0, the cover uses 80%
		// of its width, e.g. 498 * 0.8 = 398.
		if(real_h==0){
			real_h = (int)(indexpic_w *0.8);
		}
		RoadApi.loadImage(mContext,imageData, holder.road_waterfall_image, indexpic_w,(int)real_h,R.drawable.default_logo_50);
		// A new listener is set on every bind, so a recycled row opens the bean it currently
		// shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("id", bean.getId());
				Go2Util.goTo(mContext, Go2Util.join(sign, "ModNewRoadStyle1SceneDetail", null), "", "", bundle);
			}
		});
		return convertView;
	}

}
