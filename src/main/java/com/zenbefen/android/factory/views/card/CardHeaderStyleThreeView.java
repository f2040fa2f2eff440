/*
 * Builds the plainest card header from the top line, style-three header, base line and a hidden
 * spacer. Its setData only sets the title text and size and shows the row when the title flag
 * converts to true. It has no colour, mark or click handling.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.modcard.R;
import com.zenbefen.android.util.ConvertUtils;

public class CardHeaderStyleThreeView extends BaseCardItemView{
	public CardHeaderStyleThreeView(Context context){
		super(context);
		init();
	}
	
	public static CardHeaderStyleThreeView getInstance(Context context){
		return  new CardHeaderStyleThreeView(context.getApplicationContext());
	}
	
	private void init(){
		View toplineview = mInflater.inflate(R.layout.home_cardnew_topline, null);
		addView(toplineview);
		
		View view = mInflater.inflate(R.layout.home_cardnew_stylethree_header, null);
		addView(view);
		
		View baselineview = mInflater.inflate(R.layout.home_cardnew_baseline, null);
		addView(baselineview);
		
		View spce = mInflater.inflate(R.layout.home_cardnew_space, null);
		// Inflated so the child order matches the other header views, but hidden.
		spce.setVisibility(View.GONE);
		addView(spce);
	}
	
	public void setData(CardItemViewHolder holder,CardItemBean itemBean){
		super.setData(holder, itemBean);
		String is_title = itemBean.getIs_title();
		// When the flag converts to false, the header views keep whatever state they already had.
		if(ConvertUtils.toBoolean(is_title)){
			holder.header_text.setText(itemBean.getTitle());
			holder.header_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, cardHeaderTitleFont);
			holder.card_item_layout.setVisibility(View.VISIBLE);
		} 
	}
}
