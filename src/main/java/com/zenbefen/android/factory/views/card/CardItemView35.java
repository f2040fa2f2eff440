/*
 * Builds the style 35 card: one large picture beside two stacked smaller ones, with a count badge
 * when the item has more than three pictures. The constructor stacks the four shared layouts.
 * setData derives one cell size from the screen width. It gives the first picture two cells plus
 * the gap and the others one cell each, loads whatever pictures exist, sets the badge, and routes
 * clicks to goDetail.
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

public class CardItemView35 extends BaseCardItemView {


    private int cssid = 35;

    private int index_pic_width;//首图宽度
    private int index_pic_height;//首图高度

    public CardItemView35(Context context) {
        super(context);
        init();
    }

    public static CardItemView35 getInstance(Context context) {
        return new CardItemView35(context);
    }


    private void init() {
        View toplineview = mInflater.inflate(R.layout.home_cardnew_topline, null);
        addView(toplineview);

        View view = mInflater.inflate(R.layout.home_cardnew_35, null);
        addView(view);

        View baselineview = mInflater.inflate(R.layout.home_cardnew_baseline, null);
        addView(baselineview);

        View spce = mInflater.inflate(R.layout.home_cardnew_space, null);
        addView(spce);
    }

    @Override
    public void setData(final CardItemViewHolder holder, final CardItemBean bean) {
        super.setData(holder, bean);

        // One cell is a third of the screen width minus a 3-unit gap, with height width / 1.78.
        // For example, if WIDTH is 1080 and toDip(3) gives 9, then 1071 / 3 = 357 and 357 / 1.78 =
        // 200, so the large picture becomes 714 x 409.
        index_pic_width = (Variable.WIDTH - Util.toDip(3)) / 3;
        index_pic_height = (int) (index_pic_width / 1.78);


        // Read from the inherited itemBean. A null or short list only makes the matching try block
        // skip its load.
        final List<CardPicBean> pics = itemBean.getChilds_data();
        CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, true, card_content_side_distance, isLast);

        CardItemUIUtil.setReadedText(mContext, holder.card_title_tv, itemBean, false);
        CardItemUIUtil.seBottomCommentView(mContext, cssid, listStyleSet, holder, bean);
        CardItemUIUtil.setCardTitleBrief(cssid, listStyleSet, holder, true, bean.getTitle(), bean.getBrief(), false, false);

        CardItemUIUtil.setSubscribleLogo(mContext, holder, itemBean.getSubscribe_logo(), itemBean.getSubscribe_name());

        // the first picture spans two columns and two rows plus the gap between them
        LinearLayout.LayoutParams par1 = (LinearLayout.LayoutParams) holder.pic_1.getLayoutParams();
        par1.height = index_pic_height * 2 + Util.toDip(3);
        par1.width = index_pic_width * 2;
        holder.pic_1.setLayoutParams(par1);

        LinearLayout.LayoutParams par2 = (LinearLayout.LayoutParams) holder.pic_2.getLayoutParams();
        par2.height = index_pic_height;
        par2.width = index_pic_width;
        holder.pic_2.setLayoutParams(par2);

        // As in style 34, the third slot's size goes on pic_3's parent, which must be a ViewGroup
        // holding LinearLayout.LayoutParams.
        LinearLayout.LayoutParams par3 = (LinearLayout.LayoutParams) ((ViewGroup) holder.pic_3.getParent()).getLayoutParams();
        par3.height = index_pic_height;
        par3.width = index_pic_width;
        ((ViewGroup) holder.pic_3.getParent()).setLayoutParams(par3);

        try {
            if (pics.get(0) != null) {
                // Requests the image at the same enlarged size given to pic_1's layout params, not
                // at the single-cell size.
                CardItemUIUtil.setIndexImage(false, mContext, cssid, listStyleSet, null, holder.pic_1, pics.get(0).getUrl(), index_pic_width * 2, index_pic_height * 2 + Util.toDip(3), ImageLoaderUtil.loading_50, null);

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
        // Outside the try blocks, so null is tested here. Six pictures show "6图", while three or
        // fewer hide the badge.
        if (pics != null && pics.size() > 3) {
            Util.setCompoundDrawables(holder.card_pic_nums, Util.toDip(12),
                    Util.toDip(12), 0);
            holder.card_pic_nums.setVisibility(View.VISIBLE);
            holder.card_pic_nums.setText(pics.size() + "图");
            holder.card_pic_nums.setBackgroundDrawable(ShapeUtil.getDrawable(Util.toDip(3), ColorUtil.getColor("#88000000")));
        } else {
            // Hidden explicitly so the badge from an earlier binding of the same holder is
            // cleared.
            holder.card_pic_nums.setVisibility(View.GONE);
        }

        // The listener is replaced on each bind, so a click opens the bean bound most recently.
        holder.card_item_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goDetail(bean);
            }
        });

    }

}
