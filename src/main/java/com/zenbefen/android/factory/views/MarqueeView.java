/*
 * Builds one child per list item through IMarqueeItem and lets ViewFlipper cycle them upward with
 * paired slide animations. The data, the item factory and the click listener are set first, then
 * start rebuilds everything from the current state. Calling setNewsList alone changes nothing on
 * screen.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚动的跑马灯：每个条目的视图由 IMarqueeItem 生成，多于一条时每 3 秒向上翻一条
 */
public class MarqueeView extends ViewFlipper {
    private static final int INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;

    public interface IMarqueeItem {
        View getItemView(int position, Object data);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View item);
    }

    private List newsList = new ArrayList();
    private IMarqueeItem marqueeCallback;
    private OnItemClickListener onItemClickListener;

    public MarqueeView(Context context) {
        super(context);
        init();
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setFlipInterval(INTERVAL);
        // The incoming child starts one of its own heights below (Y goes from 1 to 0) while the
        // outgoing one moves up by one height (0 to -1). The equal 500 ms durations keep them
        // moving together.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(ANIM_DURATION);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(ANIM_DURATION);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setNewsList(List list) {
        // Null becomes an empty list, so start can call isEmpty without a null check.
        newsList = list == null ? new ArrayList() : list;
    }

    public void setIMarqueeCallback(IMarqueeItem callback) {
        marqueeCallback = callback;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * 按当前数据重建条目并开始滚动
     */
    public void start() {
        // Stopping and clearing first lets start be called again without stacking duplicate
        // children or starting a second flip cycle.
        stopFlipping();
        removeAllViews();
        // Without a factory or without data, the flipper is left empty.
        if (marqueeCallback == null || newsList.isEmpty()) {
            return;
        }
        for (int i = 0; i < newsList.size(); i++) {
            // position is the list index, so clicks still report the data index when earlier items
            // produced null and were skipped.
            final int position = i;
            final View item = marqueeCallback.getItemView(i, newsList.get(i));
            if (item == null) {
                continue;
            }
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it may be set after start.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, item);
                    }
                }
            });
            addView(item);
        }
        // A single child would only flip to itself, so flipping begins only with two or more
        // children.
        if (getChildCount() > 1) {
            startFlipping();
        }
    }
}
