/*
 * Builds a card header row that can show an icon beside the title, stacking the same top line,
 * header, base line and hidden spacer layouts as the other headers. The calls must come in order.
 * initView stores the icon view found in convertView. setModuleDate replaces the title colour from
 * module configuration. setData then uses both to fill the title and load or hide the icon. Until
 * initView has run, the icon field is null.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.adapter.CardListTypeTwoAdapter;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.modcard.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.ConvertUtils;

import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class CardHeaderStyleFiveView extends BaseCardItemView{
	/**
	 * Assigned only in initView and null before then; setData reads it on every binding.
	 */
	private ImageView home_card_header_icon;
	
	public CardHeaderStyleFiveView(Context context){
		super(context);
		init();
	}
	
	public static CardHeaderStyleFiveView getInstance(Context context){
		return  new CardHeaderStyleFiveView(context.getApplicationContext());
	}
	
	private void init(){
		View toplineview = mInflater.inflate(R.layout.home_cardnew_topline, null);
		addView(toplineview);

		View view = mInflater.inflate(R.layout.home_card_five_header, null);
		addView(view);
		
		View baselineview = mInflater.inflate(R.layout.home_cardnew_baseline, null);
		addView(baselineview);
		
		View spce = mInflater.inflate(R.layout.home_cardnew_space, null);
		spce.setVisibility(View.GONE);
		addView(spce);
	}
	
	@Override
	public void initView(int position, CardListTypeTwoAdapter adapter,
			CardItemViewHolder holder, View convertView, FinalDb fdb) {
		super.initView(position, adapter, holder, convertView, fdb);
		// Looked up in the passed convertView rather than in this view, so it refers to whichever
		// view the adapter is binding.
		home_card_header_icon = (ImageView) convertView.findViewById(R.id.home_card_header_icon);
	}
	
	@Override
	public void setModuleDate(Map<String, String> module_data) {
		super.setModuleDate(module_data);
		// Runs after the base class has taken the module data, so this value replaces whatever
		// title colour the base set; it falls back to #878787 when "attrs/cardTitleColor" is
		// absent.
		cardTitleColor = ConfigureUtils.getMultiColor(module_data,"attrs/cardTitleColor","#878787");
	}
	
	public void setData(CardItemViewHolder holder,CardItemBean bean){
		super.setData(holder, bean);
		String is_title = bean.getIs_title();
		if(ConvertUtils.toBoolean(is_title)){
			holder.header_text.setText(bean.getTitle());
			holder.header_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, cardHeaderTitleFont);
			// A failure while setting the colour is only logged, so the rest of the binding still
			// runs.
			try {
				holder.header_text.setTextColor(cardTitleColor);
			}catch (Exception e){
				e.printStackTrace();
			}
			holder.card_item_layout.setVisibility(View.VISIBLE);
		}

		// Icon handling does not depend on the title flag. A non-empty title_icon is loaded with
		// default_logo_50 as the placeholder; otherwise the icon is hidden.
		if(!Util.isEmpty(bean.getTitle_icon())) {
			ImageLoaderUtil.loadingImg(mContext, bean.getTitle_icon(), home_card_header_icon, R.drawable.default_logo_50);
			Util.setVisibility(home_card_header_icon, View.VISIBLE);
		}else {
			Util.setVisibility(home_card_header_icon, View.GONE);
		}

	}
}
