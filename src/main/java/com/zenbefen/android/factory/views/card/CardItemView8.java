/*
 * Lays out a bean's child pictures as a grid inside a card. setModuleDate reads an optional
 * columns-per-row setting from the module data. setData chooses the column count from the item
 * count unless that setting overrides it, then derives the row count. It builds a
 * CardGrid_8Adapter and sets the grid's height explicitly so every row fits. A tap opens the
 * picture at the tapped position.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.adapter.CardGrid_8Adapter;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.modcard.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 矩阵式图片
 */
public class CardItemView8 extends BaseCardItemView {
    private int cssid = 8;

    public CardItemView8(Context context) {
        super(context);
        init();
    }

    public static CardItemView8 getInstance(Context context) {
        return new CardItemView8(context);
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
    public void setModuleDate(Map<String, String> module_data) {
        super.setModuleDate(module_data);
        // A result of zero leaves setData's own column choice in place; any other value replaces
        // it.
        appModelListNumberOfLines = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/appModelListNumberOfLines", ""));

    }

    //每行展示个数
    private int appModelListNumberOfLines;

    @Override
    public void setData(CardItemViewHolder holder, CardItemBean bean) {
        super.setData(holder, bean);
        CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, isInnerTip, card_content_side_distance, isLast);
        CardItemUIUtil.setViewPadding(cssid, holder, isInnerTip, card_content_top_distance, card_content_side_distance);
        final ArrayList<CardPicBean> picbean = (ArrayList<CardPicBean>) bean.getChilds_data();
        // When there are no child pictures, the card keeps only its frame and padding, and the
        // grid is left untouched.
        if (picbean == null || picbean.size() == 0) {
            return;
        }
        int row_count;
        int modelsize = picbean.size();
        // Columns are chosen by item count. Multiples of five use 5 columns. Up to four items use
        // one column per item. Six items use 3, because five is already a multiple of five. Seven
        // or more use 4. So 10 items give 5 columns, 3 give 3, 6 give 3 and 9 give 4.
        int column = 4;
        if (modelsize % 5 == 0) {
            column = 5;
        } else if (modelsize <= 4) {
            column= picbean.size();
        } else if (4 < modelsize && modelsize < 7) {
            column = 3;
        } else if (modelsize >= 7) {
            column = 4;
        }
        if (appModelListNumberOfLines != 0) {
            column = appModelListNumberOfLines;
        }

        // Rows round up. For example, 9 items in 4 columns give 9/4 = 2 full rows plus one partial
        // row, so 3 rows.
        if (picbean.size() % column == 0) {
            row_count = picbean.size() / column;
        } else {
            row_count = picbean.size() / column + 1;
        }


        int titleFootHeight = Util.toDip(ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/titleFootHeight", "titleFootHeight", 5));
        CardGrid_8Adapter mCardModuleAdapter = new CardGrid_8Adapter(mContext, module_data, row_count, column, cardWidth, moduleIconPercent, cssid, false);
        mCardModuleAdapter.appendData(picbean);
        holder.card_gridview.setNumColumns(column);
        holder.card_gridview.setAdapter(mCardModuleAdapter);
        int grid_height = 0;
        if (grid_height == 0) {
            // Each row takes the adapter's item height plus the titleFootHeight gap. That gap is
            // read for this style with a default of 5 and converted by Util.toDip. Three rows of
            // 100px items with a 10px gap give 330px.
            grid_height = (mCardModuleAdapter.getItemLayoutHeight() + titleFootHeight) * row_count;
        }
        RelativeLayout.LayoutParams layoutpar = (RelativeLayout.LayoutParams) holder.card_gridview.getLayoutParams();
        layoutpar.height = grid_height;
        holder.card_gridview.setLayoutParams(layoutpar);
        holder.card_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CardPicBean bean = picbean.get(position);
                goDetailByPicItem(bean);
            }
        });
    }
}
