/*
 * Builds the style-12 weather card and binds it on every setData call. It shows the city stored in
 * Variable.LOCATION_CITY_NAME and a line with today's date and weekday. It then hands the city,
 * temperature, details and icon views to CardSpecialUtil.initWeather along with the adapter. A tap
 * on the card calls goWeather with the same holder.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.modcard.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.CardSpecialUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.DataConvertUtil;

public class CardItemView12 extends BaseCardItemView {
	/**
	 * Passed as the style id to the CardItemUIUtil setup calls.
	 */
	private int cssid = 12;

	public CardItemView12(Context context) {
		super(context);

		init();
	}

	public static CardItemView12 getInstance(Context context) {
		return new CardItemView12(context);
	}

	private void init() {
		View toplineview = mInflater.inflate(R.layout.home_cardnew_topline,
				null);
		addView(toplineview);

		View view = mInflater.inflate(R.layout.home_cardnew_12, null);
		addView(view);

		View baselineview = mInflater.inflate(R.layout.home_cardnew_baseline,
				null);
		addView(baselineview);

		View spce = mInflater.inflate(R.layout.home_cardnew_space, null);
		// The spacer stays visible for this card, as in the other content cards.
		addView(spce);

	}

	
	public void setData(final CardItemViewHolder holder, CardItemBean bean) {
		super.setData(holder, bean);

		CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, isInnerTip, card_content_side_distance, isLast);
		CardItemUIUtil.setViewPadding(cssid, holder, isInnerTip, card_content_top_distance, card_content_side_distance);

		// Starts empty, so if formatting fails the weekday line is just blank. Otherwise it holds
		// today's date in the year-month-day pattern, four spaces, then the weekday that
		// dayForWeek derives from today's yyyy-MM-dd string.
		String week = "";
		try {
			week = DataConvertUtil.getNowTime("yyyy年MM月dd日")
					+ "    "
					+ DataConvertUtil.dayForWeek(
							DataConvertUtil.getNowTime("yyyy-MM-dd"),
							"yyyy-MM-dd");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The city is read from the static Variable on every binding, so it reflects whatever
		// value is stored there at that moment.
		holder.card_weather_city.setText(Variable.LOCATION_CITY_NAME);
		holder.card_weather_week.setText(week);

		// Receives the adapter as well as the four weather views that it fills.
		CardSpecialUtil.initWeather(mContext, holder.card_weather_city,
				holder.card_weather_temperature,
				holder.card_weather_details, holder.card_weather_icon, adapter);

		// The holder parameter is final because this listener captures it for goWeather.
		holder.card_item_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goWeather(holder);
			}
		});
	}
}
