/*
 * Binds TagBean names into compact grid cells for a tab editor with layout tab_drag_item3. Font
 * size shrinks with name length, and an add icon is shown when the list is not in drag mode. In
 * drag mode index 0 is pinned: it is drawn in the color passed to setParams, has no delete button,
 * and moveLimit reports any move from or to it. Clicks, long presses, delete taps and touch-down
 * go to the base class listener when present.
 */
package com.zenbefen.android.factory.views.tab;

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

public class TabDragRecycleStyle3Adapter extends DragBaseRecyclerAdapter {

    /**
     * Chooses between the sortable list, which pins index 0 and hides add icons, and the non-drag
     * list, which shows an add icon on every cell.
     */
    private boolean isDrag;

    public TabDragRecycleStyle3Adapter(List<TagBean> items) {
        this(items, true);
    }

    public TabDragRecycleStyle3Adapter(List<TagBean> items, boolean isDrag) {
        super(items);
        res = R.layout.tab_drag_item3;
        this.isDrag = isDrag;
    }

    public TabDragRecycleStyle3Adapter(List<TagBean> items, int res, boolean isDrag) {
        super(items);
        this.res = res;
        this.isDrag = isDrag;
    }

    /**
     * Text color for the pinned first cell. It stays 0, a fully transparent color, unless
     * setParams is called before binding.
     */
    private int main_color;

    public void setParams(int main_color) {
        this.main_color = main_color;
    }


    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // mContext is set from the parent before the layout is inflated.
        this.mContext = parent.getContext();
        View itemView = LayoutInflater.from(mContext)
                .inflate(res, parent, false);
        return new TabViewHolder(itemView);
    }

    @Override
    public void bindView(final DragBaseViewHolder dragBaseViewHolder, final int position) {
        final TabViewHolder holder = (TabViewHolder) dragBaseViewHolder;
        final TagBean bean = (TagBean) items.get(position);

        // Unlike the other styles, no background is set here, so the layout's own background
        // remains for every cell.
        if (isDrag && position == 0) {
            holder.titleTv.setTextColor(main_color);
            Util.setVisibility(holder.deleteImg, View.GONE);
        } else {
            holder.titleTv.setTextColor(0xFF999999);
            Util.setVisibility(holder.deleteImg, showDelete ? View.VISIBLE : View.GONE);
        }
        if (isDrag) {
            Util.setVisibility(holder.addImg, View.GONE);
        } else {
            Util.setVisibility(holder.addImg, View.VISIBLE);
        }

        // Size steps down with name length: "AB" gets 15, "ABC" gets 12, and any name of four or
        // more characters gets 10. A null name would throw here.
        if (bean.getName().length() <= 2) {
            holder.titleTv.setTextSize(15);
        } else if (bean.getName().length() == 3) {
            holder.titleTv.setTextSize(12);
        } else {
            holder.titleTv.setTextSize(10);
        }

        holder.titleTv.setText(bean.getName());

        // The delete tap reports the bound position and bean, both fixed at bind time.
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
                // False leaves the long press unconsumed so a click can still follow.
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
                // Touch-down passes the holder to the listener. Returning false keeps click and
                // long-click handling alive.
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
        // Any move touching index 0 is reported, so the first tab keeps its place.
        return fromPosition == 0 || toPosition == 0;
    }

    class TabViewHolder extends DragBaseViewHolder {

        public View itemView;
        public TextView titleTv;
        public ImageView deleteImg;
        public ImageView addImg;

        public TabViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // Params come from inflating with a parent. Each cell is a quarter of Variable.WIDTH
            // minus 15 dp wide and 42 dp high, shorter than the 50 dp of the other styles.
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            lp.width = Variable.WIDTH / 4 - Util.toDip(15);
            lp.height = Util.toDip(42);
            itemView.setLayoutParams(lp);
            titleTv = itemView.findViewById(R.id.item_text);
            deleteImg = itemView.findViewById(R.id.item_del);
            addImg = itemView.findViewById(R.id.item_add);
        }
    }
}
