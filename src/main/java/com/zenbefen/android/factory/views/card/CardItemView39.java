/*
 * Builds a multi-picture card with title and brief, subscription logo, bottom comment row, three
 * pictures laid out as one large tile and two small ones, and a picture count badge when the item
 * has more than three pictures. setData sizes the tiles from the screen width, loads the first
 * three child pictures into them, and makes a tap on the card open the item's detail.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcard.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.List;

/**
 * 	多图
 */
public class CardItemView39 extends BaseCardItemView{


	private int cssid = 39;

	
	private int index_pic_width,index_pic_height;

	
	public static CardItemView39 getInstance(Context sContext) {
		return new CardItemView39(sContext);
	}

	public CardItemView39(Context sContext) {
		super(sContext);
		init();
		
	}
	private void init() {
		View toplineview = mInflater.inflate(R.layout.home_cardnew_topline, null);
		this.addView(toplineview);
		View view = mInflater.inflate(R.layout.home_cardnew_39, null);
		this.addView(view);
		View baselineview = mInflater.inflate(R.layout.home_cardnew_baseline, null);
		this.addView(baselineview);
		View spce = mInflater.inflate(R.layout.home_cardnew_space, null);
		this.addView(spce);
	
	}
	
	
	@Override
	public void setData(final CardItemViewHolder holder, final CardItemBean bean) {
		super.setData(holder, bean);
		
		// Each small tile gets a third of the screen width less 3 dip, and its height is that
		// width divided by 1.78; for example, with a width of 1080 and toDip(3) returning 9, a
		// tile is 357 by 200.
		index_pic_width = (Variable.WIDTH - Util.toDip(3)) / 3;
		index_pic_height =(int) (index_pic_width / 1.78);
		
		final List<CardPicBean> pics = itemBean.getChilds_data();
		
		CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, true, card_content_side_distance,isLast);
		
		CardItemUIUtil.setReadedText(mContext, holder.card_title_tv, itemBean, false);
		
		CardItemUIUtil.seBottomCommentView(mContext, cssid, listStyleSet, holder, bean);
			
		CardItemUIUtil.setCardTitleBrief(cssid, listStyleSet, holder, true, bean.getTitle(), bean.getBrief(), false, false);
		
		CardItemUIUtil.setSubscribleLogo(mContext, holder, itemBean.getSubscribe_logo(), itemBean.getSubscribe_name());
		
		
		//布局
		LinearLayout.LayoutParams par3 = (LinearLayout.LayoutParams) ((ViewGroup)holder.pic_3.getParent()).getLayoutParams();
		// The large tile is two small tiles wide and two small tiles plus 3 dip high, which is 714
		// by 409 in the example above; the size goes on pic_3's parent container, not on pic_3
		// itself.
		par3.height = index_pic_height * 2 + Util.toDip(3);
		par3.width = index_pic_width * 2;
		((ViewGroup)holder.pic_3.getParent()).setLayoutParams(par3);
		
		LinearLayout.LayoutParams par2 = (LinearLayout.LayoutParams) holder.pic_2.getLayoutParams();
		par2.height = index_pic_height;
		par2.width = index_pic_width;
		holder.pic_2.setLayoutParams(par2);
		
		LinearLayout.LayoutParams par1= (LinearLayout.LayoutParams) holder.pic_1.getLayoutParams();
		par1.height = index_pic_height;
		par1.width = index_pic_width;
		holder.pic_1.setLayoutParams(par1);
		
		
		// Each slot loads in its own try block, so a null list, or one with fewer than three
		// items, leaves the missing tiles unloaded without stopping the rest; the third picture
		// goes into the large tile pic_3.
		try {
			if (pics.get(2) != null) {
				CardItemUIUtil.setIndexImage(false, mContext, cssid, listStyleSet, null, holder.pic_3, 
						pics.get(2).getUrl(), index_pic_width * 2, index_pic_height * 2 + Util.toDip(3), ImageLoaderUtil.loading_50, null);
			}
		} catch (Exception e) {
			
		}
		try {
			if (pics.get(1) != null) {
				CardItemUIUtil.setIndexImage(false, mContext, cssid, listStyleSet, null, holder.pic_2, 
						pics.get(1).getUrl(), index_pic_width , index_pic_height, ImageLoaderUtil.loading_50, null);
			}
		} catch (Exception e) {
			
		}
		try {
			if (pics.get(0) != null) {
				CardItemUIUtil.setIndexImage(false, mContext, cssid, listStyleSet, null, holder.pic_1, 
						pics.get(0).getUrl(), index_pic_width , index_pic_height, ImageLoaderUtil.loading_50, null);
			}
		} catch (Exception e) {
			
		}
		
		// The badge shows the full count even though only three pictures are displayed; for
		// example, five pictures give "5图".
		if (pics != null && pics.size() > 3){
			Util.setCompoundDrawables(holder.card_pic_nums, Util.toDip(12), Util.toDip(12), 0);
			holder.card_pic_nums.setVisibility(View.VISIBLE);
			holder.card_pic_nums.setText(""+pics.size()+"图");
			holder.card_pic_nums.setBackgroundDrawable(ShapeUtil.getDrawable(Util.toDip(3), ColorUtil.getColor("#88000000")));
			
		}else {
			holder.card_pic_nums.setVisibility(View.GONE);
		}

		
		holder.card_item_layout.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				goDetail(bean);
			
			}
		});
	}


	
}
