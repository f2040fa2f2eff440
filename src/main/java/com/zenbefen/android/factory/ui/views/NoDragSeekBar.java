/*
 * A SeekBar whose touch handling can be switched off at runtime by a flag; setting progress from
 * code is unaffected.
 */
package com.zenbefen.android.factory.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 可禁止拖动的进度条
 */
public class NoDragSeekBar extends SeekBar {

    private boolean dragEnable = true;

    public NoDragSeekBar(Context context) {
        super(context);
    }

    public NoDragSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoDragSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDragEnable(boolean dragEnable) {
        this.dragEnable = dragEnable;
    }

    public boolean getDragEnable() {
        return dragEnable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the gesture unconsumed, so the thumb does not move and no further
        // events of that gesture reach this bar.
        if (!dragEnable) {
            return false;
        }
        return super.onTouchEvent(event);
    }
}
