/*
 * Column-icon card: after base styling and padding for cssid 21, the bean's child list is passed
 * to CardSpecialUtil.initModulePagerGridViews. That call builds the icon grid from the list, the
 * card width and the icon percentage. It uses the same body layout as CardItemView20.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.modcard.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.CardSpecialUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目图标
 * 特殊卡片
 */
public class CardItemView21 extends BaseCardItemView {

	private int cssid = 21;

	public CardItemView21(Context context) {
		super(context);
		init();
	}

	public static CardItemView21 getInstance(Context context) {
		return new CardItemView21(context);
	}

	private void init() {
		// 不用每次都在onbindviewholder中进行初始化 只初始化一次
		View toplineview = mInflater.inflate(R.layout.home_cardnew_topline, null);
		addView(toplineview);

		View view = mInflater.inflate(R.layout.home_cardnew_20_21, null);
		addView(view);

		View baselineview = mInflater.inflate(R.layout.home_cardnew_baseline, null);
		addView(baselineview);

		View spce = mInflater.inflate(R.layout.home_cardnew_space, null);
		addView(spce);

	}// end init

	@Override
	public void setData(final CardItemViewHolder holder, final CardItemBean bean) {
		super.setData(holder, bean);

		// UI设置显示
		CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, isInnerTip, card_content_side_distance, isLast);
		// 设置padding
		CardItemUIUtil.setViewPadding(cssid, holder, isInnerTip, card_content_top_distance, card_content_side_distance);
		//设置栏目模块
		List picbean = bean.getChilds_data();
		// With no children, the method returns after styling, so no grid is built.
		if (picbean == null || picbean.size() == 0) {
			return;
		}
		// The raw cast needs the child list to be an ArrayList, or a ClassCastException is thrown.
		CardSpecialUtil.initModulePagerGridViews(mContext, module_data, cardWidth, cssid, holder, (ArrayList) picbean, moduleIconPercent, cssid);


	}


}
