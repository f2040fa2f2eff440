/*
 * Fills a single-image card. setData sizes the index image to the card width at half that height
 * and picks its URL from the ad material or the bean's index picture. It then styles the card and
 * loads the image. When the bean carries a Youdao ad id, it hides a label and sets no click
 * listener. Otherwise it fills the label from the bean and opens the detail on click.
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
 * 小图  融媒体
 */
public class CardItemView6 extends BaseCardItemView {
    private int cssid = 6;

    public CardItemView6(Context context) {
        super(context);
        init();
    }

    public static CardItemView6 getInstance(Context context) {
        return new CardItemView6(context);
    }

    private void init() {
        View toplineview = mInflater.inflate(R.layout.home_cardnew_topline, null);
        addView(toplineview);
        View view = mInflater.inflate(R.layout.home_cardnew_6, null);
        addView(view);
        View baselineview = mInflater.inflate(R.layout.home_cardnew_baseline, null);
        addView(baselineview);
        View spce = mInflater.inflate(R.layout.home_cardnew_space, null);
        addView(spce);
    }

    /**
     * Image size in pixels, recomputed on each setData call from cardWidth.
     */
    private int index_pic_width;
    private int index_pic_height;

    @Override
    public void setData(final CardItemViewHolder holder, final CardItemBean bean) {
        super.setData(holder, bean);
        index_pic_width = cardWidth;
        // The height is half the width, so a 720px card gives a 360px image. The int cast
        // truncates odd widths, so 721 gives 360.
        index_pic_height = (int)(index_pic_width * 0.5);
        // For a non-ad bean with no index picture, the URL stays empty and is still passed to
        // setIndexImage.
        String imgUrl="";
        if(bean.isAD()){
            imgUrl = bean.getMaterial();
        }else{
            if(bean.getIndexpic() != null){
                imgUrl = bean.getIndexpic().getUrl();
            }
        }
        CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, isInnerTip, card_content_side_distance, isLast);
        CardItemUIUtil.setViewPadding(cssid, holder, isInnerTip, card_content_top_distance, card_content_side_distance);
        CardItemUIUtil.setIndexImage(mContext, cssid, listStyleSet, null, holder.card_index_img, imgUrl, index_pic_width, index_pic_height, ImageLoaderUtil.loading_400, this);
        if(!TextUtils.isEmpty(itemBean.getYoudao_ad_id())){
            Util.setVisibility(holder.modulelab_tv, View.GONE);
        }else{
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
