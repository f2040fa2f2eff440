/*
 * Shows picture cards in a RecyclerView, each with a title and an image sized from Variable.WIDTH,
 * and reports taps to a listener. The size is computed once in the constructor and applied both
 * when an item view is created and on every bind.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.modcard.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class Card_40Adapter extends RecyclerView.Adapter<RVBaseViewHolder> {
    private Context context;
    private List items = new ArrayList();
    private int index_pic_width, index_pic_height;

    public Card_40Adapter(Context context) {
        this.context = context;
        // Example: with Variable.WIDTH 1000, the width is (int) 386.6 = 386 and the height is
        // (int) (386 × 0.517) = (int) 199.562 = 199.
        index_pic_width = (int) (Variable.WIDTH * 0.3866);
        index_pic_height = (int) (index_pic_width * 0.517);
    }

    /**
     * The listener is read when a tap happens, not at bind time, so a listener set after binding
     * still gets taps. With no listener set, taps do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void appendData(ArrayList list) {
        // The list must not be null, since addAll throws NullPointerException on null. New items
        // go at the end and the whole list refreshes.
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_40_item, parent, false);
        view.getLayoutParams().width = index_pic_width;
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        // Items are cast to CardPicBean, so only that type may be appended.
        final CardPicBean cardPicBean = (CardPicBean) items.get(position);
        holder.retrieveView(R.id.card_index_pic_iv).getLayoutParams().width = index_pic_width;
        holder.retrieveView(R.id.card_index_pic_iv).getLayoutParams().height = index_pic_height;
        holder.setTextView(R.id.card_title_tv, cardPicBean.getTitle());
        holder.setImageView(R.id.card_index_pic_iv, cardPicBean.getUrl(), index_pic_width, index_pic_height);
        // A new listener is set on every bind and captures this row's bean, so a recycled view
        // reports the bean it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.setOnItemClickListener(cardPicBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public interface OnItemClickListener {
        void setOnItemClickListener(CardPicBean bean);
    }
}
