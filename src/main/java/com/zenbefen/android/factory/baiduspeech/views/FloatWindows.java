/*
 * Manages an overlay window with two views that are never attached together: a small ball and a
 * full-width panel. Call setFloatView and setSpreadView, then show adds the ball. A tap without
 * dragging swaps the ball for the panel, closeSpreadView swaps it back, and dismiss removes
 * whichever one is attached. The isShowing and isSpread flags are the only record of what is
 * attached. Every WindowManager call catches its own failures, so a missing overlay permission
 * leaves the flags reset instead of crashing.
 */
package com.zenbefen.android.factory.baiduspeech.views;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * 听新闻的悬浮窗：平时是可拖动的悬浮球，点击展开为控制面板，closeSpreadView 收回成球
 */
public class FloatWindows {
    private WindowManager mWindowManager;
    private View mFloatView;
    private View mSpreadView;
    private WindowManager.LayoutParams mFloatParams;
    /**
     * True between show and dismiss; addView sets it back to false when the system refuses a
     * window.
     */
    private boolean isShowing;
    /**
     * True while the panel, not the ball, is attached; dismiss uses it to pick which view to
     * remove.
     */
    private boolean isSpread;

    public FloatWindows(Context context) {

        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The ball starts at the left edge, halfway down the screen; dragging changes x and y in
        // place on this same object.
        mFloatParams = newParams(WindowManager.LayoutParams.WRAP_CONTENT);
        mFloatParams.gravity = Gravity.LEFT | Gravity.TOP;
        mFloatParams.x = 0;
        mFloatParams.y = context.getResources().getDisplayMetrics().heightPixels / 2;
    }

    private WindowManager.LayoutParams newParams(int width) {
        // From Android O on, overlays must use TYPE_APPLICATION_OVERLAY; older releases use
        // TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        return params;
    }

    /**
     * Must run before show, which does nothing while the ball is null; it installs the listener
     * that tells a drag from a tap.
     */
    public void setFloatView(View floatView) {
        mFloatView = floatView;
        mFloatView.setOnTouchListener(new View.OnTouchListener() {
            private float downX, downY;
            private int startX, startY;
            private boolean moved;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        startX = mFloatParams.x;
                        startY = mFloatParams.y;
                        moved = false;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX() - downX;
                        float dy = event.getRawY() - downY;
                        // A 10 pixel slop separates taps from drags: moving 4 px and lifting opens
                        // the panel, while moving 15 px starts a drag and stops that touch from
                        // opening it.
                        if (Math.abs(dx) > 10 || Math.abs(dy) > 10) {
                            moved = true;
                        }
                        if (moved) {
                            // Offsets are measured from the position at touch-down rather than
                            // added up per event, so rounding never drifts.
                            mFloatParams.x = startX + (int) dx;
                            mFloatParams.y = startY + (int) dy;
                            updateLayout(mFloatView, mFloatParams);
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (!moved) {
                            openSpreadView();
                        }
                        return true;
                }
                return false;
            }
        });
    }

    public void setSpreadView(View spreadView) {
        mSpreadView = spreadView;
    }

    /**
     * 显示悬浮球
     */
    public void show() {
        if (isShowing || mFloatView == null) {
            return;
        }
        isShowing = true;
        isSpread = false;
        addView(mFloatView, mFloatParams);
    }

    /**
     * 关闭悬浮窗（球和面板）
     */
    public void dismiss() {
        if (!isShowing) {
            return;
        }
        isShowing = false;
        // Only one of the two views is attached at a time, so isSpread decides which one to
        // remove.
        removeView(isSpread ? mSpreadView : mFloatView);
        isSpread = false;
    }

    /**
     * Replaces the ball with a full-width panel at the ball's current height; does nothing without
     * a panel or when it is already open.
     */
    private void openSpreadView() {
        if (mSpreadView == null || isSpread) {
            return;
        }
        isSpread = true;
        removeView(mFloatView);
        WindowManager.LayoutParams params = newParams(WindowManager.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.LEFT | Gravity.TOP;
        // Only y carries over; x stays 0 because the panel fills the width.
        params.y = mFloatParams.y;
        addView(mSpreadView, params);
    }

    /**
     * 收起控制面板，回到悬浮球
     */
    public void closeSpreadView() {
        if (!isSpread) {
            return;
        }
        isSpread = false;
        removeView(mSpreadView);
        // If a failed addView cleared isShowing, the ball is not added back.
        if (isShowing) {
            addView(mFloatView, mFloatParams);
        }
    }

    /**
     * A failure, such as a missing overlay permission, marks the window as not showing so a later
     * show can try again.
     */
    private void addView(View view, WindowManager.LayoutParams params) {
        try {
            mWindowManager.addView(view, params);
        } catch (Exception e) {
            // 没有悬浮窗权限
            e.printStackTrace();
            isShowing = false;
        }
    }

    private void removeView(View view) {
        try {
            // Views that were never added, or were already removed, have no parent and are skipped
            // instead of throwing.
            if (view != null && view.getParent() != null) {
                mWindowManager.removeView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateLayout(View view, WindowManager.LayoutParams params) {
        try {
            mWindowManager.updateViewLayout(view, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
