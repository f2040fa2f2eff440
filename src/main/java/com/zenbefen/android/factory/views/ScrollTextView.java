/*
 * Scrolls a single line of text across the view by animating scrollX at a fixed 60 dp per second.
 * init cancels any running scroll and posts the start so the width is known. The animator's
 * listeners reset the scroll and report completion, and detaching the view cancels the animation.
 */
package com.zenbefen.android.factory.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

/**
 * 横向滚动一行文字（滚动广告），从右进、从左出，滚动指定次数后回调 OnEnd
 */
public class ScrollTextView extends TextView {

    private static final float SPEED_DP_PER_SECOND = 60f;

    private ValueAnimator mAnimator;
    private OnScrollEndListener mOnScrollEndListener;

    public ScrollTextView(Context context) {
        super(context);
        setSingleLine(true);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    public void setOnScrollEndListener(OnScrollEndListener listener) {
        this.mOnScrollEndListener = listener;
    }

    /**
     * 开始滚动 times 遍
     */
    public void init(Context context, final int times) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // init clears the end listener, so setOnScrollEndListener must be called after init or no
        // OnEnd arrives.
        mOnScrollEndListener = null;
        // Posted so the view has been laid out and getWidth is no longer 0.
        post(new Runnable() {
            @Override
            public void run() {
                startScroll(times);
            }
        });
    }

    private void startScroll(int times) {
        int viewWidth = getWidth();
        int textWidth = (int) getPaint().measureText(getText().toString());
        // The text travels from just past the right edge to fully past the left edge, which covers
        // the view width plus the text width.
        final int distance = viewWidth + textWidth;
        float density = getResources().getDisplayMetrics().density;
        // Example: density 2, a 300 px view and 180 px of text give 480 px at 120 px/s, so each
        // pass takes 4000 ms.
        long duration = (long) (distance / (SPEED_DP_PER_SECOND * density) * 1000);
        // A scrollX of -viewWidth puts the text just outside the right edge, and textWidth puts it
        // just outside the left edge.
        mAnimator = ValueAnimator.ofInt(-viewWidth, textWidth);
        // At least 1 ms, so empty text of zero width still gives a valid animation.
        mAnimator.setDuration(Math.max(duration, 1));
        mAnimator.setInterpolator(new LinearInterpolator());
        // A times value below 1 counts as one pass, and times 3 gives a repeat count of 2.
        mAnimator.setRepeatCount(Math.max(times, 1) - 1);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                // Cancelling also triggers onAnimationEnd, so this flag blocks OnEnd when init or
                // a detach cancels the animation.
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Always returns the text to its resting position.
                scrollTo(0, 0);
                if (!cancelled && mOnScrollEndListener != null) {
                    mOnScrollEndListener.OnEnd();
                }
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    public interface OnScrollEndListener {
        void OnEnd();
    }
}
