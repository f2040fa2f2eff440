/*
 * Shows a horizontally scrolling strip of picture items inside a card. The constructor inflates
 * the card's fixed rows. initView then finds the RecyclerView in the holder's view and gives it a
 * new Card_40Adapter, a horizontal LinearLayoutManager and a spacing decoration. setData styles
 * the card and refills that adapter from the bean's child data. The list is filled only when
 * initView has run first, because the adapter field stays null until then.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenbefen.android.factory.adapter.CardListTypeTwoAdapter;
import com.zenbefen.android.factory.adapter.Card_40Adapter;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.modcard.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;

import net.tsz.afinal.db.FinalDb;

/**
 * 横向滑动 （混合ModuleDetail内容）
 */
public class CardItemView40 extends BaseCardItemView {
    /**
     * Style id passed to CardItemUIUtil so it applies the settings for this card type.
     */
    private int cssid = 40;

    private RecyclerView card_rv;
    private Card_40Adapter card_40Adapter;

    public CardItemView40(Context context) {
        super(context);
        init();
    }

    public static CardItemView40 getInstance(Context context) {
        return new CardItemView40(context);
    }

    private void init() {
        // The four inflated rows are added in order: the top line, the card body that holds
        // card_rv, the baseline, then the spacer.
        View toplineview = mInflater.inflate(R.layout.home_cardnew_topline, null);
        addView(toplineview);
        View view = mInflater.inflate(R.layout.home_cardnew_40, null);
        addView(view);
        View baselineview = mInflater.inflate(R.layout.home_cardnew_baseline, null);
        addView(baselineview);
        View spce = mInflater.inflate(R.layout.home_cardnew_space, null);
        addView(spce);
    }

    @Override
    public void initView(int position, CardListTypeTwoAdapter adapter, final CardItemViewHolder holder, View convertView, FinalDb fdb) {
        super.initView(position, adapter, holder, convertView, fdb);
        card_rv = (RecyclerView) convertView.findViewById(R.id.card_rv);
        card_40Adapter = new Card_40Adapter(mContext);
        card_rv.setAdapter(card_40Adapter);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        card_rv.setLayoutManager(manager);
        //添加左右间距
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Spacing depends on the adapter position. The first item gets 10dp on the left,
                // each item but the last gets 5dp on the right, and the last gets 10dp on the
                // right. With three items, item 0 is 10/5, item 1 is 0/5 and item 2 is 0/10. A
                // single item gets 10dp on both sides.
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.left = SizeUtils.dp2px(10);
                }
                if (parent.getChildAdapterPosition(view) < parent.getAdapter().getItemCount() - 1) {
                    outRect.right = SizeUtils.dp2px(5);
                } else {
                    outRect.right = SizeUtils.dp2px(10);
                }
            }
        };
        card_rv.addItemDecoration(itemDecoration);
    }

    @Override
    public void setData(final CardItemViewHolder holder, final CardItemBean bean) {
        super.setData(holder, bean);
        CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, true, card_content_side_distance, isLast);
        CardItemUIUtil.setReadedText(mContext, holder.card_title_tv, itemBean, false);
        //数据
        if (card_40Adapter != null) {
            // The adapter is cleared before appending, so a reused view does not keep the previous
            // bean's items.
            card_40Adapter.clearData();
            card_40Adapter.appendData((ArrayList) bean.getChilds_data());
            // A tap on an item opens the tapped picture through goDetailByPicItem.
            card_40Adapter.setOnItemClickListener(new Card_40Adapter.OnItemClickListener() {
                @Override
                public void setOnItemClickListener(CardPicBean cardPicBean) {
                    goDetailByPicItem(cardPicBean);
                }
            });
        }
    }
}
