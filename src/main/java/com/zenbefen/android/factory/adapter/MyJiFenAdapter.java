/*
 * Lists points records grouped by date. Each row shows a dateline and a vertical stack of cards,
 * one per MyJiFenItemBean in that group. Cards are rebuilt from scratch on every bind, and getView
 * reads items directly rather than through getItem.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.MyJiFenBean;
import com.zenbefen.android.factory.bean.MyJiFenItemBean;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.ArrayList;

public class MyJiFenAdapter extends DataListAdapter {
	private Context mContext;

	public MyJiFenAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public void appendData(ArrayList appenddata) {
		items.addAll(appenddata);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder;
		if (convertView == null) {

			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.myjifen_checkout_listitem, null);
			viewHolder.mJiFenLayout = (LinearLayout) convertView
					.findViewById(R.id.myjifen_list_content);
			viewHolder.mJiFenDate = (TextView) convertView
					.findViewById(R.id.jifen_date);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MyJiFenBean jBean = (MyJiFenBean) items.get(position);
		if (jBean != null) {
			viewHolder.mJiFenDate.setText(jBean.getDateline() + "");

			// Clearing first stops a recycled row from keeping the cards of the group it showed
			// before.
			viewHolder.mJiFenLayout.removeAllViews();
			if (jBean.getLists() != null) {
				for (MyJiFenItemBean itembean : jBean.getLists()) {
					bindView(viewHolder, itembean);
				}

			}

		}
		return convertView;
	}

	/**
	 * Inflates one card and adds it to the row before filling it, so cards appear in list order.
	 */
	private void bindView(ViewHolder viewHolder, MyJiFenItemBean jBean) {
		CardHolder cardHolder = new CardHolder();
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.myjifeng_list_carditem, null);
		cardHolder.mJiFenName = (TextView) view.findViewById(R.id.jifen_name);
		cardHolder.mJiFenDetailLL = (LinearLayout) view
				.findViewById(R.id.jifen_detail_layout);
		cardHolder.mJiFenDetailIv = (ImageView) view
				.findViewById(R.id.jifen_detail_iv);
		cardHolder.mJiFenDetail = (TextView) view
				.findViewById(R.id.jifen_detail_tv);
		cardHolder.mJiFenNo = (TextView) view.findViewById(R.id.jifen_num_tv);
		viewHolder.mJiFenLayout.addView(view);
		cardHolder.mJiFenName.setText(jBean.getTitle());
		// The detail line shows only with a non-empty remark. Its icon loads only when one is
		// present, with a fallback drawable at 200 by 200.
		if (!TextUtils.isEmpty(jBean.getRemark())) {
			cardHolder.mJiFenDetail.setText(jBean.getRemark());

			if (jBean.getIcon() != null) {
				ImageLoaderUtil
						.loadingImg(mContext, jBean.getIcon().getUrl(),
								cardHolder.mJiFenDetailIv,
								R.drawable.jifen_icon_sure, 200, 200);
			}
			cardHolder.mJiFenDetailLL.setVisibility(View.VISIBLE);
		} else {
			cardHolder.mJiFenDetailLL.setVisibility(View.GONE);
		}
		// The text 积分 is stripped and a minus sign selects the other color; e.g. "-10积分" shows -10
		// in the minus color and "5积分" shows 5 in the default one. An empty value shows +0 in the
		// default color.
		String credit1 = jBean.getCredit1();
		if (!TextUtils.isEmpty(credit1)) {
			credit1 = credit1.replace("积分", "");
			if (credit1.contains("-")) {
				cardHolder.mJiFenNo.setTextColor(Color.parseColor("#dd5858"));
			} else {
				cardHolder.mJiFenNo.setTextColor(Color.parseColor("#3bc697"));
			}
			cardHolder.mJiFenNo.setText(credit1);
		} else {
			cardHolder.mJiFenNo.setText("+0");
			cardHolder.mJiFenNo.setTextColor(Color.parseColor("#3bc697"));
		}

	}

	/**
	 * Row-level views, stored as the row tag and reused on recycling.
	 */
	static class ViewHolder {
		LinearLayout mJiFenLayout;
		TextView mJiFenDate;
	}

	/**
	 * Card views, built fresh for each card and not kept after binding.
	 */
	static class CardHolder {
		TextView mJiFenName;
		LinearLayout mJiFenDetailLL;
		ImageView mJiFenDetailIv;
		TextView mJiFenDetail;
		TextView mJiFenNo;
	}
}
