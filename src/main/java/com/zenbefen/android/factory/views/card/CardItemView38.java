/*
 * Builds a video card with a full-width cover picture, title and brief, subscription logo, bottom
 * comment row and a duration label. initView has to run before setData, because only initView
 * looks up card_time_duration. setData reads the item's duration string as milliseconds, formats
 * it through getTimeByLong, and hides the label when the result is "00:00".
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.CardListTypeTwoAdapter;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcard.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;

import net.tsz.afinal.db.FinalDb;

/**
 * 	卡片视频
 */
public class CardItemView38 extends BaseCardItemView{


	private int cssid = 38;

	
	private int index_pic_width,index_pic_height;
	private TextView card_time_duration;
	public static CardItemView38 getInstance(Context sContext) {
		return new CardItemView38(sContext);
	}

	public CardItemView38(Context sContext) {
		super(sContext);
		init();
		
	}
	private void init() {
		View toplineview = mInflater.inflate(R.layout.home_cardnew_topline, null);
		this.addView(toplineview);
		View view = mInflater.inflate(R.layout.home_cardnew_38, null);
		this.addView(view);
		View baselineview = mInflater.inflate(R.layout.home_cardnew_baseline, null);
		this.addView(baselineview);
		View spce = mInflater.inflate(R.layout.home_cardnew_space, null);
		this.addView(spce);
	}

	@Override
	public void initView(int index, CardListTypeTwoAdapter sAdapter, CardItemViewHolder holder, View view, FinalDb sFinalDb) {
		super.initView(index, sAdapter, holder, view, sFinalDb);
		card_time_duration = (TextView) view.findViewById(R.id.card_time_duration);
	}
	@Override
	public void setData(final CardItemViewHolder holder, final CardItemBean bean) {
		super.setData(holder, bean);
		
		index_pic_width = Variable.WIDTH;
		// Height is the width divided by 1.78 and truncated; for example, a width of 720 gives
		// 404.
		index_pic_height =(int) (index_pic_width / 1.78);
		
		CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, true, card_content_side_distance,isLast);
		
		CardItemUIUtil.seBottomCommentView(mContext, cssid, listStyleSet, holder, bean);
			
		CardItemUIUtil.setCardTitleBrief(cssid, listStyleSet, holder, true, bean.getTitle(), bean.getBrief(), false, false);
		
		CardItemUIUtil.setSubscribleLogo(mContext, holder, itemBean.getSubscribe_logo(), itemBean.getSubscribe_name());
		
		CardItemUIUtil.setIndexImage(true, mContext, cssid, listStyleSet, holder.card_index_img_layout, holder.card_index_img, 
				bean.getIndexpic() != null ? bean.getIndexpic().getUrl() : null, index_pic_width, index_pic_height, ImageLoaderUtil.loading_50, this);
		
		
		
		Util.setVisibility(holder.card_playBtn_img, View.GONE);
		
		// Rounded background with a 6 dip radius in translucent black.
		card_time_duration.setBackgroundDrawable(ShapeUtil.getDrawable(Util.toDip(6), ColorUtil.getColor("#88000000")));
		holder.card_item_layout.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				goDetail(bean);
			}
		});
		
		if (card_time_duration != null) {
        	String durtion;
        	// A null, empty or non-numeric duration makes Long.parseLong throw, and the fallback
        	// "00:00" then hides the label.
        	try {
        		durtion = getTimeByLong(Long.parseLong(bean.getDuration()));
			} catch (Exception e) {
				e.printStackTrace();
				durtion = "00:00";
			}
        	// Any real duration under one second also formats as "00:00", so its label is hidden
        	// as well.
        	if (TextUtils.equals("00:00", durtion)){
        		Util.setVisibility(card_time_duration, View.GONE);
        	}else{
        		Util.setVisibility(card_time_duration, View.VISIBLE);
        		card_time_duration.setText(durtion);
        	}
		}
		
	}
	
	
	/**
	 * 通过 毫秒时长 获取 时间字符串
	 * @param finishTime 毫秒
	 * @return (XX:XX:XX) 或 (XX:XX)
	 */
	public static String getTimeByLong(long finishTime) {
	
		// Milliseconds are truncated to whole seconds and narrowed to int, so fractions of a
		// second are dropped.
		int totalTime = (int) (finishTime / 1000);// 秒
		int hour = 0;
		int minute = 0;
		int second = 0;
	
		// Hours, then minutes, are taken off so that totalTime ends as the leftover seconds; for
		// example, 3723000 ms gives 3723 s, then 1 hour with 123 left, then 2 minutes with 3 left,
		// which formats as "01:02:03".
		if (3600 <= totalTime) {
			hour = totalTime / 3600;
			totalTime = totalTime - 3600 * hour; 
		}
		if (60 <= totalTime) {
			minute = totalTime / 60;
			totalTime = totalTime - 60 * minute;
		}
		// A negative input fails all three checks and leaves every part at 0, so it formats as
		// "00:00".
		if (0 <= totalTime) {
			second = totalTime;
		}
		
		StringBuilder sb = new StringBuilder();
		// The hour part appears only when it is nonzero, which gives "MM:SS" under an hour; 100 or
		// more hours print with all their digits.
		if (hour > 0) {
			if(hour<10){
				sb.append("0").append(hour).append(":");
			}else{
				sb.append(hour).append(":");
			}
		}
		// Minutes and seconds are always padded to two digits; for example, 59999 ms gives
		// "00:59".
		if (minute < 10) {
			sb.append("0").append(minute).append(":");
		
		} else {
			sb.append(minute).append(":");
		}
		if (second < 10) {
			sb.append("0").append(second);

		} else {
			sb.append(second);
		}
	
		return sb.toString();
	}

}
