/*
 * Builds the style 33 card: a title and brief with two equal pictures side by side, taken from the
 * item's child picture list. The constructor stacks the four shared layouts. setData computes one
 * picture size from the screen width and applies it to both slots. It loads each slot's picture
 * when it exists, routes clicks on the whole card to goDetail, and requests a new layout so the
 * changed sizes are measured.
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
import com.zenbefen.android.factory.variable.Variable;

import java.util.List;

public class CardItemView33 extends BaseCardItemView {


    private int cssid = 33;

    private int index_pic_width;//首图宽度
    private int index_pic_height;//首图高度

    public CardItemView33(Context context) {
        super(context);
        init();
    }

    public static CardItemView33 getInstance(Context context) {
        return new CardItemView33(context);
    }


    private void init() {
        View toplineview = mInflater.inflate(R.layout.home_cardnew_topline, null);
        addView(toplineview);

        View view = mInflater.inflate(R.layout.home_cardnew_33, null);
        addView(view);

        View baselineview = mInflater.inflate(R.layout.home_cardnew_baseline, null);
        addView(baselineview);

        View spce = mInflater.inflate(R.layout.home_cardnew_space, null);
        addView(spce);
    }

    @Override
    public void setData(final CardItemViewHolder holder, final CardItemBean bean) {
        super.setData(holder, bean);

        // Splits the screen width minus a 3-unit gap between two pictures, with height width /
        // 1.78. For example, if WIDTH is 1080 and toDip(3) gives 9, then 1071 / 2 = 535 by integer
        // division, and 535 / 1.78 = 300 after truncation.
        index_pic_width = (Variable.WIDTH - Util.toDip(3)) / 2;
        index_pic_height = (int) (index_pic_width / 1.78);

        // May be null or hold fewer than two entries. The try blocks below catch the resulting
        // exceptions, so that slot's picture is simply not loaded.
        final List<CardPicBean> pics = itemBean.getChilds_data();
        CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, true, card_content_side_distance, isLast);

        CardItemUIUtil.setReadedText(mContext, holder.card_title_tv, itemBean, false);
        CardItemUIUtil.seBottomCommentView(mContext, cssid, listStyleSet, holder, bean);
        CardItemUIUtil.setCardTitleBrief(cssid, listStyleSet, holder, true, bean.getTitle(), bean.getBrief(), false, false);

        CardItemUIUtil.setSubscribleLogo(mContext, holder, itemBean.getSubscribe_logo(), itemBean.getSubscribe_name());

        // The cast requires pic_1's parent to be a LinearLayout. setLayoutParams re-applies the
        // edited params to the view.
        LinearLayout.LayoutParams par1 = (LinearLayout.LayoutParams) holder.pic_1.getLayoutParams();
        par1.height = index_pic_height;
        par1.width = index_pic_width;
        holder.pic_1.setLayoutParams(par1);

        LinearLayout.LayoutParams par2 = (LinearLayout.LayoutParams) holder.pic_2.getLayoutParams();
        par2.height = index_pic_height;
        par2.width = index_pic_width;
        holder.pic_2.setLayoutParams(par2);

        try {
            if (pics.get(0) != null) {
                // Passes null as the last argument where style 32 passes this. Width and height
                // match the slot size set above.
                CardItemUIUtil.setIndexImage(false, mContext, cssid, listStyleSet, null, holder.pic_1, pics.get(0).getUrl(), index_pic_width, index_pic_height, ImageLoaderUtil.loading_50, null);
            }
        } catch (Exception e) {
        }

        try {
            if (pics.get(1) != null) {
                CardItemUIUtil.setIndexImage(false, mContext, cssid, listStyleSet, null, holder.pic_2, pics.get(1).getUrl(), index_pic_width, index_pic_height, ImageLoaderUtil.loading_50, null);

            }
        } catch (Exception e) {
        }

        holder.card_item_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goDetail(bean);
            }
        });

        // Asks the card to re-measure after both pictures' layout params changed.
        holder.card_item_layout.requestLayout();
    }

}
