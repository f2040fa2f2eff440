/*
 * Fills a headline news card. After the base setData, it applies the card frame, the padding, and
 * the title and brief for this style, and it may load a module label icon. A click anywhere on the
 * card layout then opens the item's detail.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcard.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.CardModuleUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.ConvertUtils;

/**
 * 首卡新闻  (融媒体)
 */
public class CardItemView5 extends BaseCardItemView {
    /**
     * Style id, used both as an argument to the CardItemUIUtil calls and as the prefix of config
     * keys such as 5/showLogoImage.
     */
    private int cssid = 5;

    public CardItemView5(Context context) {
        super(context);
        init();
    }

    public static CardItemView5 getInstance(Context context) {
        return new CardItemView5(context);
    }

    private void init() {
        View toplineview = mInflater.inflate(R.layout.home_cardnew_topline, null);
        addView(toplineview);
        View view = mInflater.inflate(R.layout.home_cardnew_5, null);
        addView(view);
        View baselineview = mInflater.inflate(R.layout.home_cardnew_baseline, null);
        addView(baselineview);
        View spce = mInflater.inflate(R.layout.home_cardnew_space, null);
        addView(spce);
    }

    @Override
    public void setData(final CardItemViewHolder holder, final CardItemBean bean) {
        super.setData(holder, bean);
        CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, isInnerTip, card_content_side_distance, isLast);
        CardItemUIUtil.setViewPadding(cssid, holder, isInnerTip, card_content_top_distance, card_content_side_distance);
        CardItemUIUtil.setCardTitleBrief(cssid, listStyleSet, holder, false,
                bean.getTitle(), bean.getBrief(), false, bean.isAD());
        //角标
        if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValueByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/showLogoImage", "showLogoImage", "1"))) {
            //角标
            CardModuleUtil.getModuleLabModuleResource(mContext, bean.getModule_id(), holder.mark_icon);
        }
        // A click on the card layout opens the bean's detail, whether or not a label icon was
        // loaded. The icon is fetched by the bean's module id only when the showLogoImage setting,
        // read for this style with the default "1", converts to true.
        holder.card_item_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goDetail(bean);
            }
        });
    }
}
