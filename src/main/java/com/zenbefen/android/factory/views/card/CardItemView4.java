/*
 * Builds a three-picture card with a title and no brief, three equal pictures in a row, an ad
 * marker label and the bottom comment row. setData sizes the pictures from the card width and
 * loads the first three child pictures. A tap opens the detail and then marks the title as read.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcard.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.List;

/**
 * 	三图
 */
public class CardItemView4 extends BaseCardItemView{


	private int cssid = 4;

	
	private int index_pic_width,index_pic_height;

	
	public static CardItemView4 getInstance(Context sContext) {
		return new CardItemView4(sContext);
	}

	public CardItemView4(Context sContext) {
		super(sContext);
		init();
		
	}
	private void init() {
		View toplineview = mInflater.inflate(R.layout.home_cardnew_topline, null);
		this.addView(toplineview);
		View view = mInflater.inflate(R.layout.home_cardnew_4, null);
		this.addView(view);
		View baselineview = mInflater.inflate(R.layout.home_cardnew_baseline, null);
		this.addView(baselineview);
		View spce = mInflater.inflate(R.layout.home_cardnew_space, null);
		this.addView(spce);
	}


	
	
	@Override
	public void setData(final CardItemViewHolder holder, final CardItemBean itemBean) {
		super.setData(holder, itemBean);
		
		// The 20 dip taken off matches the 10 dip left and right margins given to the middle
		// picture below; for example, a card width of 1000 with toDip(20) returning 60 gives 313
		// per picture, and 313 * 0.74736842 truncates to a height of 233.
		index_pic_width = (cardWidth - Util.toDip(20)) / 3;
		index_pic_height =(int) (index_pic_width * 0.74736842);
		
		final List<CardPicBean> pics = itemBean.getChilds_data();
		
		// This card passes isInnerTip where the other cards pass true, and it also applies the top
		// and side padding through setViewPadding.
		CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, isInnerTip, card_content_side_distance,isLast);
		CardItemUIUtil.setViewPadding(cssid, holder, isInnerTip, card_content_top_distance, card_content_side_distance);
		
		// The brief is passed as an empty string, and the item's ad flag is passed on to the
		// helper.
		CardItemUIUtil.setCardTitleBrief(cssid, listStyleSet, holder, true, itemBean.getTitle(), "", false, itemBean.isAD());
		CardItemUIUtil.setReadedText(mContext, holder.card_title_tv, itemBean, false);
		
		CardItemUIUtil.seBottomCommentView(mContext, cssid, listStyleSet, holder, itemBean);
		
		LinearLayout.LayoutParams par1 = (LinearLayout.LayoutParams) holder.pic_1.getLayoutParams();
		par1.width = index_pic_width;
		par1.height = index_pic_height;
		// Weight 1 on all three pictures makes the row share any leftover space equally among
		// them, on top of their fixed widths.
		par1.weight = 1;
		holder.pic_1.setLayoutParams(par1);
		
		LinearLayout.LayoutParams par2 = (LinearLayout.LayoutParams) holder.pic_2.getLayoutParams();
		par2.height = index_pic_height;
		par2.width = index_pic_width;
		par2.weight = 1;
		par2.setMargins(Util.toDip(10), 0, Util.toDip(10), 0);
		holder.pic_2.setLayoutParams(par2);
		
		LinearLayout.LayoutParams par3 = (LinearLayout.LayoutParams) holder.pic_3.getLayoutParams();
		par3.width = index_pic_width;
		par3.height = index_pic_height;
		par3.weight = 1;
		holder.pic_3.setLayoutParams(par3);
		
		
		// Each picture loads in its own try block, so a null list or one with fewer than three
		// items skips the missing slots without affecting the others.
		try {
			if (pics.get(0) != null) {
				CardItemUIUtil.setIndexImage(mContext, cssid, listStyleSet, null, holder.pic_1, 
						pics.get(0).getUrl(), index_pic_width , index_pic_height, ImageLoaderUtil.loading_50, null);
			}
		} catch (Exception e) {
			
		}
		try {
			if (pics.get(1) != null) {
				CardItemUIUtil.setIndexImage(mContext, cssid, listStyleSet, null, holder.pic_2, 
						pics.get(1).getUrl(), index_pic_width , index_pic_height, ImageLoaderUtil.loading_50, null);
			}
		} catch (Exception e) {
			
		}
		try {
			if (pics.get(2) != null) {
				CardItemUIUtil.setIndexImage(mContext, cssid, listStyleSet, null, holder.pic_3, 
						pics.get(2).getUrl(), index_pic_width , index_pic_height, ImageLoaderUtil.loading_50, null);
			}
		} catch (Exception e) {
			
		}
		
		CardItemUIUtil.setAMakerData(holder.module_lab_tv, itemBean);
		
		holder.card_item_layout.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				goDetail(itemBean);
				// Marking the title as read runs after goDetail and passes true, where the earlier
				// call in setData passed false.
				CardItemUIUtil.setReadedText(mContext, holder.card_title_tv, itemBean, true);
			}
		});
	}
}
