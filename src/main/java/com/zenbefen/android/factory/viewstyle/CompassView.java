/*
 * Draws a round compass dial with a fixed "N" label and a triangular needle turned by the stored
 * angle. updateDirection stores the angle and invalidates, so onDraw repaints with it. onMeasure
 * asks for a fixed square size, which the parent's measure spec may override.
 */
package com.zenbefen.android.factory.viewstyle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.zenbefen.android.factory.util.Util;

/**
 * 指南针：圆盘上的指针按拍摄方向（角度，正北为 0，顺时针）旋转
 */
public class CompassView extends View {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Needle outline kept as a field and rebuilt on every draw, so no new Path is made per frame.
     */
    private final Path needle = new Path();
    /**
     * Degrees handed straight to Canvas.rotate, where positive values turn clockwise; the value is
     * not normalised, so 370 draws the same as 10.
     */
    private float direction = 0;

    public CompassView(Context context) {
        super(context);
        init();
    }

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(0x88000000);
        needlePaint.setStyle(Paint.Style.FILL);
        needlePaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(Util.toDip(10));
    }

    /** 设置方向角度并重绘 */
    public void updateDirection(float direction) {
        this.direction = direction;
        invalidate();
    }

    public float getDirection() {
        return direction;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Util.toDip(40);
        // resolveSize lets an exact parent size win and caps the preferred size at an at-most
        // limit.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Half the shorter side, so the disc fits a non-square view; a zero-sized view returns
        // before drawing anything.
        float radius = Math.min(cx, cy);
        if (radius <= 0) {
            return;
        }
        canvas.drawCircle(cx, cy, radius, circlePaint);
        // Drawn before save and rotate, so the label stays at the top while only the needle turns.
        canvas.drawText("N", cx, cy - radius * 0.55f, textPaint);
        canvas.save();
        canvas.rotate(direction, cx, cy);
        needle.reset();
        // Tip at 0.8 radius above centre, base 0.3 radius wide through the centre; with radius 50
        // the tip is at cy-40 and the base runs from cx-7.5 to cx+7.5.
        needle.moveTo(cx, cy - radius * 0.8f);
        needle.lineTo(cx - radius * 0.15f, cy);
        needle.lineTo(cx + radius * 0.15f, cy);
        needle.close();
        canvas.drawPath(needle, needlePaint);
        canvas.restore();
    }
}
