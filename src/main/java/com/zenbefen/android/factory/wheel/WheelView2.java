/*
 * Behaves exactly like WheelView except for notification: it walks the copied listener list and
 * calls the onChanged overload for WheelView2, so a shared listener can tell this wheel apart from
 * the other kinds.
 */
package com.zenbefen.android.factory.wheel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 滚轮选择器（第二种），选中项变化回调 onChanged(WheelView2, ...)
 */
public class WheelView2 extends WheelView {

    public WheelView2(Context context) {
        super(context);
    }

    public WheelView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : getChangingListeners()) {
            listener.onChanged(this, oldValue, newValue);
        }
    }
}
