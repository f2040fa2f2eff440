/*
 * Runs work off or on the main thread. One lazily created cached pool serves all background tasks,
 * a main-thread Handler runs delayed work, and each fixed-rate task gets its own single-thread
 * scheduler. releaseThreadPool stops either a returned Future or a returned scheduler.
 */
package com.zenbefen.android.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 线程池：后台任务、延时任务和定时任务（时间单位均为毫秒）
 */
public class ThreadPoolUtil {

    private static ExecutorService cachedThreadPool;

    /**
     * synchronized so concurrent first calls create one pool; this class never shuts that pool
     * down.
     */
    private static synchronized ExecutorService getCachedThreadPool() {
        if (cachedThreadPool == null) {
            cachedThreadPool = Executors.newCachedThreadPool();
        }
        return cachedThreadPool;
    }

    /**
     * 在后台线程执行，返回的 Future 可用 releaseThreadPool 取消
     */
    public static Future<String> executeCachedThread(Runnable runnable) {
        // Submitting with a null result gives a Future<String> whose get returns null;
        // cancel(true) interrupts the task if it is running.
        return getCachedThreadPool().submit(runnable, (String) null);
    }

    /**
     * 延时 delay 毫秒后在主线程执行一次（调用方在其中更新界面、打开登录页）
     */
    public static void executeScheduledThread(Runnable runnable, long delay) {
        // No pool is used here. A new Handler on the main Looper posts the task, and this class
        // offers no way to cancel it.
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delay);
    }

    /**
     * 立即开始，每 period 毫秒执行一次
     */
    public static ScheduledExecutorService executeScheduleAtFixedRate(Runnable runnable, long period) {
        return executeScheduleAtFixedRate(runnable, 0, period);
    }

    /**
     * initialDelay 毫秒后开始，每 period 毫秒执行一次；每次新建一个线程池，用 releaseThreadPool 停止
     */
    public static ScheduledExecutorService executeScheduleAtFixedRate(Runnable runnable, long initialDelay, long period) {
        // Each call makes its own thread, so the returned service must reach releaseThreadPool or
        // the thread keeps running. With a fixed rate, a run that throws stops all later runs.
        ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
        service.scheduleAtFixedRate(runnable, initialDelay, period, TimeUnit.MILLISECONDS);
        return service;
    }

    public static void releaseThreadPool(ExecutorService service) {
        if (service != null && !service.isShutdown()) {
            // shutdownNow interrupts the running task and drops pending runs.
            service.shutdownNow();
        }
    }

    public static void releaseThreadPool(Future<?> future) {
        if (future != null && !future.isDone()) {
            future.cancel(true);
        }
    }
}
