/*
 * Builds a card header row by stacking four inflated layouts (top line, style-two header, base
 * line, and a hidden spacer), then binds a CardItemBean to it. setData runs the base binding
 * first. It then applies the shared base-view setup and hides the holder's top line. Only when the
 * bean's title flag converts to true does it show the title at the configured font size and decide
 * whether the "more" control appears.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.modcard.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.ConvertUtils;

public class CardHeaderStlyeTwoView extends BaseCardItemView{
	
	public CardHeaderStlyeTwoView(Context context){
		super(context);
		init();
	}
	
	/**
	 * Wraps the application context, so the new view never holds the caller's own context.
	 */
	public static CardHeaderStlyeTwoView getInstance(Context context){
		return  new CardHeaderStlyeTwoView(context.getApplicationContext());
	}
	
	private void init(){
		View toplineview = mInflater.inflate(R.layout.home_cardnew_topline, null);
		addView(toplineview);
		
		View view = mInflater.inflate(R.layout.home_cardnew_styletwo_header, null);
		addView(view);
		
		View baselineview = mInflater.inflate(R.layout.home_cardnew_baseline, null);
		addView(baselineview);
		
		View spce = mInflater.inflate(R.layout.home_cardnew_space, null);
		// The spacer is still added so the child order matches the other card views; it just
		// starts hidden.
		spce.setVisibility(View.GONE);
		addView(spce);
		
	}
	
	public void setData(CardItemViewHolder holder,CardItemBean bean){
		super.setData(holder, bean);

		CardItemUIUtil.setCardBaseView(0, listStyleSet, holder, isInnerTip, card_content_side_distance, isLast);
		// Runs after the shared base-view setup, so the top line ends up hidden whatever that
		// setup did to it.
		Util.setVisibility(holder.mCardTopLine, View.GONE);
		
		String is_title = bean.getIs_title();
		// When the flag converts to false, this method leaves the header views exactly as they
		// were.
		if(ConvertUtils.toBoolean(is_title)){
			holder.header_text.setText(bean.getTitle());
			holder.header_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, cardHeaderTitleFont);
			
			holder.card_item_layout.setVisibility(View.VISIBLE);
			// "More" shows only with a non-empty more link and a show-more flag that converts to
			// false; an empty link or a true flag hides it.
			holder.header_more.setVisibility(TextUtils.isEmpty(bean.getMore_link()) ||ConvertUtils.toBoolean(bean.getShowMore())  ? View.GONE : View.VISIBLE);
		}
	}
}
