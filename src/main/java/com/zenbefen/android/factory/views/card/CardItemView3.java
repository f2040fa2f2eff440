/*
 * Renders a small-image list card: a 78 by 58 thumbnail (through Util.toDip) with title and brief,
 * play icon, comment row and marker label. The image comes from the ad material for ads and from
 * the index picture otherwise. The title's read state is applied with false on bind. A click opens
 * the detail and then applies it again with true.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcard.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

/**
 * cssid = 3 小图Item
 */
public class CardItemView3 extends BaseCardItemView {

    private int cssid = 3;


    private int index_pic_width, index_pic_height;


    public CardItemView3(Context context) {
        super(context);
        init();
    }

    public static CardItemView3 getInstance(Context context) {
        return new CardItemView3(context);
    }

    private void init() {
        View toplineview = mInflater.inflate(R.layout.home_cardnew_topline, null);
        addView(toplineview);
        View view = mInflater.inflate(R.layout.home_cardnew_3, null);
        addView(view);
        View baselineview = mInflater.inflate(R.layout.home_cardnew_baseline, null);
        addView(baselineview);
        View spce = mInflater.inflate(R.layout.home_cardnew_space, null);
        addView(spce);
    }


    @Override
    public void setData(final CardItemViewHolder holder, CardItemBean bean) {
        super.setData(holder, bean);

        index_pic_width = Util.toDip(78);
        index_pic_height = Util.toDip(58);

        // Stays empty when the bean is not an ad and has no index picture.
        String imgUrl = "";
        if (bean.isAD()) {
            imgUrl = bean.getMaterial();
        } else if (bean.getIndexpic() != null) {
            imgUrl = bean.getIndexpic().getUrl();
        }

        CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, isInnerTip, card_content_side_distance, isLast);
        CardItemUIUtil.setViewPadding(cssid, holder, isInnerTip, card_content_top_distance, card_content_side_distance);
        // Ads show their ad brief in place of the regular brief.
        CardItemUIUtil.setCardTitleBrief(cssid, listStyleSet, holder, false, bean.getTitle(), bean.isAD() ? bean.getAd_brief() : bean.getBrief(), false, bean.isAD());

        CardItemUIUtil.setPlayIcon(cssid, listStyleSet, holder, bean.getModule_id());
        CardItemUIUtil.setReadedText(mContext, holder.card_title_tv, bean, false);
        CardItemUIUtil.seBottomCommentView(mContext, cssid, listStyleSet, holder, bean);
        CardItemUIUtil.setAMakerData(holder.module_lab_tv, bean);

        CardItemUIUtil.setIndexImage(mContext, cssid, listStyleSet, holder.card_index_img_layout, holder.card_index_img, imgUrl, index_pic_width, index_pic_height, ImageLoaderUtil.loading_50, this);



        holder.card_item_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goDetail(bean);
                // Runs after goDetail, so the title switches to its read style immediately rather
                // than on the next bind.
                CardItemUIUtil.setReadedText(mContext, holder.card_title_tv, bean, true);
            }
        });
    }
}
