/*
 * Builds one list card for a live item: a status badge, a full-width picture, a title led by an
 * inline status icon, a subscription logo and a bottom comment row. The constructor inflates the
 * card's four layouts and reads the title style once from configuration keys prefixed with "36/".
 * The adapter has to call initView before setData, because setData writes to card_live_state and
 * only initView looks it up. setData picks icons from the item's live status, sizes and loads the
 * picture, and wires a click that opens the item's detail.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.adapter.CardListTypeTwoAdapter;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcard.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import net.tsz.afinal.db.FinalDb;

/**
 * 	卡片直播
 */
public class CardItemView36 extends BaseCardItemView{


	/**
	 * Style id used as the prefix of every configuration key this card reads, and passed to the
	 * shared UI helpers.
	 */
	private int cssid = 36;

	
	/**
	 * Title style, fixed per instance at construction; the defaults are white text, spacing 4,
	 * size 16 and 2 lines.
	 */
	private int titleFontColor,titleLineDistance,titleLineNum,titleFontSize;
	private String showTitle;
	private ImageView card_live_state;
	
	
	private int  index_pic_width,index_pic_height;
	
	public static CardItemView36 getInstance(Context sContext) {
		return new CardItemView36(sContext);
	}

	public CardItemView36(Context sContext) {
		super(sContext);
		init();
		
		
		titleFontColor = ConfigureUtils.getMultiColorByMain(listStyleSet, ConfigureUtils.config_map,cssid + "/titleFontColor", "titleFontColor", "#ffffff");
		titleLineDistance = ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map,cssid + "/titleLineDistance", "titleLineDistance", 4);
		titleFontSize = ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map,cssid + "/titleFontSize", "titleFontSize", 16);
		titleLineNum = ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map,cssid + "/titleLineNum", "titleLineNum", 2);
		// Only the value "1" lets setData show the title.
		showTitle = ConfigureUtils.getMultiValueByMain(listStyleSet, ConfigureUtils.config_map,cssid + "/showTitle", "showTitle", "1");
	}
	private void init() {
		View toplineview = mInflater.inflate(R.layout.home_cardnew_topline, null);
		this.addView(toplineview);
		View view = mInflater.inflate(R.layout.home_cardnew_36, null);
		this.addView(view);
		View baselineview = mInflater.inflate(R.layout.home_cardnew_baseline, null);
		this.addView(baselineview);
		View spce = mInflater.inflate(R.layout.home_cardnew_space, null);
		this.addView(spce);
	}

	@Override
	public void initView(int index, CardListTypeTwoAdapter sAdapter, CardItemViewHolder holder, View view, FinalDb sFinalDb) {
		super.initView(index, sAdapter, holder, view, sFinalDb);
		card_live_state = (ImageView) view.findViewById(R.id.card_live_state);
	}

	@Override
	public void setData(final CardItemViewHolder holder, final CardItemBean bean) {
		super.setData(holder, bean);
		// These defaults stand for any status other than "1", "2" or "3", including null, which
		// TextUtils.equals compares without throwing, so such items keep the live badge and live
		// title icon.
		Drawable drawable = mContext.getResources().getDrawable(R.drawable.card_icon_title_live_drawable);
		card_live_state.setImageResource(R.drawable.card_icon_state_live);
        if (TextUtils.equals("1", bean.getLive_status())){
        	card_live_state.setImageResource(R.drawable.card_icon_state_preview);
        	drawable = mContext.getResources().getDrawable(R.drawable.card_icon_title_preview_drawable);
        }else if (TextUtils.equals("2", bean.getLive_status())){
        	card_live_state.setImageResource(R.drawable.card_icon_state_live);
        	drawable = mContext.getResources().getDrawable(R.drawable.card_icon_title_live_drawable);
        }else if (TextUtils.equals("3", bean.getLive_status())){
        	card_live_state.setImageResource(R.drawable.card_icon_state_review);
        	drawable = mContext.getResources().getDrawable(R.drawable.card_icon_title_review_drawable);
        }
     
        
        index_pic_width = Variable.WIDTH;
		// Height is the width divided by 1.78 and truncated; for example, a width of 1080 gives
		// 606.
		index_pic_height =(int) (index_pic_width / 1.78);
		
		CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, true, card_content_side_distance,isLast);
		
		CardItemUIUtil.seBottomCommentView(mContext, cssid, listStyleSet, holder, bean);
		
        // The first two characters are a text placeholder that the image span below covers, and
        // the two spaces leave a gap before the title.
        SpannableString spanStr = new SpannableString("直播  "+bean.getTitle());
        // A drawable fetched from resources has no bounds yet, so its size is fixed here at 25 by
        // 15 dip before the span draws it.
        drawable.setBounds(0,0, Util.toDip(25), Util.toDip(15));
        CusImageSpan span = new CusImageSpan(drawable);
        // The range 0 to 2 covers exactly the two placeholder characters, so none of the title
        // text is replaced.
        spanStr.setSpan(span,0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // The title row is hidden when configuration turns titles off or the item has no title,
        // and the span built above is then not used.
        if (TextUtils.equals("1", showTitle) && !TextUtils.isEmpty(bean.getTitle())){
        	Util.setVisibility(holder.card_title_tv, View.VISIBLE);
        	holder.card_title_tv.setText(spanStr);
        	CardItemUIUtil.initText(holder.card_title_tv, titleFontSize, titleFontColor, titleLineDistance, titleLineNum);
        }else {
        	Util.setVisibility(holder.card_title_tv, View.GONE);
        }
		
	
		
		CardItemUIUtil.setSubscribleLogo(mContext, holder, itemBean.getSubscribe_logo(), itemBean.getSubscribe_name());
		
		CardItemUIUtil.setIndexImage(true, mContext, cssid, listStyleSet, holder.card_index_img_layout, holder.card_index_img, 
				bean.getIndexpic() != null ? bean.getIndexpic().getUrl() : null, index_pic_width, index_pic_height, ImageLoaderUtil.loading_50, this);
		
		Util.setVisibility(holder.card_playBtn_img, View.GONE);
		
		holder.card_item_layout.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				goDetail(bean);
			}
		});
		
		
	
		
	}
}
