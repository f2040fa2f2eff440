/*
 * Builds the style 32 card: a title and brief next to a thumbnail sized from the screen width,
 * plus a bottom comment row and subscription logo. The constructor stacks top line, body, base
 * line and spacer layouts. setData computes the thumbnail size, applies the shared styling and
 * text, loads the image at that size, forces the image view to the same size, and routes clicks to
 * goDetail.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcard.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

public class CardItemView32 extends BaseCardItemView {


    private int cssid = 32;

    private int index_pic_width;//首图宽度
    private int index_pic_height;//首图高度

    public CardItemView32(Context context) {
        super(context);
        init();
    }

    public static CardItemView32 getInstance(Context context) {
        return new CardItemView32(context);
    }


    private void init() {
        View toplineview = mInflater.inflate(R.layout.home_cardnew_topline, null);
        addView(toplineview);

        View view = mInflater.inflate(R.layout.home_cardnew_32, null);
        addView(view);

        View baselineview = mInflater.inflate(R.layout.home_cardnew_baseline, null);
        addView(baselineview);

        View spce = mInflater.inflate(R.layout.home_cardnew_space, null);
        addView(spce);
    }

    @Override
    public void setData(final CardItemViewHolder holder, final CardItemBean bean) {
        super.setData(holder, bean);

        // The thumbnail is a third of Variable.WIDTH, with height width / 1.78. For example, WIDTH
        // 1080 gives 356 (from 356.4), then 356 / 1.78 = 200, so the image is 356 x 200.
        index_pic_width = (int) (Variable.WIDTH * 0.33);
        index_pic_height = (int) (index_pic_width / 1.78);
        // setCardBaseView gets a literal true, while setViewPadding on the next line gets the
        // inherited isInnerTip.
        CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, true, card_content_side_distance, isLast);
        CardItemUIUtil.setViewPadding(cssid, holder, isInnerTip, card_content_top_distance, card_content_side_distance);

        CardItemUIUtil.setReadedText(mContext, holder.card_title_tv, itemBean, false);
        CardItemUIUtil.seBottomCommentView(mContext, cssid, listStyleSet, holder, bean);
        CardItemUIUtil.setCardTitleBrief(cssid, listStyleSet, holder, true, bean.getTitle(), bean.getBrief(), false, false);

        // Items without an index picture pass a null url.
        CardItemUIUtil.setIndexImage(true, mContext, cssid, listStyleSet, null, holder.card_index_img, bean.getIndexpic() != null ? bean.getIndexpic().getUrl() : null, index_pic_width, index_pic_height, ImageLoaderUtil.loading_50, this);
        // The params are changed in place without setLayoutParams, so the new size applies at the
        // view's next layout pass.
        holder.card_index_img.getLayoutParams().width = index_pic_width;
        holder.card_index_img.getLayoutParams().height = index_pic_height;


        // Logo and name come from the inherited itemBean, not the bean parameter.
        CardItemUIUtil.setSubscribleLogo(mContext, holder, itemBean.getSubscribe_logo(), itemBean.getSubscribe_name());

        // The listener is replaced on each bind, so a click opens the bean bound most recently.
        holder.card_item_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goDetail(bean);
            }
        });


    }

}
