/*
 * Stack card: after the shared base styling and padding for cssid 19, all content filling is
 * delegated to CardSpecialUtil.getStackData, which receives the module data and the holder.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.modcard.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.CardSpecialUtil;

/**
 * stack卡片
 */
public class CardItemView19 extends BaseCardItemView {

    /**
     * Style key passed to the CardItemUIUtil helpers to choose the look and padding for this card
     * type.
     */
    private int cssid = 19;

    public CardItemView19(Context context) {
        super(context);
        init();
    }

    public static CardItemView19 getInstance(Context context) {
        return new CardItemView19(context);
    }

    private void init() {
        // 不用每次都在onbindviewholder中进行初始化 只初始化一次
        View toplineview = mInflater.inflate(R.layout.home_cardnew_topline, null);
        addView(toplineview);

        View view = mInflater.inflate(R.layout.home_cardnew_19, null);
        addView(view);

        View baselineview = mInflater.inflate(R.layout.home_cardnew_baseline, null);
        addView(baselineview);

        View spce = mInflater.inflate(R.layout.home_cardnew_space, null);
        addView(spce);

    }// end init

    @Override
    public void setData(final CardItemViewHolder holder, final CardItemBean bean) {
        super.setData(holder, bean);

        // UI设置显示
        CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, isInnerTip, card_content_side_distance, isLast);
        // 设置padding
        CardItemUIUtil.setViewPadding(cssid, holder, isInnerTip, card_content_top_distance, card_content_side_distance);
        // Runs after padding is applied. The card's content comes only from this call, using
        // module_data set by super.setData.
        CardSpecialUtil.getStackData(mContext, module_data, holder);
    }


}
