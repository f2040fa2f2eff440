/*
 * Callback for selection changes; each wheel class passes itself to the overload for its own type,
 * so an implementer must provide all three.
 */
package com.zenbefen.android.factory.wheel;

import com.zenbefen.android.factory.wheel.secondary.WheelView3;

/**
 * 滚轮选中项变化的回调，三种滚轮各自回调对应的方法
 */
public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);

    void onChanged(WheelView2 wheel, int oldValue, int newValue);

    void onChanged(WheelView3 wheel, int oldValue, int newValue);
}
