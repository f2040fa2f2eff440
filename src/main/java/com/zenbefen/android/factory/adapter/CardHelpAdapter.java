/*
 * Shows a list of CardHelpListDetailBean entries, each with a title, member name, creation date,
 * reply text and three counters. Tapping a row opens the configured link with the item's id.
 * appendData and clearData change the backing list and notify observers. getView reuses rows
 * through an RVBaseViewHolder kept in each row's tag.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CardHelpListDetailBean;
import com.zenbefen.android.factory.modcard.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.Map;

public class CardHelpAdapter extends BaseAdapter {
	private static final String TAG = "CardHelpAdapter";
	private ArrayList items = new ArrayList();
	private Context mContext;

	private String cardHelpOutlink;

	public CardHelpAdapter(Context mContext, Map<String, String> module_data) {
		this.mContext = mContext;
		// This value is passed to Go2Util.goTo as the target when a row is tapped.
		cardHelpOutlink = ConfigureUtils.getMultiValue(module_data, "attrs/cardHelpOutlink", "#ff7000");
	}

	public void appendData(ArrayList data) {
		// A null batch is ignored and triggers no refresh.
		if (data != null) {
			items.addAll(data);
			notifyDataSetChanged();
		}
	}

	public void clearData() {
		if (items != null) {
			items.clear();
		}
		// Observers are notified even when the list was already empty.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (items != null) ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RVBaseViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.card_help_dynamic_hot_list_item, null);
			holder = new RVBaseViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (RVBaseViewHolder) convertView.getTag();
		}

		// A position past the end of the list leaves a recycled row showing its old contents.
		if (position < items.size()) {
			// The cast requires every appended element to be a CardHelpListDetailBean.
			final CardHelpListDetailBean helpListDetailBean = (CardHelpListDetailBean) items.get(position);
			holder.setTextView(R.id.card_help_dynamic_hot_title_tv, helpListDetailBean.getTitle());
			holder.setTextView(R.id.card_help_dynamic_hot_name_tv, helpListDetailBean.getMember_name());
			if (!Util.isEmpty(helpListDetailBean.getCreate_time())) {
				// create_time is in seconds, and appending "000" to the string turns it into
				// milliseconds. For example, "1234" becomes 1234000 before it is formatted as
				// "yyyy-MM-dd".
				holder.setTextView(R.id.card_help_dynamic_hot_time_tv, DataConvertUtil.getRefrshTime(
						ConvertUtils.toLong(helpListDetailBean.getCreate_time() + "000"), "yyyy-MM-dd"));
			} else {
				holder.setTextView(R.id.card_help_dynamic_hot_time_tv, "");
			}

			Util.setText((TextView) holder.retrieveView(R.id.card_help_dynamic_hot_content_tv), helpListDetailBean.getReply());
			holder.setTextView(R.id.card_help_dynamic_hot_top_num_tv, helpListDetailBean.getJoint_num());
			holder.setTextView(R.id.card_help_dynamic_hot_comment_tv, helpListDetailBean.getComment_num());
			holder.setTextView(R.id.card_help_dynamic_hot_favor_tv, helpListDetailBean.getTopNum());
			// The listener is replaced on every bind, so it always refers to this position's bean.
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					// Only the item id is put in the bundle for the target, and empty strings fill
					// the other goTo arguments.
					bundle.putString("id", helpListDetailBean.getId());
					Go2Util.goTo(mContext,"", cardHelpOutlink, "", bundle);
				}
			});
		}

		return convertView;
	}
}
