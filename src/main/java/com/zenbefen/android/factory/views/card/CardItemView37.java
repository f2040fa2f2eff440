/*
 * Builds a grid card that shows an item's child pictures in a GridView, with the column count and
 * spacing read from configuration keys prefixed with "37/". These settings are read again on every
 * setData call, not once per instance. Tapping a cell opens that child's outlink through Go2Util,
 * passing a statistics action name and the child's subscription name.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenbefen.android.factory.adapter.CardGrid_37Adapter;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.modcard.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;

import java.util.List;

/**
 * 	网格列表16
 */
public class CardItemView37 extends BaseCardItemView{


	private int cssid = 37;

	private int gridColumn,horizontalSpacing,verticalSpacing,spacingColor;
	
	public static CardItemView37 getInstance(Context sContext) {
		return new CardItemView37(sContext);
	}

	public CardItemView37(Context sContext) {
		super(sContext);
		init();
	}
	private void init() {
		View toplineview = mInflater.inflate(R.layout.home_cardnew_topline, null);
		this.addView(toplineview);
		View view = mInflater.inflate(R.layout.home_cardnew_37, null);
		this.addView(view);
		View baselineview = mInflater.inflate(R.layout.home_cardnew_baseline, null);
		this.addView(baselineview);
		View spce = mInflater.inflate(R.layout.home_cardnew_space, null);
		this.addView(spce);
	}

	@Override
	public void setData(final CardItemViewHolder holder, final CardItemBean bean) {
		super.setData(holder, bean);

		CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, true, card_content_side_distance, isLast);   
		
		// The defaults are 2 columns, horizontal and vertical spacing of 3 and 5 before Util.toDip
		// converts them, and white.
		gridColumn = ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/gridColumn", "gridColumn", 2);
		horizontalSpacing = Util.toDip(ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/horizontalSpacing", "horizontalSpacing", 3));
		verticalSpacing = Util.toDip(ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/verticalSpacing", "verticalSpacing", 5));
		spacingColor = ConfigureUtils.getMultiColorByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/spacingColor", "spacingColor", "#ffffff");

		final List<CardPicBean> picbean = bean.getChilds_data();	
		// With a null or empty child list the grid is not touched here at all: no adapter, column
		// count, spacing or click listener is set.
		if (picbean!=null && picbean.size()>0) {
			CardGrid_37Adapter gAdapter = new CardGrid_37Adapter(mContext, module_data, picbean, gridColumn, 
					cardWidth, verticalSpacing, horizontalSpacing,cssid);
			holder.card_gridview.setNumColumns(gridColumn);
			holder.card_gridview.setAdapter(gAdapter);
			holder.card_gridview.setHorizontalSpacing(horizontalSpacing);
			holder.card_gridview.setVerticalSpacing(verticalSpacing);
			holder.card_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int p, long arg3) {
					Bundle bundle = new Bundle();
					// This line still reads the outer card bean; the next line declares a local
					// bean that shadows it, so from there on bean is the tapped child, and
					// swapping these lines would change which tag is logged.
					bundle.putString("Statitics_Action_Name", statiticsPreAction_column+bean.getItemTag());
					// p is the position of the tapped cell and indexes picbean directly, since the
					// adapter was given this same list.
					CardPicBean bean = picbean.get(p);
					bundle.putString("column_name", bean.getSubscribe_name());
					Go2Util.goTo(mContext, "", bean.getOutlink(), "", bundle);
				}
			});
		}
	}


	
	
}
