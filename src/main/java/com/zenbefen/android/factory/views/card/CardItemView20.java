/*
 * Channel-icon card: after base styling, it reads the user's channel list from ChannelManage
 * (using fdb) instead of the bean's children. A non-empty list is handed to
 * CardSpecialUtil.initModulePagerGridViews, which lays it out with the card width and the icon
 * percentage. cssid is passed to that call twice.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.modcard.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.CardSpecialUtil;
import com.zenbefen.android.factory.util.ChannelManage;

import java.util.ArrayList;
import java.util.List;

/**
 * 私有频道
 * 频道图标
 * 特殊卡片
 */
public class CardItemView20 extends BaseCardItemView {

	private int cssid = 20;

	public CardItemView20(Context context) {
		super(context);
		init();
	}

	public static CardItemView20 getInstance(Context context) {
		return new CardItemView20(context);
	}

	private void init() {
		// 不用每次都在onbindviewholder中进行初始化 只初始化一次
		View toplineview = mInflater.inflate(R.layout.home_cardnew_topline, null);
		addView(toplineview);

		// Shares its body layout with CardItemView21. The two card types differ only in where the
		// icon list comes from.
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
		//私有模块
		List channelList = ChannelManage.getManage(fdb).getUserChannel();
		// A null or empty channel list leaves the card with only its base styling and padding.
		if (channelList != null && channelList.size() != 0) {
			// The raw cast needs getUserChannel to return an ArrayList. Any other List
			// implementation throws ClassCastException here.
			CardSpecialUtil.initModulePagerGridViews(mContext, module_data, cardWidth, cssid, holder, (ArrayList) channelList, moduleIconPercent, cssid);
		}


	}


}
