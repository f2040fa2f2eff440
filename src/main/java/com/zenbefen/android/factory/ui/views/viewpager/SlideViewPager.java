/*
 * A ViewPager that inspects each touch before normal dispatch. On the first touch down it asks its
 * ancestors not to intercept the gesture and notifies the listener. On up or cancel it releases
 * that request and notifies again. The event is then always passed to the normal ViewPager
 * dispatch.
 */
package com.zenbefen.android.factory.ui.views.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 轮播图用的 ViewPager：把按下、抬起通知出去（用于暂停和恢复自动轮播），并阻止父列表在横滑时拦截
 */
public class SlideViewPager extends ViewPager {

    public interface OnDispatchTouchEventListener {
        void onTouchDown();

        void onTouchUp();
    }

    private OnDispatchTouchEventListener mListener;

    public SlideViewPager(Context context) {
        super(context);
    }

    public SlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDispatchTouchEventListener(OnDispatchTouchEventListener listener) {
        mListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getAction is compared raw, so secondary-pointer downs and ups carry index bits and match
        // neither case. Only the first finger down and the final up or cancel trigger the
        // callbacks.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mListener != null) {
                    mListener.onTouchDown();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                if (mListener != null) {
                    mListener.onTouchUp();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
