/*
 * Grid card with the same flow as CardItemView22, but under cssid 23. It reads the column count,
 * spacing and spacing color before checking for children. It then binds a CardGrid_22_23Adapter
 * over the child pictures, and a cell tap opens that child's detail page. With no children it
 * still updates the config fields but leaves the grid untouched.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.zenbefen.android.factory.adapter.CardGrid_22_23Adapter;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.modcard.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import java.util.List;

/**
 * 九宫格
 */
public class CardItemView23 extends BaseCardItemView {

    private int cssid = 23;
    /**
     * Recomputed from configuration on every bind, even when the bean has no children.
     */
    private int gridColumn;
    private int horizontalSpacing;
    private int verticalSpacing;
    private int spacingColor;

    public CardItemView23(Context context) {
        super(context);
        init();
    }

    public static CardItemView23 getInstance(Context context) {
        return new CardItemView23(context);
    }

    private void init() {
        // 不用每次都在onbindviewholder中进行初始化 只初始化一次
        View toplineview = mInflater.inflate(R.layout.home_cardnew_topline, null);
        addView(toplineview);

        View view = mInflater.inflate(R.layout.home_cardnew_8_22_23_25, null);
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
        // Keys are prefixed with this card's cssid, for example "23/gridColumn", falling back to
        // "gridColumn" and then 2. The spacings are converted from dp with Util.toDip, and the
        // color defaults to white.
        gridColumn = ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/gridColumn", "gridColumn", 2);
        horizontalSpacing = Util.toDip(ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/horizontalSpacing", "horizontalSpacing", 2));
        verticalSpacing = Util.toDip(ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/verticalSpacing", "verticalSpacing", 2));
        spacingColor = ConfigureUtils.getMultiColorByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/spacingColor", "spacingColor", "#ffffff");
        final List<CardPicBean> picbean = bean.getChilds_data();
        // Exits after the config fields are updated but before the adapter or any listener is set.
        if (picbean == null || picbean.size() <= 0) {
            return;
        }
        // Column count and horizontal spacing must match what the grid is given below, since the
        // adapter receives the same values.
        CardGrid_22_23Adapter gAdapter = new CardGrid_22_23Adapter(mContext, module_data, picbean, gridColumn, cardWidth, horizontalSpacing, cssid);
        holder.card_gridview.setBackgroundColor(spacingColor);
        holder.card_gridview.setBackgroundColor(spacingColor);
        holder.card_gridview.setNumColumns(gridColumn);
        holder.card_gridview.setAdapter(gAdapter);
        holder.card_gridview.setHorizontalSpacing(horizontalSpacing);
        holder.card_gridview.setVerticalSpacing(verticalSpacing);
        holder.card_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each click reads the list captured at bind time, at the tapped position.
                CardPicBean bean = picbean.get(position);
                goDetailByPicItem(bean);
            }
        });

    }


}
