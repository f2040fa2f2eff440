/*
 * Overlay that draws bitmap stickers and lets one finger drag whichever sticker it touches.
 * addBitImage centres a new sticker using the view's current size and stores it under a rising id.
 * onDraw paints stickers in insertion order. Touch handling finds the topmost sticker under the
 * finger and moves it by translating its matrix.
 */
package com.zenbefen.android.factory.pictureedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 贴图层：添加的贴图居中放置，可拖动；getBank 按添加顺序给出全部贴图
 */
public class StickerView extends View {

    /**
     * Insertion order is paint order, so the last added is on top; getBank hands out this map
     * itself.
     */
    private LinkedHashMap<Integer, StickerItem> bank = new LinkedHashMap<Integer, StickerItem>();
    private int nextId = 0;
    private StickerItem current;
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addBitImage(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // The first id is 1. Before layout the view size is 0, so the sticker is centred on (0,
        // 0).
        bank.put(++nextId, new StickerItem(bitmap, getWidth() / 2f, getHeight() / 2f));
        invalidate();
    }

    public LinkedHashMap<Integer, StickerItem> getBank() {
        return bank;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (StickerItem item : bank.values()) {
            item.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = null;
                List<StickerItem> items = new ArrayList<StickerItem>(bank.values());
                // Walks down from the topmost sticker, so among overlapping stickers the visible
                // one is taken.
                for (int i = items.size() - 1; i >= 0; i--) {
                    if (items.get(i).contains(event.getX(), event.getY())) {
                        current = items.get(i);
                        break;
                    }
                }
                lastX = event.getX();
                lastY = event.getY();
                // Returning false when nothing was hit means the rest of the gesture is not sent
                // here and can reach views beneath.
                return current != null;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    // Moves by the change since the previous event, in view pixels.
                    current.matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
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
