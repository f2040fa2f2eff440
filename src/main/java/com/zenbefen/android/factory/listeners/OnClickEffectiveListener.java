/*
 * Click listener that passes a click to onClickEffective only when the previous accepted click is
 * at least 500 ms old.
 */
package com.zenbefen.android.factory.listeners;

import android.view.View;

/**
 * 过滤快速重复点击的点击监听，有效点击才回调 onClickEffective
 */
public abstract class OnClickEffectiveListener implements View.OnClickListener {

    private static final long MIN_CLICK_DELAY_TIME = 500;
    /**
     * This field is static, so every instance shares one throttle window, even across different
     * buttons.
     */
    private static long lastClickTime = 0;

    public abstract void onClickEffective(View v);

    @Override
    public void onClick(View v) {
        if (!isFastDoubleClick()) {
            onClickEffective(v);
        }
    }

    /**
     * 距上次点击不足 MIN_CLICK_DELAY_TIME 毫秒为快速点击
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A negative gap, from a clock set back, counts as slow and resets the stored time.
        if (timeD >= 0 && timeD < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
