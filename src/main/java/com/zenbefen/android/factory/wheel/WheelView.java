/*
 * Custom-drawn picker wheel. onDraw paints the current item at the centre and its neighbours
 * shifted by scrollingOffset. doScroll turns pixel movement into item steps once the offset passes
 * half an item. Drags call doScroll directly; on release, a Scroller fling or the justify
 * animation feeds deltas through computeScroll into the same doScroll, and justify eases the
 * leftover offset back to zero. Every selection change goes through changeItem, which notifies
 * listeners through the overridable notifyChangingListeners.
 */
package com.zenbefen.android.factory.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.zenbefen.android.factory.wheel.secondary.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动或快速滑动选择一项，松手后停在最近的一项；可循环滚动
 */
public class WheelView extends View {

    /**
     * Used for both the measured height and the fade range in onDraw.
     */
    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    /**
     * Length of the snap-back animation in milliseconds.
     */
    private static final int JUSTIFY_DURATION = 300;

    private ArrayWheelAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean cyclic = false;
    private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    // 当前项相对中心线的偏移（像素），拖动时变化，停止后归零
    private int scrollingOffset = 0;
    /**
     * Drives both flings and the justify animation; computeScroll turns its positions into deltas.
     */
    private Scroller scroller;
    /**
     * Scroller y already applied; reset to 0 whenever an animation starts from 0, so each delta is
     * relative to the previous frame.
     */
    private int lastScrollY;
    /**
     * True while the snap-back runs, which tells computeScroll whether finishing should zero the
     * offset or start a snap-back.
     */
    private boolean justifying = false;
    private float lastTouchY;
    private VelocityTracker velocityTracker;
    private int minFlingVelocity;

