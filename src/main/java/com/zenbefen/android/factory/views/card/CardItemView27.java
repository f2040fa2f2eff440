/*
 * Renders a card that lays out child pictures in a grid, two columns by default. setData sets a
 * fixed card padding, hides the base line and reads the column count and vertical spacing from
 * configuration, while the horizontal gap stays at Util.toDip(5). It binds the children to
 * holder.card_gridview through a CardGrid_27Adapter sized to the screen width minus that padding.
 * Tapping a cell opens that child's detail.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.zenbefen.android.factory.adapter.CardGrid_27Adapter;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.modcard.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import java.util.List;

/**
 * cssid =27 一行2 个大图
 */
public class CardItemView27 extends BaseCardItemView {

    private int cssid = 27;

    private int gridColumn,horizontalSpacing,verticalSpacing;

    public CardItemView27(Context context) {
        super(context);
        init();
    }

    public static CardItemView27 getInstance(Context context) {
        return new CardItemView27(context);
    }

    private void init() {
        View toplineview = mInflater.inflate(R.layout.home_cardnew_topline, null);
        addView(toplineview);
        View view = mInflater.inflate(R.layout.home_cardnew_27, null);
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

        // Left 13 plus right 10 equals the 23 subtracted from Variable.WIDTH below, so the
        // adapter's width matches the space inside this padding.
        holder.card_item_layout.setPadding(Util.toDip(13), Util.toDip(10), Util.toDip(10), 0);
        holder.mCardBaseLine.setVisibility(View.GONE);

        // Defaults are 2 columns and a vertical spacing of 10 before Util.toDip; horizontal
        // spacing is not read from configuration.
        gridColumn = ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/gridColumn", "gridColumn", 2);
        horizontalSpacing =  Util.toDip(5);
        verticalSpacing =  Util.toDip(ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/verticalSpacing", "verticalSpacing", 10));
        final List<CardPicBean> picbean = bean.getChilds_data();
        // With a null or empty child list the grid is left as it was.
        if (picbean != null && picbean.size() > 0) {
            CardGrid_27Adapter gAdapter = new CardGrid_27Adapter(mContext, module_data, picbean, gridColumn,  Variable.WIDTH - Util.toDip(23), verticalSpacing, horizontalSpacing, cssid);
            holder.card_gridview.setNumColumns(gridColumn);
            holder.card_gridview.setAdapter(gAdapter);
            holder.card_gridview.setHorizontalSpacing(horizontalSpacing);
            holder.card_gridview.setVerticalSpacing(verticalSpacing);
            holder.card_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes picbean, the same list the adapter was built from.
                    CardPicBean bean = picbean.get(position);
                    goDetailByPicItem(bean);
                }
            });
        }
    }

}
