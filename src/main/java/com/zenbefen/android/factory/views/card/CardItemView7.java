/*
 * Fills an image card. setData sizes the image from the card width and cardScale, then picks the
 * URL from the ad material or the index picture. It styles the frame, the padding, the title and
 * brief, and a play icon chosen by module id, and then loads the image into its layout. The title
 * is first drawn in its current read or unread style. A click opens the detail and then marks the
 * title as read.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcard.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

/**
 * 图片集 (融媒体)
 */
public class CardItemView7 extends BaseCardItemView {
    private int cssid = 7;

    public CardItemView7(Context context) {
        super(context);
        init();
    }

    public static CardItemView7 getInstance(Context context) {
        return new CardItemView7(context);
    }

    private void init() {
        View toplineview = mInflater.inflate(R.layout.home_cardnew_topline, null);
        addView(toplineview);
        View view = mInflater.inflate(R.layout.home_cardnew_7, null);
        addView(view);
        View baselineview = mInflater.inflate(R.layout.home_cardnew_baseline, null);
        addView(baselineview);
        View spce = mInflater.inflate(R.layout.home_cardnew_space, null);
        addView(spce);
    }

    private int index_pic_width;
    private int index_pic_height;

    @Override
    public void setData(final CardItemViewHolder holder, final CardItemBean bean) {
        super.setData(holder, bean);
        index_pic_width = cardWidth;
        // The height follows the inherited cardScale ratio. A 600px width with a scale of 0.75
        // gives a 450px image.
        index_pic_height = (int)(index_pic_width * cardScale);
        String imgUrl = "";
        // Ads take their image from the material field. Other beans use the index picture URL only
        // when one exists.
        if(bean.isAD()){
            imgUrl = bean.getMaterial();
        }else{
            if(bean.getIndexpic() != null){
                imgUrl = bean.getIndexpic().getUrl();
            }
        }
        CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, isInnerTip, card_content_side_distance, isLast);
        CardItemUIUtil.setViewPadding(cssid, holder, isInnerTip, card_content_top_distance, card_content_side_distance);
        CardItemUIUtil.setCardTitleBrief(cssid, listStyleSet, holder, false, bean.getTitle(), bean.getBrief(), true, bean.isAD());
        CardItemUIUtil.setPlayIcon(cssid, listStyleSet, holder, bean.getModule_id());
        CardItemUIUtil.setReadedText(mContext, holder.card_title_tv, bean, false);
        CardItemUIUtil.setIndexImage(mContext, cssid, listStyleSet, holder.card_index_img_layout, holder.card_index_img, imgUrl, index_pic_width, index_pic_height, ImageLoaderUtil.loading_400, this);
        holder.card_item_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goDetail(bean);
                // This runs after goDetail with true, so the title is redrawn in the read style
                // right after the detail opens.
                CardItemUIUtil.setReadedText(mContext, holder.card_title_tv, bean, true);
            }
        });
    }
}
