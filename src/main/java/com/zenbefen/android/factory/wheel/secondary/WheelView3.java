/*
 * Wheel that differs from WheelView only in which onChanged overload it calls. Passing itself as
 * WheelView3 lets a listener shared by several wheels handle this kind separately.
 */
package com.zenbefen.android.factory.wheel.secondary;

import android.content.Context;
import android.util.AttributeSet;

import com.zenbefen.android.factory.wheel.OnWheelChangedListener;
import com.zenbefen.android.factory.wheel.WheelView;

/**
 * 地址选择所用的滚轮，选中项变化回调 onChanged(WheelView3, ...)
 */
public class WheelView3 extends WheelView {

    public WheelView3(Context context) {
        super(context);
    }

    public WheelView3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void notifyChangingListeners(int oldValue, int newValue) {
        // getChangingListeners hands back a copy, so a listener may register others during this
        // loop.
        for (OnWheelChangedListener listener : getChangingListeners()) {
            listener.onChanged(this, oldValue, newValue);
        }
    }
}
