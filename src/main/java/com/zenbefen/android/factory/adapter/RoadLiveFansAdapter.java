/*
 * Fills a list row for each RoadScenceBean in the inherited items list with the user's name and a
 * round avatar image. Rows are recycled through a ViewHolder kept in the view tag, so the
 * findViewById lookups run only when a row is first inflated.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.RoadScenceBean;
import com.zenbefen.android.factory.constants.RoadApi;
import com.zenbefen.android.factory.modnewroadstyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.variable.Variable;

public class RoadLiveFansAdapter extends DataListAdapter {
	private Context mContext;
	class ViewHolder{
		CircleImageView headIV;
		TextView nameTV;
	}
	public RoadLiveFansAdapter(Context context){
		this.mContext = context;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.road_praise_list_layout,null);
			holder.headIV = (CircleImageView)convertView.findViewById(R.id.fans_item_top_img_iv);
			holder.nameTV = (TextView)convertView.findViewById(R.id.fans_item_name_tv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		final RoadScenceBean bean = (RoadScenceBean) items.get(position);
		holder.nameTV.setText(bean.getUser_name());
		// The avatar is a square whose side is 15% of Variable.WIDTH, so a width of 1080 gives
		// 162. The same size goes into the layout params and into loadImage, along with the
		// road_default_user_2x drawable.
		holder.headIV.getLayoutParams().width = (int) (Variable.WIDTH * 0.15);
		holder.headIV.getLayoutParams().height = (int) (Variable.WIDTH * 0.15);
		RoadApi.loadImage(mContext,bean.getAvatar(), holder.headIV, (int) (Variable.WIDTH * 0.15), (int) (Variable.WIDTH * 0.15),R.drawable.road_default_user_2x);
		return convertView;
	}

}
