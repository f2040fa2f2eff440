/*
 * Builds a card header with a coloured mark strip, a title row that can be tapped to follow a
 * "more" link, and a control that broadcasts a "change" request. setData does all of this only
 * when the bean's title flag converts to true. The mark's colour comes from the bean's front
 * colour when the front-title flag allows it; otherwise it comes from the module's button colour.
 * The change control posts the bean to EventUtil under the base class's sign, so listeners on that
 * sign receive it.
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
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;

public class CardHeaderStyleFourView extends BaseCardItemView{

	public CardHeaderStyleFourView(Context context){
		super(context);
		init();
	}
	
	public static CardHeaderStyleFourView getInstance(Context context){
		return  new CardHeaderStyleFourView(context.getApplicationContext());
	}
	
	private void init(){
		View toplineview = mInflater.inflate(R.layout.home_cardnew_topline, null);
		addView(toplineview);
		
		View view = mInflater.inflate(R.layout.home_cardnew_stylefour_header, null);
		addView(view);
		
		View baselineview = mInflater.inflate(R.layout.home_cardnew_baseline, null);
		addView(baselineview);
		
		View spce = mInflater.inflate(R.layout.home_cardnew_space, null);
		spce.setVisibility(View.GONE);
		addView(spce);
	}
	
	/**
	 * The bean is final because both click listeners capture it.
	 */
	public void setData(CardItemViewHolder holder,final CardItemBean bean){
		super.setData(holder, bean);
		String is_title = bean.getIs_title();
		if(ConvertUtils.toBoolean(is_title)){
			holder.header_text.setText(bean.getTitle());
			holder.header_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, cardHeaderTitleFont);
			try {
				holder.header_text.setTextColor(cardTitleColor);
			}catch (Exception e){
				e.printStackTrace();
			}
			holder.card_item_layout.setVisibility(View.VISIBLE);

			// The empty check keeps an empty string away from Color.parseColor, which throws on
			// text it cannot parse.
			if(ConvertUtils.toBoolean(bean.getIs_front_title()) && !TextUtils.isEmpty(bean.getFront_color())){

				GradientDrawable mark_bg = new GradientDrawable();
				mark_bg.setColor(Color.parseColor(bean.getFront_color()));
				int r = Util.toDip(2.0f);
				// Eight values give an x and y radius for each of the four corners, all 2dp, which
				// rounds the strip evenly.
				mark_bg.setCornerRadii(new float[]{r, r, r, r, r, r, r, r});
				holder.home_card_header_mark.setBackgroundDrawable(mark_bg);

				// The cast requires the mark's parent to be a RelativeLayout; any other parent
				// throws ClassCastException here.
				RelativeLayout.LayoutParams headerPar = (RelativeLayout.LayoutParams) holder.home_card_header_mark.getLayoutParams();
				// The strip is 3dp wide, and its left margin uses the card's content side distance
				// so it lines up with the card content.
				headerPar.width = Util.toDip(3.0f);
				headerPar.leftMargin = card_content_side_distance;
				holder.home_card_header_mark.setLayoutParams(headerPar);
			} else {
				// Falls back to "attrs/button_backgroundcolor" from module data, or #ef4850 when
				// that entry is absent.
				holder.home_card_header_mark.setBackgroundColor(ConfigureUtils.getMultiColor(
						module_data, "attrs/button_backgroundcolor", "#ef4850"));
			}

			// The row becomes clickable only with a non-empty more link, and a tap opens that link
			// through goDetailByMore.
			if(!TextUtils.isEmpty(bean.getMore_link())){
				holder.card_item_layout.setOnClickListener(new OnClickEffectiveListener() {
					@Override
					public void onClickEffective(View v) {
						goDetailByMore(bean.getMore_link());
					}
				});
			}
			// Registered on every binding with a true title flag; the event carries the action
			// "change" and the bean itself.
			holder.card_to_change_data_layout.setOnClickListener(new OnClickEffectiveListener() {
				@Override
				public void onClickEffective(View v) {
					EventUtil.getInstance().post(sign, "change", bean);
				}
			});
		}
	}
}
