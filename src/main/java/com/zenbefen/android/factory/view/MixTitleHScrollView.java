/*
 * Shows a single-line row of news titles beside an icon and, when the titles overflow the
 * available width, scrolls them leftward in a continuous loop. showRollNews fills the row through
 * setView, measures it, and sets the loop end at minus half the row width. setView starts the
 * timer only on overflow. A Timer thread running MyTask decrements the shared offset moveSum and
 * posts a message, and MyHandler, on the thread that created it, lays the inner layout out at that
 * offset. Attaching to a window restarts the roll if the titles overflowed; detaching stops the
 * timer and clears pending messages.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MixTitleHScrollView extends LinearLayout{
    /**
     * Timer period in milliseconds; at 2px per tick the row moves about 66px per second.
     */
    private static final int SPEED = 30;
    private Map<String, String> module_data;
    private View view;
    private LinearLayout converLayout;
    private ImageView imageView;
    private MyHandler roolHandler;
    /**
     * moveSum is the current (zero or negative) x offset of the title row, and moveEnd is the
     * offset at which it wraps back to 0.
     */
    private int moveSpeed = 2, moveSum = 0, lineWidth = 0, lineHeight = 0, moveEnd = 0;
    private Timer timer;
    private MyTask task;
    private int titleWidth;
    private Context context;

    public MixTitleHScrollView(Context context) {
        super(context);
        this.context=context;
        this.setOrientation(HORIZONTAL);
        // Width left for titles after 95dp of fixed content; the total title width is compared
        // against it to decide whether to roll.
        titleWidth= Variable.WIDTH- Util.dip2px(95);
        initView(context);
    }
    public static MixTitleHScrollView getInstance(Context context){
        return new MixTitleHScrollView(context);
    }
    public MixTitleHScrollView setModule_data(Map<String, String> module_data) {
        this.module_data = module_data;
        return this;
    }
    private void initView(Context context){
        view= LayoutInflater.from(context).inflate(R.layout.mix_title_scroll_layout,null);
        imageView=(ImageView)view.findViewById(R.id.scroll_title_icon);
        converLayout = (LinearLayout) this.view.findViewById(R.id.conver);
        HorizontalScrollView scrollView = (HorizontalScrollView) this.view.findViewById(R.id.scrollview);
        // Swallow touches so the title row can't be scrolled by hand
        scrollView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        addView(view);
        LinearLayout.LayoutParams params=new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(0, Util.toDip(5f),0,Util.toDip(5f));
        view.setLayoutParams(params);
        view.setVisibility(GONE);
    }

    public void showRollNews(final List<NewsBean> list) {
        // An empty or null list returns early and leaves the row hidden.
        if (list == null || list.size() <= 0) {
            return;
        }
        if (roolHandler == null) {
            roolHandler = new MyHandler();
        }
        setView(list);
        converLayout.measure(converLayout.getMeasuredWidth(), converLayout.getMeasuredHeight());
        lineWidth = converLayout.getMeasuredWidth();
        lineHeight = converLayout.getMeasuredHeight();
        // When rolling, the titles appear twice, so after moving half the row width the second
        // copy stands where the first began and resetting to 0 looks seamless; a 2000px row wraps
        // at -1000.
        moveEnd = -(lineWidth / 2);
        view.setVisibility(VISIBLE);
    }
    /**
     * Sum of the first copy's title widths, without margins; onAttachedToWindow also checks it to
     * decide on restarting.
     */
    int measuredWidth=0;
    private void setView(final List<NewsBean> list) {
        converLayout.removeAllViews();
        measuredWidth=0;
        int listsize = list.size();
        // Loops over the list twice, with poi mapping the second pass back to the same items.
        for (int i = 0; i < listsize * 2; i++) {
            TextView textView = new TextView(context);
            final int poi = i % listsize;
            if (poi >= listsize) {
                return;
            }
            // The icon always shows the first item's image, loaded at 70 by 45 dip.
            ImageLoaderUtil.loadingImg(context,list.get(0).getImgUrl(),imageView,Util.toDip(70),Util.toDip(45));
            String title = list.get(poi).getTitle();
            LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            // Left margin is 80 raw pixels, not dip.
            params.setMargins(80, 0, 0, 0);
            textView.setId(i);
            textView.setTextSize(16);
            textView.setText(title);
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            textView.measure(spec, spec);
            // Only the first pass adds to the width, so the overflow test reflects a single copy
            // of the titles.
            if (i < listsize) {
                measuredWidth = measuredWidth + textView.getMeasuredWidth();
            }
            // The titles are added twice only when they overflow, so the roll can loop
            if (measuredWidth > titleWidth) {
                converLayout.addView(textView, i, params);
            } else if (i < listsize) {
                converLayout.addView(textView, i, params);
            }
            // The click uses poi, so a title in either copy opens the same item.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> args = new HashMap<>();
                    args.put("id", list.get(poi).getId());
                    args.put("title", list.get(poi).getTitle());
                    Go2Util.goTo(context, Go2Util.join(list.get(poi).getModule_id(), "", args), list.get(poi).getOutlink(), "", null);
                }
            });
        }
        // Any running roll is stopped first so a refresh cannot leave two timers driving the same
        // offset.
        stopTimer();
        if (measuredWidth > titleWidth) {
            runRoll();
        }
        converLayout.invalidate();
        view.invalidate();
    }

    public void runRoll() {
        // Timer and task are created only when absent, so repeated calls while rolling do nothing.
        if (timer == null) {
            timer = new Timer();
        }
        if (task == null) {
            task = new MyTask();
            if (roolHandler != null) {
                timer.schedule(task, 0, SPEED);
            }
        }
    }

    /**
     * Runs on the timer thread; on the tick that passes moveEnd it resets to 0 and posts nothing,
     * so the next tick moves to -2.
     */
    private class MyTask extends TimerTask {
        public void run() {
            moveSum = moveSum - moveSpeed;
            if (moveSum < moveEnd) {
                moveSum = 0;
            } else {
                roolHandler.sendEmptyMessage(1);
            }
        }
    }

    private class MyHandler extends Handler {
        public void handleMessage(Message msg) {
            // Calls layout directly at the current offset with the measured row size, moving the
            // content without a layout request.
            converLayout.layout(moveSum, 0, moveSum + lineWidth, lineHeight);
        }
    }

    /**
     * Both are cancelled and nulled because a cancelled Timer or TimerTask cannot be scheduled
     * again, and runRoll relies on null to build new ones.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only if the titles overflowed and showRollNews has already created the handler.
        if (measuredWidth > titleWidth && roolHandler != null) {
            runRoll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTimer();
        if (roolHandler != null) {
            // Drops queued offset messages so no layout pass runs after detachment.
            roolHandler.removeCallbacksAndMessages(null);
        }
        super.onDetachedFromWindow();
    }
}
