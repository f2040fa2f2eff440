/*
 * Pausable countdown driven by a Handler on the main looper. start resets to the full time and
 * schedules tick; tick subtracts the real time elapsed since lastTick and reschedules itself;
 * pause and resume bank and restore the remainder. Subclasses receive onInterval and onFinish on
 * the main thread.
 */
package com.zenbefen.android.factory.player.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 可暂停的倒计时：每秒回调 onInterval(剩余毫秒)，结束回调 onFinish
 */
public abstract class DownTimer {

    private static final long INTERVAL = 1000;

    private final long totalTime;
    private long remainTime;
    private long lastTick;
    private boolean isPause = false;
    private boolean isRunning = false;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.elapsedRealtime();
            // Measuring elapsed time, instead of assuming one second, keeps the count right when a
            // post runs late.
            remainTime -= now - lastTick;
            lastTick = now;
            if (remainTime <= 0) {
                remainTime = 0;
                isRunning = false;
                onFinish();
            } else {
                onInterval(remainTime);
                // The last wait is cut to the remainder. With 3500 ms the ticks report 2500, 1500
                // and 500, and the next tick, 500 ms later, finishes.
                handler.postDelayed(this, Math.min(INTERVAL, remainTime));
            }
        }
    };

    public DownTimer(long totalTime) {
        this.totalTime = totalTime;
        this.remainTime = totalTime;
    }

    /**
     * Restarting always goes back to totalTime, even after a pause, and drops any queued tick.
     */
    public void start() {
        handler.removeCallbacks(tick);
        remainTime = totalTime;
        isPause = false;
        isRunning = true;
        lastTick = SystemClock.elapsedRealtime();
        onInterval(remainTime);
        handler.postDelayed(tick, Math.min(INTERVAL, remainTime));
    }

    public void pause() {
        if (isRunning && !isPause) {
            handler.removeCallbacks(tick);
            // Banks the part of a second already elapsed; resume resets lastTick so the paused
            // span is never subtracted.
            remainTime -= SystemClock.elapsedRealtime() - lastTick;
            isPause = true;
        }
    }

    public void resume() {
        if (isRunning && isPause) {
            isPause = false;
            lastTick = SystemClock.elapsedRealtime();
            handler.postDelayed(tick, Math.min(INTERVAL, Math.max(remainTime, 0)));
        }
    }

    /**
     * remainTime is left as it was; only start resets it.
     */
    public void cancel() {
        handler.removeCallbacks(tick);
        isRunning = false;
        isPause = false;
    }

    public boolean isPause() {
        return isPause;
    }

    public long getRemainTime() {
        return remainTime;
    }

    public void onInterval(long millisUntilFinished) {
    }

    public abstract void onFinish();
}
