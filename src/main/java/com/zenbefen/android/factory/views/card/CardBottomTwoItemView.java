/*
 * Second variant of the more/change button row, using an alternative bottom layout. It keeps the
 * top and base lines that base setData sets by position. Padding comes from CardItemUIUtil on a
 * white background, depending on the inner-border flag. Both buttons get the same light fill and
 * keep their layout text and icons. Clicks are wired as in CardBottomItemView.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcard.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;

public class CardBottomTwoItemView extends BaseCardItemView {

    public CardBottomTwoItemView(Context context) {
        super(context);
        init();
    }

    public static CardBottomTwoItemView getInstance(Context context) {
        // Built with the application context, as in CardBottomItemView.
        return new CardBottomTwoItemView(context.getApplicationContext());
    }


    private void init() {

        View toplineview = mInflater.inflate(R.layout.home_cardnew_topline, null);
        addView(toplineview);
        View view = mInflater.inflate(R.layout.home_cardnew_change_boottom_layout2, null);
        addView(view);
        View baselineview = mInflater.inflate(R.layout.home_cardnew_baseline, null);
        addView(baselineview);

        // Hidden here; base setData shows it only under the last item.
        View spce = mInflater.inflate(R.layout.home_cardnew_space, null);
        spce.setVisibility(GONE);
        addView(spce);
    }

    @Override
    public void setData(final CardItemViewHolder holder, final CardItemBean bean) {
        super.setData(holder, bean);

        // Padding follows the inner-border flag through CardItemUIUtil, not the fixed
        // top-and-sides padding used by CardBottomItemView.
        CardItemUIUtil.setViewPadding(Color.WHITE, holder, isInnerTip, card_content_top_distance, card_content_side_distance);
        ThemeUtil.setSolideBg(holder.card_to_more_link, Color.parseColor("#f6f7f9"), Util.toDip(2.0f));
        ThemeUtil.setSolideBg(holder.card_to_change_data_layout, Color.parseColor("#f6f7f9"), Util.toDip(2.0f));

        if (bean != null) {
            Util.setVisibility(holder.card_to_change_data_layout, ConvertUtils.toBoolean(bean.getShowChange()) ? VISIBLE : INVISIBLE);
            // Visibility is set on the more button itself, not on its layout. INVISIBLE keeps its
            // space either way.
            Util.setVisibility(holder.card_to_more_link, !ConvertUtils.toBoolean(bean.getShowMore()) ? INVISIBLE : VISIBLE);

            holder.card_to_more_link.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    goDetailByMore(bean.getMore_link());
                }
            });
            holder.card_to_change_data.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // Posts the bean as a "change" event under the module sign for listeners to
                    // reload the block.
                    EventUtil.getInstance().post(sign, "change", bean);
                }
            });
        }
    }
}
