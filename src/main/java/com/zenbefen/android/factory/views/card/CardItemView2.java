/*
 * Builds a list card with a title, a brief, a 78×58 dp thumbnail and a bottom comment/favourite
 * row. Each bind reads cssid from the bean, so one view can take another card style. It picks the
 * image URL (ad material or index picture) and applies the shared styling helpers. Items with a
 * youdao ad id have their play button and module label hidden and get no click handler. Other
 * items get read-state title styling, a play icon, the A+ mark, and a click that opens the detail
 * page and marks the title read.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcard.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.ConvertUtils;

public class CardItemView2 extends BaseCardItemView {

	/**
	 * Starts at 2 but is overwritten on every setData, so its value reflects the last bound bean.
	 */
	private int cssid = 2;
	private int index_pic_width;
	private int index_pic_height;

	public CardItemView2(Context context) {
		super(context);
		init();
	}

	public static CardItemView2 getInstance(Context context) {
		return new CardItemView2(context);
	}

	private void init() {
		// 不用每次都在onbindviewholder中进行初始化 只初始化一次
		View toplineview = mInflater.inflate(R.layout.home_cardnew_topline, null);
		addView(toplineview);

		View view = mInflater.inflate(R.layout.home_cardnew_2, null);
		addView(view);

		View baselineview = mInflater.inflate(R.layout.home_cardnew_baseline, null);
		addView(baselineview);

		View spce = mInflater.inflate(R.layout.home_cardnew_space, null);
		addView(spce);

	}// end init

	@Override
	public void setData(final CardItemViewHolder holder, final CardItemBean bean) {
		super.setData(holder, bean);

		//cssid这里有特殊情况
		cssid = !Util.isEmpty(bean.getCssid()) ? ConvertUtils.toInt(bean.getCssid()) : 2;
		index_pic_width = Util.toDip(78); //图片的宽高
		index_pic_height = Util.toDip(58);

		String imgUrl = "";
		// Ads use their material URL. Other items use the index picture's URL, or an empty string
		// when there is no index picture.
		if (bean.isAD()) {
			imgUrl = bean.getMaterial();
		} else {
			if (bean.getIndexpic() != null) {
				imgUrl = bean.getIndexpic().getUrl();
			}
		}

		// UI设置显示
		CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, isInnerTip, card_content_side_distance, isLast);
		// 设置padding
		CardItemUIUtil.setViewPadding(cssid, holder, isInnerTip, card_content_top_distance, card_content_side_distance);
		// 标题和简介设置
		CardItemUIUtil.setCardTitleBrief(cssid, listStyleSet, holder, false, bean.getTitle(), bean.isAD() ? bean.getAd_brief() : bean.getBrief(), false, bean.isAD());
		// 底部评论收藏等设置
		CardItemUIUtil.seBottomCommentView(mContext, cssid, listStyleSet, holder, bean);
		// 设置图片
		CardItemUIUtil.setIndexImage(mContext, cssid, listStyleSet, holder.card_index_img_layout, holder.card_index_img, imgUrl, index_pic_width, index_pic_height, ImageLoaderUtil.loading_50,this);

		// The check reads the base field itemBean, not the bean parameter.
		if (!TextUtils.isEmpty(itemBean.getYoudao_ad_id())){

			Util.setVisibility(holder.card_playBtn_img, View.GONE);
			Util.setVisibility(holder.modulelab_tv, View.GONE);
		}else{
			// UI设置-已读未读设置
			CardItemUIUtil.setReadedText(mContext, holder.card_title_tv, bean, false);
			// 设置播放按钮
			CardItemUIUtil.setPlayIcon(cssid, listStyleSet, holder, bean.getModule_id());
			// 设置A+
			CardItemUIUtil.setAMakerData(holder.module_lab_tv, bean);
			// Opens the detail page first, then redraws the title in its read style.
			holder.card_item_layout.setOnClickListener(new OnClickEffectiveListener() {
				@Override
				public void onClickEffective(View v) {
					goDetail(bean);
					CardItemUIUtil.setReadedText(mContext, holder.card_title_tv, bean, true);
				}
			});
		}
	}// end setData

}
