/*
 * Renders a small-image list card: a 78 by 58 thumbnail (through Util.toDip) beside the title and
 * brief. It also fills in the comment row, play icon and marker label, and gives the picture-count
 * view a rounded background. The title's read state is applied with false on bind. A click opens
 * the detail and then applies it again with true.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcard.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

/**
 * cssid = 28 小图Item
 */
public class CardItemView28 extends BaseCardItemView {

    private int cssid = 28;

    private int index_pic_width, index_pic_height;

    /**
     * Radius converted once per view and used for all four corners of the picture-count
     * background.
     */
    private int corner = Util.toDip(3);

    public CardItemView28(Context context) {
        super(context);
        init();
    }

    public static CardItemView28 getInstance(Context context) {
        return new CardItemView28(context);
    }

    private void init() {
        View toplineview = mInflater.inflate(R.layout.home_cardnew_topline, null);
        addView(toplineview);
        View view = mInflater.inflate(R.layout.home_cardnew_28, null);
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
        String imgUrl = "";
        if (bean.isAD()) {
            imgUrl = bean.getMaterial();
        }else if (bean.getIndexpic()!=null) {
            imgUrl = bean.getIndexpic().getUrl();
        }

        // When isOuterTip is set, 0 goes to setCardBaseView as the side distance, while
        // setViewPadding still gets card_content_side_distance.
        CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, isInnerTip, isOuterTip?0:card_content_side_distance, isLast);
        CardItemUIUtil.setViewPadding(cssid, holder, isInnerTip, card_content_top_distance, card_content_side_distance);
        // Ads show their ad brief in place of the regular brief.
        CardItemUIUtil.setCardTitleBrief(cssid, listStyleSet, holder, false, bean.getTitle(), bean.isAD() ? bean.getAd_brief() : bean.getBrief(), false, bean.isAD());
        CardItemUIUtil.seBottomCommentView(mContext, cssid, listStyleSet, holder, bean);
        CardItemUIUtil.setIndexImage(mContext, cssid, listStyleSet, holder.card_index_img_layout, holder.card_index_img, imgUrl, index_pic_width, index_pic_height, ImageLoaderUtil.loading_50, this);
        CardItemUIUtil.setReadedText(mContext, holder.card_title_tv, bean, false);

        CardItemUIUtil.setPlayIcon(cssid, listStyleSet, holder, bean.getModule_id());

        GradientDrawable normal_drawable = new GradientDrawable();
        normal_drawable.setColor(0xb2333333);
        // GradientDrawable takes an x and y radius for each corner, starting top-left and going
        // clockwise, so eight equal values round every corner by corner.
        normal_drawable.setCornerRadii(new float[]{corner, corner, corner, corner, corner, corner, corner, corner});
        // A new drawable is built on every bind.
        holder.card_pic_nums.setBackgroundDrawable(normal_drawable);

        CardItemUIUtil.setAMakerData(holder.module_lab_tv, bean);

        holder.card_item_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goDetail(bean);
                // Runs after goDetail with true, so the title takes its read style at once without
                // waiting for a rebind.
                CardItemUIUtil.setReadedText(mContext, holder.card_title_tv, bean, true);
            }
        });
    }
}
