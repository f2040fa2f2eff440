/*
 * Binds TagBean names into fixed-size grid cells for a drag-to-reorder tab editor, using listener,
 * items, showDelete and res from DragBaseRecyclerAdapter. In drag mode the first cell is pinned.
 * It is drawn in red without a delete button, and moveLimit reports any move from or to index 0.
 * Clicks, long presses, delete taps and touch-down events are all forwarded to the base class
 * listener when one is set.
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
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recycledrag.DragBaseRecyclerAdapter;
import com.zenbefen.android.factory.views.recycledrag.DragBaseViewHolder;

import java.util.List;

public class TabDragRecycleAdapter extends DragBaseRecyclerAdapter {

    /**
     * When false, position 0 is styled like any other cell. moveLimit still reports moves touching
     * index 0.
     */
    private boolean isDrag;

    public TabDragRecycleAdapter(List<TagBean> items) {
        this(items, true);
    }

    public TabDragRecycleAdapter(List<TagBean> items, boolean isDrag) {
        super(items);
        res = R.layout.tab_drag_item;
        this.isDrag = isDrag;
    }

    public TabDragRecycleAdapter(List<TagBean> items, int res, boolean isDrag) {
        super(items);
        this.res = res;
        this.isDrag = isDrag;
    }


    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is kept in mContext for use beyond this inflation.
        this.mContext = parent.getContext();
        View itemView = LayoutInflater.from(mContext)
                          .inflate(res, parent, false);
        return new TabViewHolder(itemView);
    }

    @Override
    public void bindView(final DragBaseViewHolder dragBaseViewHolder, final int position) {
        final TabViewHolder holder = (TabViewHolder) dragBaseViewHolder;
        final TagBean bean = (TagBean) items.get(position);

        // Pinned first cell: red text, no background and never a delete button, even when
        // showDelete is on.
        if (isDrag && position == 0) {
            holder.titleTv.setTextColor(Color.RED);
            holder.titleTv.setBackgroundColor(Color.TRANSPARENT);
            Util.setVisibility(holder.deleteImg, View.GONE);
        } else {
            holder.titleTv.setTextColor(0xFF999999);
            holder.titleTv.setBackgroundResource(R.drawable.sort_item_bg);
            Util.setVisibility(holder.deleteImg, showDelete ? View.VISIBLE : View.GONE);
        }

        holder.titleTv.setText(bean.getName());

        // The position is captured at bind time, so the listener gets the index the cell had when
        // it was last bound.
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
                // Returning false leaves the long press unconsumed, so the click listener may
                // still fire afterwards.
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
                // Only ACTION_DOWN is forwarded, handing the holder to the listener. Returning
                // false lets click and long-click handling continue.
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
        // True when either end is index 0, which marks every move touching the pinned first cell
        // as limited.
        return fromPosition == 0 || toPosition == 0;
    }

    class TabViewHolder extends DragBaseViewHolder {

        public View itemView;
        public TextView titleTv;
        public ImageView deleteImg;

        public TabViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // The params exist because inflate was given the parent. Width is a quarter of
            // Variable.WIDTH minus 15 dp. For example, WIDTH 1080 with Util.toDip(15) giving 45
            // yields 225 pixels.
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            lp.width = Variable.WIDTH / 4 - Util.toDip(15);
            lp.height = Util.toDip(50);
            itemView.setLayoutParams(lp);
            titleTv = itemView.findViewById(R.id.item_text);
            deleteImg = itemView.findViewById(R.id.item_del);
        }
    }
}
