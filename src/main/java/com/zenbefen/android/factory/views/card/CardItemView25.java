/*
 * Renders a card whose body is a multi-column picture grid. init stacks four layouts once per
 * view: top line, grid body, base line and spacer. setData styles the card through CardItemUIUtil
 * and reads the column count, spacings and spacing colour from the style configuration. It then
 * binds the bean's child items to holder.card_gridview through a CardGrid_25Adapter, and tapping a
 * cell opens the child at that position.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.zenbefen.android.factory.adapter.CardGrid_25Adapter;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.modcard.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import java.util.List;

/**
 * cssid =25 多列网格
 */
public class CardItemView25 extends BaseCardItemView {

    /**
     * Style id passed to every CardItemUIUtil call and used as the prefix of configuration keys
     * such as "25/gridColumn".
     */
    private int cssid = 25;

    /**
     * Recomputed on every setData call; the spacings hold values already run through Util.toDip.
     */
    private int gridColumn,horizontalSpacing,verticalSpacing;
    private int spacingColor;

    public CardItemView25(Context context) {
        super(context);
        init();
    }

    public static CardItemView25 getInstance(Context context) {
        return new CardItemView25(context);
    }

    private void init() {
        View toplineview = mInflater.inflate(R.layout.home_cardnew_topline, null);
        addView(toplineview);
        View view = mInflater.inflate(R.layout.home_cardnew_8_22_23_25, null);
        addView(view);
        View baselineview = mInflater.inflate(R.layout.home_cardnew_baseline, null);
        addView(baselineview);
        View spce = mInflater.inflate(R.layout.home_cardnew_space, null);
        addView(spce);
    }

    @Override
    public void setData(final CardItemViewHolder holder, CardItemBean bean) {
        super.setData(holder, bean);
        CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, isInnerTip, card_content_side_distance, isLast);
        CardItemUIUtil.setViewPadding(cssid, holder, isInnerTip, card_content_top_distance, card_content_side_distance);
        // The trailing arguments supply the defaults: 4 columns, spacings of 2 before conversion,
        // and white for the spacing colour.
        gridColumn = ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/gridColumn", "gridColumn", 4);
        horizontalSpacing = Util.toDip(ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/horizontalSpacing", "horizontalSpacing", 2));
        verticalSpacing = Util.toDip(ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/verticalSpacing", "verticalSpacing", 2));
        spacingColor = ConfigureUtils.getMultiColorByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/spacingColor", "spacingColor", "#ffffff");
        final List<CardPicBean> picbean = bean.getChilds_data();
        // With a null or empty child list nothing is bound, and the grid keeps its previous state.
        if (picbean != null && picbean.size() > 0) {
            CardGrid_25Adapter gAdapter = new CardGrid_25Adapter(mContext, module_data, picbean, gridColumn, cardWidth, verticalSpacing, horizontalSpacing, cssid);
            // The grid background shows through the gaps between cells, so the gaps take
            // spacingColor.
            holder.card_gridview.setBackgroundColor(spacingColor);
            holder.card_gridview.setBackgroundColor(spacingColor);
            holder.card_gridview.setNumColumns(gridColumn);
            holder.card_gridview.setAdapter(gAdapter);
            holder.card_gridview.setHorizontalSpacing(horizontalSpacing);
            holder.card_gridview.setVerticalSpacing(verticalSpacing);
            holder.card_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes picbean directly, which matches because the adapter was
                    // built over the same list.
                    CardPicBean bean = picbean.get(position);
                    goDetailByPicItem(bean);
                }
            });
        }
    }
}
