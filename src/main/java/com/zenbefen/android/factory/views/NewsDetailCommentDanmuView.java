/*
 * Plays a copy of the comment list as floating text that moves from right to left. A main-thread
 * Runnable shows one comment, advances index and posts itself again every 2 seconds. Each comment
 * gets its own TextView, placed on three rows in turn and removed when its 6 second slide ends.
 * setData restarts the cycle, and hideDanmaku and destory stop it.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CommentBean;

import java.util.ArrayList;

/**
 * 详情页评论弹幕：评论轮流从右向左飘过，放完一轮后从头再来
 */
public class NewsDetailCommentDanmuView extends FrameLayout {

    private static final long INTERVAL = 2000;
    private static final long DURATION = 6000;
    private static final int LINES = 3;

    private ArrayList<CommentBean> comments = new ArrayList<CommentBean>();
    private int index = 0;
    private int line = 0;
    /**
     * Bound to the main looper, so every run of next touches the views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // An empty list ends the cycle without posting again.
            if (comments.isEmpty()) {
                return;
            }
            // Wraps past the end. Example: with 3 comments it shows 0, 1 and 2, then index 3
            // resets to 0.
            if (index >= comments.size()) {
                index = 0;
            }
            showComment(comments.get(index++));
            handler.postDelayed(this, INTERVAL);
        }
    };

    public NewsDetailCommentDanmuView(Context context) {
        super(context);
    }

    public NewsDetailCommentDanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(ArrayList<CommentBean> list) {
        // Clearing first removes any pending next, so calling setData again never runs two cycles.
        hideDanmaku();
        // The list is copied, so later changes to the caller's list do not affect playback.
        comments = list == null ? new ArrayList<CommentBean>() : new ArrayList<CommentBean>(list);
        index = 0;
        handler.post(next);
    }

    private void showComment(CommentBean bean) {
        // Blank comments are skipped but still use up their 2 second slot and leave the row
        // counter unchanged.
        if (bean == null || TextUtils.isEmpty(bean.getContent())) {
            return;
        }
        final TextView textView = new TextView(getContext());
        textView.setText(bean.getContent());
        textView.setSingleLine(true);
        textView.setTextColor(0xffffffff);
        textView.setShadowLayer(2, 1, 1, 0xff000000);
        textView.setTextSize(14);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
        // Rows repeat 0, 1 and 2, which gives top margins of 0, 28 and 56 dp.
        lp.topMargin = (int) (line * 28 * getResources().getDisplayMetrics().density);
        line = (line + 1) % LINES;
        addView(textView, lp);
        // Before layout getWidth is 0, so the screen width is used as the starting offset instead.
        float width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        textView.setTranslationX(width);
        // The TextView is measured by hand because it has not been laid out yet, and its width
        // sets how far left it must travel to leave completely.
        textView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        textView.animate().translationX(-textView.getMeasuredWidth()).setDuration(DURATION)
                .setInterpolator(new LinearInterpolator()).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // A cancelled ViewPropertyAnimator does not run its end action, which is
                        // why hideDanmaku removes the views itself.
                        removeView(textView);
                    }
                }).start();
    }

    /**
     * 停止并清掉屏幕上的弹幕
     */
    public void hideDanmaku() {
        handler.removeCallbacks(next);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.animate().cancel();
        }
        removeAllViews();
    }

    public void destory() {
        hideDanmaku();
        comments.clear();
    }
}
