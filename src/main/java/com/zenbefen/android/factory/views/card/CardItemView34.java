/*
 * Builds the style 34 card: a title and brief over a row of three equal pictures, with a badge
 * showing the picture count when there are more than three. The constructor stacks the four shared
 * layouts. setData sizes the three slots from the screen width and applies the shared text and
 * styling. It then loads each available picture, shows or hides the count badge, routes clicks to
 * goDetail, and requests a new layout.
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

public class CardItemView34 extends BaseCardItemView {


    private int cssid = 34;

    private int index_pic_width;//首图宽度
    private int index_pic_height;//首图高度

    public CardItemView34(Context context) {
        super(context);
        init();
    }

    public static CardItemView34 getInstance(Context context) {
        return new CardItemView34(context);
    }


    private void init() {
        View toplineview = mInflater.inflate(R.layout.home_cardnew_topline, null);
        addView(toplineview);

        View view = mInflater.inflate(R.layout.home_cardnew_34, null);
        addView(view);

        View baselineview = mInflater.inflate(R.layout.home_cardnew_baseline, null);
        addView(baselineview);

        View spce = mInflater.inflate(R.layout.home_cardnew_space, null);
        addView(spce);
    }

    @Override
    public void setData(final CardItemViewHolder holder, final CardItemBean bean) {
        super.setData(holder, bean);

        // Divides the screen width minus a 6-unit gap total into three columns, with height width
        // / 1.78. For example, if WIDTH is 1080 and toDip(6) gives 18, then 1062 / 3 = 354, and
        // 354 / 1.78 = 198 after truncation.
        index_pic_width = (Variable.WIDTH - Util.toDip(6)) / 3;
        index_pic_height = (int) (index_pic_width / 1.78);

        // Read from the inherited itemBean. A null or short list only causes the matching try
        // block below to skip its load.
        final List<CardPicBean> pics = itemBean.getChilds_data();
        CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, true, card_content_side_distance, isLast);

        CardItemUIUtil.setReadedText(mContext, holder.card_title_tv, itemBean, false);
        CardItemUIUtil.seBottomCommentView(mContext, cssid, listStyleSet, holder, bean);
        CardItemUIUtil.setCardTitleBrief(cssid, listStyleSet, holder, true, bean.getTitle(), bean.getBrief(), false, false);


        LinearLayout.LayoutParams par1 = (LinearLayout.LayoutParams) holder.pic_1.getLayoutParams();
        par1.width = index_pic_width;
        par1.height = index_pic_height;
        holder.pic_1.setLayoutParams(par1);

        LinearLayout.LayoutParams par2 = (LinearLayout.LayoutParams) holder.pic_2.getLayoutParams();
        par2.width = index_pic_width;
        par2.height = index_pic_height;
        holder.pic_2.setLayoutParams(par2);

        // For the third slot the size is set on pic_3's parent, not on pic_3 itself. That parent
        // must be a ViewGroup whose params are LinearLayout.LayoutParams.
        LinearLayout.LayoutParams par3 = (LinearLayout.LayoutParams) ((ViewGroup) holder.pic_3.getParent()).getLayoutParams();
        par3.width = index_pic_width;
        par3.height = index_pic_height;
        ((ViewGroup) holder.pic_3.getParent()).setLayoutParams(par3);

        CardItemUIUtil.setSubscribleLogo(mContext, holder, itemBean.getSubscribe_logo(), itemBean.getSubscribe_name());


        // Each index is guarded separately, so a list with one entry still loads the first picture
        // before the second get throws and is caught.
        try {
            if (pics.get(0) != null) {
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

        try {
            if (pics.get(2) != null) {
                CardItemUIUtil.setIndexImage(false, mContext, cssid, listStyleSet, null, holder.pic_3, pics.get(2).getUrl(), index_pic_width, index_pic_height, ImageLoaderUtil.loading_50, null);

            }
        } catch (Exception e) {
        }
        // This check sits outside any try block, so it tests null itself. The badge appears only
        // above three pictures: five pictures show "5图", exactly three hide it.
        if (pics != null && pics.size() > 3) {
            Util.setCompoundDrawables(holder.card_pic_nums, Util.toDip(12),
                    Util.toDip(12), 0);
            holder.card_pic_nums.setVisibility(View.VISIBLE);
            holder.card_pic_nums.setText(pics.size() + "图");
            // A new rounded background is built on each bind, with radius toDip(3) and the color
            // string parsed by ColorUtil.
            holder.card_pic_nums.setBackgroundDrawable(ShapeUtil.getDrawable(Util.toDip(3), ColorUtil.getColor("#88000000")));
        } else {
            // Hidden explicitly, so a badge shown by an earlier binding of the same holder does
            // not stay visible.
            holder.card_pic_nums.setVisibility(View.GONE);
        }
        // The listener is replaced on each bind, so a click opens the bean bound most recently.
        holder.card_item_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goDetail(bean);
            }
        });

        // Asks the card to re-measure after the three slots' layout params changed.
        holder.card_item_layout.requestLayout();
    }

}
