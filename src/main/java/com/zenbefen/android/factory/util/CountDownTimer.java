/*
 * Abstract countdown driven by one self-reposting Handler message on the main looper, so onTick
 * and onFinish run on the main thread. start fixes the end time and posts the first message; each
 * message computes the time left and either finishes or reposts itself.
 */
package com.zenbefen.android.factory.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * 倒计时：每隔 countDownInterval 回调 onTick，到时回调 onFinish。
 * start 可重复调用，每次从头重新计时；cancel 后可再次 start。
 */
public abstract class CountDownTimer {
    private static final int MSG = 1;
    private final long mMillisInFuture;
    private final long mCountdownInterval;
    private long mStopTimeInFuture;
    private boolean mCancelled = false;

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public synchronized final void cancel() {
        mCancelled = true;
        mHandler.removeMessages(MSG);
    }

    public synchronized final CountDownTimer start() {
        mHandler.removeMessages(MSG);
        mCancelled = false;
        // A zero or negative duration calls onFinish synchronously inside start, with no ticks.
        if (mMillisInFuture <= 0) {
            onFinish();
            return this;
        }
        // elapsedRealtime is monotonic, so changing the wall clock does not move the end time.
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        return this;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            synchronized (CountDownTimer.this) {
                // Returning without reposting is what ends the message chain after cancel.
                if (mCancelled) {
                    return;
                }
                final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    onFinish();
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);
                    long lastTickDuration = SystemClock.elapsedRealtime() - lastTickStart;
                    long delay;
                    // The delay subtracts the time onTick took: with interval 1000, 2500 ms left
                    // and a 30 ms tick, the next message comes after 970 ms; a 2300 ms tick gives
                    // -1300, raised by whole intervals to 700, skipping the missed ticks. With
                    // less than one interval left it waits only the remainder, so the next message
                    // reaches onFinish.
                    if (millisLeft < mCountdownInterval) {
                        delay = millisLeft - lastTickDuration;
                        if (delay < 0) {
                            delay = 0;
                        }
                    } else {
                        delay = mCountdownInterval - lastTickDuration;
                        while (delay < 0) {
                            delay += mCountdownInterval;
                        }
                    }
                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };
}
