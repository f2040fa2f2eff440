/*
 * Draws a circular progress ring with a percentage in its middle: a faint full circle, a white arc
 * from twelve o'clock sized by progress over max, and the integer percent as text. setMax and
 * setProgress sanitize their input and call postInvalidate, so they can be called off the UI
 * thread. onDraw turns the stored pair into an angle and a percent.
 */
package com.zenbefen.android.factory.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环下载进度，中间显示百分比
 */
public class ProgressView extends View {

    private int max = 100;
    private int progress;
    private Paint ringPaint;
    private Paint progressPaint;
    private Paint textPaint;
    private RectF oval = new RectF();

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3 * density);
        ringPaint.setColor(0x66ffffff);
        progressPaint = new Paint(ringPaint);
        progressPaint.setColor(Color.WHITE);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
    }

    public synchronized void setMax(int max) {
        // A non-positive max falls back to 100, which keeps the divisions in onDraw away from
        // zero.
        this.max = max > 0 ? max : 100;
        postInvalidate();
    }

    /**
     * 可在下载线程调用；超出 [0, max] 的值按边界处理
     */
    public synchronized void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default is 48dp square. resolveSize takes an exact size from the parent as is and
        // caps the default by an AT_MOST bound.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The stroke straddles the path, so shrinking by the full stroke width keeps the ring
        // inside the view. A view too small for that draws nothing.
        float radius = Math.min(cx, cy) - ringPaint.getStrokeWidth();
        if (radius <= 0) {
            return;
        }
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawCircle(cx, cy, radius, ringPaint);
        // Example: progress 37 of max 200 sweeps 66.6 degrees and prints 18%, since the percent
        // uses integer division.
        canvas.drawArc(oval, -90, 360f * progress / max, false, progressPaint);
        float textY = cy - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(progress * 100 / max + "%", cx, textY, textPaint);
    }
}
