/*
 * Shows road condition entries in a list. Each row shows the address, or the content when the
 * address is empty, in dark grey, followed by a dash tag with the sort name in the bean's own
 * colour. Tapping a row opens the detail page for that bean's id. The sign is read from
 * module_data's "uniqueid", so module_data must be non-null when the adapter is built.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.RoadTypeTwoBean;
import com.zenbefen.android.factory.modnewroadstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;

import java.util.Map;

public class RoadConditionListAdapter extends DataListAdapter {

	private Context mContext;
	private String sign;
	private Map<String, String> module_data;

	public RoadConditionListAdapter(Context c, Map<String, String> module_data) {
		mContext = c;
		this.module_data = module_data;
		sign = module_data.get("uniqueid");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.road_condition_list_item_layout, null);
			holder.item_breif = (TextView) convertView.findViewById(R.id.road_condition_item_breif);
			holder.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
			// The card colour does not depend on the item, so it is set only once, when the view
			// is first inflated.
			holder.item_layout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color","#ffffff"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final RoadTypeTwoBean bean = (RoadTypeTwoBean) items.get(position);
		// The two em dashes come after a space, so the text reads " ——" followed by the sort name.
		String tagname = " \u2014\u2014" + bean.getSort_name();
		// For example, address "Main Rd" and sort name "Jam" give "Main Rd ——Jam". Characters 0 to
		// 7 are grey, and the tag from index 7 to the end takes the bean colour.
		SpannableString ss = new SpannableString((Util.isEmpty(bean.getAddress())?bean.getContent():bean.getAddress()) + tagname);
		// If the colour string cannot be parsed, Color.parseColor throws, the exception is
		// swallowed, and the tag keeps the view's default text colour.
		try {
			ss.setSpan(new ForegroundColorSpan(Color.parseColor(bean.getColor())), Util.isEmpty(bean.getAddress())? bean.getContent().length(): bean.getAddress().length(), ss.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} catch (Exception e) {

		}
		ss.setSpan(new ForegroundColorSpan(0xff333333), 0, Util.isEmpty(bean.getAddress())? bean.getContent().length():bean.getAddress().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// A transparent highlight colour hides the highlight a TextView would otherwise draw over
		// spanned text.
		holder.item_breif.setHighlightColor(0x00000000);
		holder.item_breif.setText(ss);

		// A new listener on every bind ensures a reused row opens the bean it currently shows, not
		// the one it was created for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("id", bean.getId());
				// The route is built from the module sign and "ModNewRoadStyle1Detaill", and the
				// bean id goes in the bundle under "id".
				Go2Util.goTo(mContext, Go2Util.join(sign,"ModNewRoadStyle1Detaill", null), "", "", bundle);
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView item_breif;
		LinearLayout item_layout;
	}

}
