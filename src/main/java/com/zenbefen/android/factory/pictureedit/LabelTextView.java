/*
 * Overlay that draws text labels and lets one finger drag whichever label it touches. addText
 * centres a new label using the view's current size and stores it under a rising id. onDraw paints
 * labels in insertion order, and touch handling takes the topmost hit and moves it until the
 * finger lifts.
 */
package com.zenbefen.android.factory.pictureedit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 文字标注层：添加的文字居中放置，可拖动；getBank 按添加顺序给出全部文字
 */
public class LabelTextView extends View {

    /**
     * Insertion order is drawing order, so later labels lie on top; getBank returns this map
     * itself.
     */
    private LinkedHashMap<Integer, TextItem> bank = new LinkedHashMap<Integer, TextItem>();
    private int nextId = 0;
    private TextItem current;
    private float lastX, lastY;

    public LabelTextView(Context context) {
        super(context);
    }

    public LabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addText(Typeface typeface, String text) {
        if (text == null || text.length() == 0) {
            return;
        }
        // 18 sp converted to pixels, so the size follows the user's font scale.
        float textSize = 18 * getResources().getDisplayMetrics().scaledDensity;
        TextItem item = new TextItem(typeface, text, 0, 0, textSize);
        // Centred horizontally by measured width; y is the baseline, so the text sits just above
        // the middle. Before layout the size is 0 and the label starts at (-width/2, 0).
        item.x = (getWidth() - item.paint.measureText(text)) / 2f;
        item.y = getHeight() / 2f;
        // Pre-increment makes the first id 1.
        bank.put(++nextId, item);
        invalidate();
    }

    public LinkedHashMap<Integer, TextItem> getBank() {
        return bank;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (TextItem item : bank.values()) {
            item.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = null;
                List<TextItem> items = new ArrayList<TextItem>(bank.values());
                // Searches from the last added, which is drawn on top, so overlapping labels yield
                // the visible one.
                for (int i = items.size() - 1; i >= 0; i--) {
                    if (items.get(i).contains(event.getX(), event.getY())) {
                        current = items.get(i);
                        break;
                    }
                }
                lastX = event.getX();
                lastY = event.getY();
                // False when nothing was hit, so the rest of the gesture is not sent here and can
                // reach views beneath.
                return current != null;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.x += event.getX() - lastX;
                    current.y += event.getY() - lastY;
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                }
                return current != null;
            default:
                // Up, cancel and any other action end the drag.
                current = null;
                return false;
        }
    }
}
