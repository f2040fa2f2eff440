/*
 * Lets the user reorder grid cells by long-pressing one and dragging it across the others. The
 * long-press wrapper arms drag mode and records the start position. While armed, each move onto a
 * different cell reports a from/to pair through OnChanageListener, and the new cell becomes the
 * dragged one. The last cell never starts or receives a drag. Lifting or cancelling the touch ends
 * drag mode and lets parents intercept touches again.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * 城市管理宫格：长按后拖动，经过的格子与拖动中的格子交换（最后一格“添加”不参与），交换由 OnChanageListener 完成
 */
public class WeatherDragGridView extends GridView {
    private OnChanageListener onChanageListener;
    /**
     * Set by the long-press wrapper and cleared on up or cancel; while true, onTouchEvent handles
     * moves itself.
     */
    private boolean isDrag = false;
    private int dragPosition = AdapterView.INVALID_POSITION;

    public WeatherDragGridView(Context context) {
        super(context);
    }

    public WeatherDragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherDragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnChangeListener(OnChanageListener onChanageListener) {
        this.onChanageListener = onChanageListener;
    }

    @Override
    public void setOnItemLongClickListener(final OnItemLongClickListener listener) {
        super.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemLongClick(parent, view, position, id);
                }
                // Excludes the last cell; with 6 cells, positions 0 to 4 can be dragged.
                if (position < getCount() - 1) {
                    isDrag = true;
                    dragPosition = position;
                    if (getParent() != null) {
                        // Stops an enclosing scrolling parent from taking the move events during
                        // the drag.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isDrag) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                    // Skips points between cells, the last cell and the cell already under the
                    // drag.
                    if (position != AdapterView.INVALID_POSITION && position < getCount() - 1 && position != dragPosition) {
                        if (onChanageListener != null) {
                            onChanageListener.onChange(dragPosition, position);
                        }
                        // Moving the origin after each report gives consecutive steps: dragging 0
                        // across 1 and then 2 reports (0,1) and then (1,2).
                        dragPosition = position;
                    }
                    // Consuming moves keeps the grid from scrolling while a cell is dragged.
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    isDrag = false;
                    dragPosition = AdapterView.INVALID_POSITION;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    return true;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    public interface OnChanageListener {
        /** 位置 from 的格子拖到了位置 to */
        void onChange(int from, int to);
    }
}
