/*
 * Renders a card with one large image above its title and brief. setData takes the image URL from
 * the ad material for ads and from the index picture otherwise. It sizes the image from cardWidth
 * and cardScale and sets the title and brief. Items with a Youdao ad id get their play icon and
 * label hidden; all others show them, and a click on the card opens the item's detail.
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

/**
 * cssid =26 大图Item
 */
public class CardItemView26 extends BaseCardItemView {

    private int cssid = 26;

    private int index_pic_width, index_pic_height;


    public CardItemView26(Context context) {
        super(context);
        init();
    }

    public static CardItemView26 getInstance(Context context) {
        return new CardItemView26(context);
    }

    private void init() {
        View toplineview = mInflater.inflate(R.layout.home_cardnew_topline, null);
        addView(toplineview);
        View view = mInflater.inflate(R.layout.home_cardnew_26, null);
        addView(view);
        View baselineview = mInflater.inflate(R.layout.home_cardnew_baseline, null);
        addView(baselineview);
        View spce = mInflater.inflate(R.layout.home_cardnew_space, null);
        addView(spce);
    }

    @Override
    public void setData(final CardItemViewHolder holder, CardItemBean bean) {
        super.setData(holder, bean);
        // Height follows the inherited scale. With cardWidth 720 and cardScale 0.5 the image is
        // 720 by 360, and the int cast drops any fraction.
        index_pic_width = cardWidth;
        index_pic_height = (int)(cardWidth * cardScale);

        // Stays empty when the bean is not an ad and has no index picture.
        String imgUrl = "";
        if (bean.isAD()) {
            imgUrl = bean.getMaterial();
        }else if (bean.getIndexpic()!=null) {
            imgUrl = bean.getIndexpic().getUrl();
        }

        CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, isInnerTip, card_content_side_distance, isLast);
        CardItemUIUtil.setViewPadding(cssid, holder, isInnerTip, card_content_top_distance, card_content_side_distance);
        // Ads get an empty brief instead of their brief text.
        CardItemUIUtil.setCardTitleBrief(cssid, listStyleSet, holder, true, bean.getTitle(), bean.isAD() ? "" : bean.getBrief(), false, bean.isAD());

        CardItemUIUtil.setIndexImage(mContext, cssid, listStyleSet, holder.card_index_img_layout, holder.card_index_img, imgUrl, index_pic_width, index_pic_height, ImageLoaderUtil.loading_400, this);

        // Checks the inherited itemBean field, not the bean parameter; in this branch no click
        // listener is attached.
        if(!TextUtils.isEmpty(itemBean.getYoudao_ad_id())){
            Util.setVisibility(holder.card_playBtn_img,View.GONE);
            Util.setVisibility(holder.modulelab_tv,View.GONE);

        }else{

            CardItemUIUtil.setPlayIcon(cssid, listStyleSet, holder, bean.getModule_id());
            CardItemUIUtil.setAMakerData(holder.module_lab_tv, bean);

            holder.card_item_layout.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    goDetail(bean);
                }
            });
        }


    }
}
