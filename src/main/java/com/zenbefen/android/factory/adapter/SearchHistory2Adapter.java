/*
 * Shows saved search keywords as fixed-size rows and routes the two actions on each row to the two
 * fragments handed to the constructor. The fragments are stored in a WeakHashMap under fixed
 * string keys and fetched on each click. The delete icon calls the history fragment's
 * DeleteKeyWord, and a tap on the row calls the search fragment's goSearchList, both with the
 * row's keyword. Data arrives through appendData, which redraws, and is emptied by clearList.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.ModSearchStyle2Fragment;
import com.zenbefen.android.factory.SearchStyleBaseFragment;
import com.zenbefen.android.factory.bean.SearchHistoryBean;
import com.zenbefen.android.factory.fragment.SearchHistory2Fragment;
import com.zenbefen.android.factory.modsearchstyle2.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class SearchHistory2Adapter extends BaseAdapter{
	
	private WeakHashMap<String, SearchStyleBaseFragment> weakHashMap = new WeakHashMap<>();
   	private List<SearchHistoryBean> list = new ArrayList<SearchHistoryBean>();
	private Context mContext;
	private AbsListView.LayoutParams itempar;

	public SearchHistory2Adapter(Context context,ModSearchStyle2Fragment style2Fragment,SearchHistory2Fragment history2Fragment){
		mContext = context;
		// Every row is given full screen width and a height of Util.toDip(40). getView applies
		// this on each bind.
		itempar=new AbsListView.LayoutParams(Variable.WIDTH,Util.toDip(40));
		weakHashMap.put("searchStyle2Fragment", style2Fragment);
		weakHashMap.put("searchHistory2Fragment", history2Fragment);
	}

	public void appendData(List<SearchHistoryBean> listData) {
		list.addAll(listData);
		notifyDataSetChanged();
	}

	/**
	 * Unlike appendData, this does not call notifyDataSetChanged, so the view keeps showing the
	 * old rows until the next notify.
	 */
	public void clearList() {
		list.clear();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.search2_history_list_item, null);
			holder.search_history_list_item_title = (TextView) convertView.findViewById(R.id.search_history_list_item_title);
			holder.search_history_list_item_delete = (ImageView) convertView.findViewById(R.id.search_history_list_item_delete);
			// Compound drawable sizing for the title is done once per inflated row.
			Util.setCompoundDrawables(holder.search_history_list_item_title,Util.toDip(17f), Util.toDip(17f), 0);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final SearchHistoryBean bean = list.get(position);
		if (bean != null) {
			holder.search_history_list_item_title.setText(bean.getKeyword());
			// Both listeners are replaced on each bind, so they capture this row's keyword rather
			// than that of a recycled row's earlier item.
			holder.search_history_list_item_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					weakHashMap.get("searchHistory2Fragment").DeleteKeyWord(bean.getKeyword());
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					weakHashMap.get("searchStyle2Fragment").goSearchList(bean.getKeyword());
				}
			});
		}
		// Applied on every bind, including recycled rows, so every row gets the same size.
		convertView.setLayoutParams(itempar);
		return convertView;
	}
	
	 static class ViewHolder {
		 TextView search_history_list_item_title;
		 ImageView search_history_list_item_delete;
	    }

}
