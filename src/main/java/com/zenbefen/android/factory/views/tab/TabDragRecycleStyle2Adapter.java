/*
 * Binds TagBean names into fixed-size grid cells for a drag-to-reorder tab editor, with layout
 * tab_drag_style2_item. The pinned first cell takes its text color from the configured color
 * scheme. In drag mode index 0 is pinned: no delete button, no background, and moveLimit reports
 * any move touching it. Taps, long presses, delete taps and touch-down are forwarded to the base
 * class listener when set.
 */
package com.zenbefen.android.factory.views.tab;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recycledrag.DragBaseRecyclerAdapter;
import com.zenbefen.android.factory.views.recycledrag.DragBaseViewHolder;

import java.util.List;

public class TabDragRecycleStyle2Adapter extends DragBaseRecyclerAdapter {

    private boolean isDrag;
    /**
     * Read once at construction from config_map under "attrs/colorScheme", falling back to #ff4c87
     * when no value is configured.
     */
    private int checkedColor;

    public TabDragRecycleStyle2Adapter(List<TagBean> items) {
        this(items, true);
    }

    public TabDragRecycleStyle2Adapter(List<TagBean> items, boolean isDrag) {
        super(items);
        res = R.layout.tab_drag_style2_item;
        this.isDrag = isDrag;
        checkedColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ff4c87");
    }


    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is stored in mContext before inflating.
        this.mContext = parent.getContext();
        View itemView = LayoutInflater.from(mContext)
                .inflate(res, parent, false);
        return new TabViewHolder(itemView);
    }

    @Override
    public void bindView(final DragBaseViewHolder dragBaseViewHolder, final int position) {
        final TabViewHolder holder = (TabViewHolder) dragBaseViewHolder;
        final TagBean bean = (TagBean) items.get(position);

        // Only in drag mode does index 0 get the scheme color and lose its delete button. Other
        // cells use grey text, the sort_item_bg background and showDelete.
        if (isDrag && position == 0) {
            holder.titleTv.setTextColor(checkedColor);
            holder.titleTv.setBackgroundColor(Color.TRANSPARENT);
            Util.setVisibility(holder.deleteImg, View.GONE);
        } else {
            holder.titleTv.setTextColor(0xFF999999);
            holder.titleTv.setBackgroundResource(R.drawable.sort_item_bg);
            Util.setVisibility(holder.deleteImg, showDelete ? View.VISIBLE : View.GONE);
        }

        holder.titleTv.setText(bean.getName());

        // Each listener captures position and bean at bind time, so a cell moved without rebinding
        // reports its old index.
        holder.deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.dragDelete(position, bean);
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onLongClick();
                }
                // False keeps the long press unconsumed so a following click can still be
                // delivered.
                return false;
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });

        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The holder is passed on ACTION_DOWN only, and false lets normal click handling
                // proceed.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (listener != null) {
                        listener.onTouch(holder);
                    }
                }
                return false;
            }
        });


    }

    @Override
    public void finishDrag() {
        //不需要
    }

    @Override
    public boolean moveLimit(int fromPosition, int toPosition) {
        // Reports every move that starts or ends at index 0, keeping the first tab in place.
        return fromPosition == 0 || toPosition == 0;
    }

    class TabViewHolder extends DragBaseViewHolder {

        public View itemView;
        public TextView titleTv;
        public ImageView deleteImg;

        public TabViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // Layout params come from inflating with a parent. Width is a quarter of
            // Variable.WIDTH less 15 dp, giving four cells per row, and height is 50 dp.
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            lp.width = Variable.WIDTH / 4 - Util.toDip(15);
            lp.height = Util.toDip(50);
            itemView.setLayoutParams(lp);
            titleTv = itemView.findViewById(R.id.item_text);
            deleteImg = itemView.findViewById(R.id.item_del);
        }
    }
}
