/*
 * Builds the default card header from the top line, header, base line and a hidden spacer, and
 * binds a CardItemBean to it. When the bean's title flag converts to true, it sets the title text,
 * size and colour. It paints the mark strip either from the bean's front colour or from the
 * module's button colour. It then shows or hides the "more" control, and attaches or clears the
 * row's click listener, according to the more link.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcard.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.ConvertUtils;

public class CardHeaderView extends BaseCardItemView{
	
	public CardHeaderView(Context context){
		super(context);
		init();
	}
	
	public static CardHeaderView getInstance(Context context){
		return  new CardHeaderView(context.getApplicationContext());
	}
	
	private void init(){
		View toplineview = mInflater.inflate(R.layout.home_cardnew_topline, null);
		addView(toplineview);
		
		View view = mInflater.inflate(R.layout.home_cardnew_header, null);
		addView(view);
		
		View baselineview = mInflater.inflate(R.layout.home_cardnew_baseline, null);
		addView(baselineview);
		
		View spce = mInflater.inflate(R.layout.home_cardnew_space, null);
		spce.setVisibility(View.GONE);
		addView(spce);
	}
	
	/**
	 * The bean is final because the click listener captures it to read the more link.
	 */
	public void setData(CardItemViewHolder holder,final CardItemBean bean){
		super.setData(holder, bean);
		String is_title = bean.getIs_title();
		if(ConvertUtils.toBoolean(is_title)){
			holder.header_text.setText(bean.getTitle());
			holder.header_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, cardHeaderTitleFont);

			try {
				// A failure while applying the title colour is only logged, so the mark and link
				// handling below still run.
				holder.header_text.setTextColor(cardTitleColor);
			}catch (Exception e){
				e.printStackTrace();
			}
			holder.card_item_layout.setVisibility(View.VISIBLE);
			
			// Both conditions must hold: the front-title flag must convert to true, and the front
			// colour must be non-empty, since Color.parseColor throws on text it cannot parse.
			if(ConvertUtils.toBoolean(bean.getIs_front_title()) && !TextUtils.isEmpty(bean.getFront_color())){

				GradientDrawable mark_bg = new GradientDrawable();
				mark_bg.setColor(Color.parseColor(bean.getFront_color()));
				int r = Util.toDip(2.0f);
				// Each of the four corners gets the same 2dp x and y radius, eight values in all.
				mark_bg.setCornerRadii(new float[]{r, r, r, r, r, r, r, r});
				holder.home_card_header_mark.setBackgroundDrawable(mark_bg);

				// Assumes the mark sits in a RelativeLayout; another parent type makes this cast
				// throw.
				RelativeLayout.LayoutParams headerPar = (RelativeLayout.LayoutParams) holder.home_card_header_mark.getLayoutParams();
				headerPar.width = Util.toDip(3.0f);
				headerPar.leftMargin = card_content_side_distance;
				holder.home_card_header_mark.setLayoutParams(headerPar);
			} else {
				// Used when the bean gives no usable front colour; "attrs/button_backgroundcolor"
				// defaults to #ef4850.
				holder.home_card_header_mark.setBackgroundColor(ConfigureUtils.getMultiColor(
						module_data, "attrs/button_backgroundcolor", "#ef4850"));
			}
			
			if(!TextUtils.isEmpty(bean.getMore_link())){
				holder.header_more.setVisibility(View.VISIBLE);
				
				holder.card_item_layout.setOnClickListener(new OnClickEffectiveListener() {
					@Override
					public void onClickEffective(View v) {
						goDetailByMore(bean.getMore_link());
					}
				});
				
			}else{
				holder.header_more.setVisibility(View.GONE);
				// Clearing the listener matters when this view is rebound: without it, a tap on a
				// bean with no link would still open the previous bean's link.
				holder.card_item_layout.setOnClickListener(null);
			}
		}
	}
}
