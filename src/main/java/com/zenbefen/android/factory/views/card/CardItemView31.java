/*
 * Builds the style 31 card: title and brief, a bottom comment row and the subscription logo and
 * name, with no image sizing. The constructor stacks the same four inflated layouts as the other
 * card styles. initView removes the padding around the subscription name. setData applies the
 * shared styling and text through CardItemUIUtil, then routes clicks on the card to goDetail.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.adapter.CardListTypeTwoAdapter;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcard.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;

import net.tsz.afinal.db.FinalDb;

public class CardItemView31 extends BaseCardItemView {


    private int cssid = 31;

    public CardItemView31(Context context) {
        super(context);
        init();
    }

    public static CardItemView31 getInstance(Context context) {
        return new CardItemView31(context);
    }


    private void init() {
        View toplineview = mInflater.inflate(R.layout.home_cardnew_topline, null);
        addView(toplineview);

        View view = mInflater.inflate(R.layout.home_cardnew_31, null);
        addView(view);

        View baselineview = mInflater.inflate(R.layout.home_cardnew_baseline, null);
        addView(baselineview);

        View spce = mInflater.inflate(R.layout.home_cardnew_space, null);
        addView(spce);
    }

    /**
     * super.initView runs first, and the padding is cleared afterwards. holder.subscribe_name must
     * be non-null by then, or getParent throws, and the cast requires its parent to be a
     * ViewGroup.
     */
    @Override
    public void initView(int position, CardListTypeTwoAdapter adapter, CardItemViewHolder holder, View convertView, FinalDb fdb) {
        super.initView(position, adapter, holder, convertView, fdb);
        ((ViewGroup) holder.subscribe_name.getParent()).setPadding(0, 0, 0, 0);
    }

    @Override
    public void setData(final CardItemViewHolder holder, final CardItemBean bean) {
        super.setData(holder, bean);

        // Passes a literal true where style 30 passes isInnerTip.
        CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, true, card_content_side_distance, isLast);
        // The read state is taken from the inherited itemBean field, not from the bean parameter.
        CardItemUIUtil.setReadedText(mContext, holder.card_title_tv, itemBean, false);
        CardItemUIUtil.seBottomCommentView(mContext, cssid, listStyleSet, holder, bean);
        // Title and brief come from the bean parameter. The remaining flags are fixed for this
        // style.
        CardItemUIUtil.setCardTitleBrief(cssid, listStyleSet, holder, true, bean.getTitle(), bean.getBrief(), false, false);

        // Logo and name are read from itemBean, like the read-state call above.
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
