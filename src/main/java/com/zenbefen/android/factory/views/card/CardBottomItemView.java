/*
 * Card row that shows a "more" button and a "change" button under a list block. The constructor
 * inflates the top line, the button layout, the base line and a hidden spacer, in that order.
 * setData first runs the base styling, then hides both lines whatever the row's position. It
 * styles the two buttons with fixed colors and right-hand 15dp icons. The more button opens the
 * bean's more link, and the change button posts a "change" event tagged with the module sign.
 * Calls must come in the same order as in BaseCardItemView.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcard.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;

public class CardBottomItemView extends BaseCardItemView {

    public CardBottomItemView(Context context) {
        super(context);
        init();
    }

    public static CardBottomItemView getInstance(Context context) {
        // Built with the application context, so navigation from this row starts from that
        // context.
        return new CardBottomItemView(context.getApplicationContext());
    }


    private void init() {

        // The order of addView sets the vertical order. The spacer starts hidden, and base setData
        // later shows it only for the last item.
        View toplineview = mInflater.inflate(R.layout.home_cardnew_topline, null);
        addView(toplineview);
        View view = mInflater.inflate(R.layout.home_cardnew_change_boottom_layout, null);
        addView(view);
        View baselineview = mInflater.inflate(R.layout.home_cardnew_baseline, null);
        addView(baselineview);

        View spce = mInflater.inflate(R.layout.home_cardnew_space, null);
        spce.setVisibility(GONE);
        addView(spce);
    }

    @Override
    public void setData(final CardItemViewHolder holder, final CardItemBean bean) {
        super.setData(holder, bean);
        // The base class shows these lines on the first and last rows; this card always hides
        // them.
        holder.mCardBaseLine.setVisibility(GONE);
        holder.mCardTopLine.setVisibility(GONE);
        // Padding on top and sides only, so the buttons sit flush with the bottom of the content
        // area.
        holder.card_item_layout.setPadding(card_content_side_distance, card_content_top_distance, card_content_side_distance, 0);
        ThemeUtil.setSolideBg(holder.card_to_more_link, Color.parseColor("#ed5565"), Util.toDip(2.0f));
        ThemeUtil.setSolideBg(holder.card_to_change_data, Color.parseColor("#a4a9ae"), Util.toDip(2.0f));

        Drawable img = mContext.getResources().getDrawable(R.drawable.card_to_more_link);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to 15dp
        // square first.
        img.setBounds(0, 0, Util.toDip(15.0f), Util.toDip(15.0f));
        holder.card_to_more_link.setCompoundDrawables(null, null, img, null);

        Drawable img2 = mContext.getResources().getDrawable(R.drawable.card_to_more_expand);
        img2.setBounds(0, 0, Util.toDip(15.0f), Util.toDip(15.0f));
        holder.card_to_change_data.setCompoundDrawables(null, null, img2, null);


        if (bean != null) {
            // INVISIBLE, not GONE, keeps the hidden button's space, so the other button does not
            // shift.
            Util.setVisibility(holder.card_to_change_data_layout, ConvertUtils.toBoolean(bean.getShowChange()) ? VISIBLE : INVISIBLE);
            Util.setVisibility(holder.card_to_more_link_layout, !ConvertUtils.toBoolean(bean.getShowMore()) ? INVISIBLE : VISIBLE);
            holder.card_to_more_link.setText(bean.getMoreText());
            holder.card_to_more_link.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    goDetailByMore(bean.getMore_link());
                }
            });
            holder.card_to_change_data.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // Listeners subscribed to this module's sign receive the bean under the
                    // "change" key and can reload the block.
                    EventUtil.getInstance().post(sign, "change", bean);
                }
            });
        }
    }
}