    private Paint textPaint;
    private Paint linePaint;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(0xffdddddd);
        // Half a dp, but never thinner than one pixel.
        linePaint.setStrokeWidth(Math.max(1, dp(1) / 2f));
    }

    public void setViewAdapter(ArrayWheelAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        int count = getItemsCount();
        // 新数据比当前位置短时退回到末项
        if (count > 0 && currentItem >= count) {
            currentItem = count - 1;
        }
        // Leftover drag offset from the old data would misplace the rows of the new data.
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        this.cyclic = isCyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 设置选中项，选中项变化时通知监听
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (cyclic) {
            // Wraps in both directions; with 5 items, -1 becomes 4 and 7 becomes 2.
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(index, count - 1));
        }
        // Stops any fling or snap-back so it can't move the wheel off the newly set item.
        scroller.forceFinished(true);
        scrollingOffset = 0;
        changeItem(index);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /**
     * 通知选中项变化；子类回调各自类型的 onChanged
     */
    protected void notifyChangingListeners(int oldValue, int newValue) {
        // Iterates over a copy so a listener may add listeners during its callback without
        // breaking the loop.
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    protected List<OnWheelChangedListener> getChangingListeners() {
        return new ArrayList<OnWheelChangedListener>(changingListeners);
    }

    /**
     * Listeners hear only real changes; setting the same index is silent.
     */
    private void changeItem(int index) {
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, index);
        }
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float getTextSizePx() {
        int sp = viewAdapter != null ? viewAdapter.getTextSize() : ArrayWheelAdapter.DEFAULT_TEXT_SIZE;
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    protected int getItemHeight() {
        // Example: 18 sp at density 2 gives 36 px of text and a 79 px row.
        return Math.max(1, (int) (getTextSizePx() * 2.2f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        textPaint.setTextSize(getTextSizePx());
        int maxWidth = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            CharSequence text = viewAdapter.getItemText(i);
            if (text != null) {
                maxWidth = Math.max(maxWidth, (int) textPaint.measureText(text.toString()));
            }
        }
        // Width fits the widest item text plus 20 dp and padding; null texts are skipped.
        int width = maxWidth + dp(20) + getPaddingLeft() + getPaddingRight();
        int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        int itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        if (count > 0) {
            textPaint.setTextSize(getTextSizePx());
            int textColor = viewAdapter.getTextColor();
            // One extra row on each side, so partly scrolled neighbours appear at the edges; with
            // 5 visible, i runs from -3 to 3.
            int half = visibleItems / 2 + 1;
            // ascent is negative, so this shift puts the glyphs' middle on y rather than the
            // baseline.
            float textOffset = -(textPaint.descent() + textPaint.ascent()) / 2f;
            for (int i = -half; i <= half; i++) {
                int index = currentItem + i;
                if (cyclic) {
                    index = ((index % count) + count) % count;
                } else if (index < 0 || index >= count) {
                    continue;
                }
                CharSequence text = viewAdapter.getItemText(index);
                if (text == null) {
                    continue;
                }
                float y = centerY + i * itemHeight + scrollingOffset;
                // 离中心越远颜色越淡
                float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * (visibleItems / 2f + 0.5f)));
                int alpha = (int) (Color.alpha(textColor) * (1f - 0.7f * distance));
                textPaint.setColor(Color.argb(alpha, Color.red(textColor), Color.green(textColor), Color.blue(textColor)));
                canvas.drawText(text.toString(), centerX, y + textOffset, textPaint);
            }
        }
        // The selection lines frame the centre row and are drawn even when there are no items.
        float top = centerY - itemHeight / 2f;
        float bottom = centerY + itemHeight / 2f;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
    }

    /**
     * 按像素滚动，超过半项时切换选中项；不循环时到两端为止，返回是否已到边界
     */
    private boolean doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0) {
            return true;
        }
        boolean bound = false;
        int itemHeight = getItemHeight();
        scrollingOffset += delta;
        // A downward offset past half a row moves to the previous item and shifts the offset up by
        // a row. Example with row 80: offset 50 becomes -30 and the item index drops by one; a
        // large delta loops several steps.
        while (scrollingOffset > itemHeight / 2) {
            // Without wrapping, the first item holds the offset at half a row and reports the
            // edge.
            if (!cyclic && currentItem == 0) {
                scrollingOffset = itemHeight / 2;
                bound = true;
                break;
            }
            scrollingOffset -= itemHeight;
            changeItem(cyclic ? (currentItem - 1 + count) % count : currentItem - 1);
        }
        while (scrollingOffset < -itemHeight / 2) {
            // Mirror case: the last item stops upward movement.
            if (!cyclic && currentItem == count - 1) {
                scrollingOffset = -itemHeight / 2;
                bound = true;
                break;
            }
            scrollingOffset += itemHeight;
            changeItem(cyclic ? (currentItem + 1) % count : currentItem + 1);
        }
        invalidate();
        return bound;
    }

    /**
     * 停在最近的一项上
     */
    private void justify() {
        if (scrollingOffset != 0) {
            justifying = true;
            lastScrollY = 0;
            // Scrolls from 0 to -offset; computeScroll feeds the steps into doScroll. Example:
            // offset 30 animates to -30, which cancels it out.
            scroller.startScroll(0, 0, 0, -scrollingOffset, JUSTIFY_DURATION);
            invalidate();
        } else {
            justifying = false;
        }
    }

    @Override
    public void computeScroll() {
        if (!scroller.computeScrollOffset()) {
            return;
        }
        int y = scroller.getCurrY();
        int delta = y - lastScrollY;
        lastScrollY = y;
        boolean bound = delta != 0 && doScroll(delta);
        // A fling that reaches an end stops early; a snap-back is left to run, because it ends
        // inside the range.
        if (bound && !justifying) {
            scroller.forceFinished(true);
        }
        if (scroller.isFinished()) {
            if (justifying) {
                justifying = false;
                // Zeroed outright so no integer rounding remains after the snap-back.
                scrollingOffset = 0;
                invalidate();
            } else {
                // A finished fling always ends with a snap-back to the nearest row.
                justify();
            }
        } else {
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            // Events are consumed even when disabled or empty, so none pass through to views
            // behind.
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch halts any running animation so the finger takes over.
                scroller.forceFinished(true);
                justifying = false;
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // Keeps scrolling parents from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int delta = (int) (event.getY() - lastTouchY);
                if (delta != 0) {
                    doScroll(delta);
                    // Advanced only by the whole pixels used, so the fractional rest carries into
                    // the next move.
                    lastTouchY += delta;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Pixels per second; the tracker is recycled and cleared, so the next gesture gets
                // a fresh one.
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // A cancel never flings; it only snaps back.
                if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(velocity) > minFlingVelocity) {
                    lastScrollY = 0;
                    justifying = false;
                    // The bounds are effectively unlimited; the wheel's own ends are enforced by
                    // doScroll reporting the edge.
                    scroller.fling(0, 0, 0, velocity, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
                    invalidate();
                } else {
                    justify();
                }
                break;
        }
        return true;
    }
}
