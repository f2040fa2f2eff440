/*
 * Builds the style-1 content card, an index image with a title and brief, and binds a CardItemBean
 * to it. setData sizes the image from the base class's cardWidth and cardScale. It picks the image
 * URL from the ad material, the index picture, or nothing, and runs the shared CardItemUIUtil
 * helpers with style id 1. If the base class's itemBean has a youdao ad id, the play icon and
 * label are hidden and no click listener is set; otherwise it sets the play icon and marker, and a
 * tap opens the bean through goDetail.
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

public class CardItemView1 extends BaseCardItemView {
	/**
	 * Passed as the style id to every CardItemUIUtil call in setData.
	 */
	private int cssid = 1;

	public CardItemView1(Context context) {
		super(context);
		init();
	}

	public static CardItemView1 getInstance(Context context) {
		// Unlike the header views, this passes the given context through unchanged.
		return new CardItemView1(context);
	}

	private void init() {
		View toplineview = mInflater.inflate(R.layout.home_cardnew_topline,
				null);
		addView(toplineview);

		View view = mInflater.inflate(R.layout.home_cardnew_1, null);
		addView(view);

		View baselineview = mInflater.inflate(R.layout.home_cardnew_baseline,
				null);
		addView(baselineview);

		View spce = mInflater.inflate(R.layout.home_cardnew_space, null);
		// Unlike the header views, the spacer here stays visible.
		addView(spce);

	}

	private int index_pic_width;
	private int index_pic_height;

	public void setData(CardItemViewHolder holder, final CardItemBean bean) {
		super.setData(holder, bean);
		index_pic_width = cardWidth;
		// The height is the width times the scale, truncated; for example, a width of 720 with a
		// scale of 0.75 gives 540.
		index_pic_height = (int) (cardWidth * cardScale);
		String imgUrl = "";
		// Ads always use the material URL; other beans use the index picture's URL when it exists,
		// or else an empty URL.
		if (bean.isAD()) {
			imgUrl = bean.getMaterial();
		} else if (bean.getIndexpic() != null) {
			imgUrl = bean.getIndexpic().getUrl();
		} else {
			imgUrl = "";
		}

		CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, isInnerTip, card_content_side_distance, isLast);
		CardItemUIUtil.setViewPadding(cssid, holder, isInnerTip, card_content_top_distance, card_content_side_distance);
		
		// Ads get an empty brief, so only the title text is shown for them.
		CardItemUIUtil.setCardTitleBrief(cssid, listStyleSet, holder, true, bean.getTitle(), bean.isAD() ? "" : bean.getBrief(), false, bean.isAD());
		CardItemUIUtil.setIndexImage(mContext, cssid, listStyleSet,
				holder.card_index_img_layout, holder.card_index_img, imgUrl,
				index_pic_width, index_pic_height,
				ImageLoaderUtil.loading_400, this);

		// The check reads the base class's itemBean field, not the bean parameter.
		if(!TextUtils. isEmpty(itemBean.getYoudao_ad_id())){
			Util.setVisibility(holder.card_playBtn_img, View.GONE);
			Util.setVisibility(holder.modulelab_tv, View.GONE);
		}else{
			CardItemUIUtil.setPlayIcon(cssid, listStyleSet, holder, bean.getModule_id());
			CardItemUIUtil.setAMakerData(holder.module_lab_tv, bean);

			// The listener is attached only on this branch, and a tap hands the captured bean to
			// goDetail.
			holder.card_item_layout.setOnClickListener(new OnClickEffectiveListener() {
				@Override
				public void onClickEffective(View v) {
					goDetail(bean);
				}
			});
		}
	}

}
