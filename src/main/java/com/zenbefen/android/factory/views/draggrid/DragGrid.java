/*
 * Lets a long press pick up any cell at or after Variable.MODULE_FIXED and then swaps it with each
 * cell the finger passes over, through DragAdapter.exchange. The long-press listener set in init
 * starts a drag by recording dragPosition and setting isDragging. While a drag is on and the
 * adapter is a DragAdapter, onTouchEvent consumes move, up and cancel events until the finger
 * lifts. onMeasure makes the grid report the height of all its rows.
 */
package com.zenbefen.android.factory.views.draggrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zenbefen.android.factory.variable.Variable;

/**
 * “我的应用”宫格：长按后拖动换位（前 Variable.MODULE_FIXED 个固定不动），高度按内容撑开
 */
public class DragGrid extends GridView {
    private int columns = 4;
    private int dragPosition = AdapterView.INVALID_POSITION;
    private boolean isDragging = false;

    public DragGrid(Context context) {
        super(context);
        init();
    }

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Long presses on the fixed leading cells return false, so no drag starts and the
                // press stays unhandled.
                if (position < Variable.MODULE_FIXED) {
                    return false;
                }
                dragPosition = position;
                isDragging = true;
                // Stops a scrolling parent from taking over the gesture during the drag; this is
                // released again on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
        });
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public int getColumns() {
        return columns;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isDragging && getAdapter() instanceof DragAdapter) {
            DragAdapter adapter = (DragAdapter) getAdapter();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                    // The item moves one target at a time. With MODULE_FIXED 2, dragging from 5
                    // onto 3 exchanges 5 and 3 and sets dragPosition to 3, so the next swap starts
                    // from 3. Empty space, fixed cells and the current cell cause no swap.
                    if (position != AdapterView.INVALID_POSITION && position >= Variable.MODULE_FIXED
                            && position != dragPosition) {
                        adapter.exchange(dragPosition, position);
                        dragPosition = position;
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Up and cancel both end the drag, so an interrupted gesture also resets the
                    // state.
                    isDragging = false;
                    dragPosition = AdapterView.INVALID_POSITION;
                    adapter.setShowDropItem(true);
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return true;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits in the measure spec's size bits. AT_MOST lets the GridView
        // measure every row, so it takes its full content height instead of scrolling inside its
        // parent.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
