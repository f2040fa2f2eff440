/*
 * Keeps a bullet-comment timeline. The clock starts when the instance is created, and added
 * comments are inserted so the list stays sorted by appearance time, with each comment's display
 * settings stored alongside its text.
 */
package com.zenbefen.android.factory.danma;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹幕时间轴：记录从开始起的播放时间和按时间排好的弹幕
 */
public class DanmakuUtil {

    /**
     * elapsedRealtime is monotonic and keeps counting through sleep, so the position is unaffected
     * by wall-clock changes.
     */
    private final long startTime = SystemClock.elapsedRealtime();
    private final List<Danmaku> danmakus = new ArrayList<Danmaku>();

    /**
     * 弹幕时间轴当前位置（毫秒）
     */
    public long getCurrentPosition() {
        return SystemClock.elapsedRealtime() - startTime;
    }

    /**
     * @param mode     0 从右向左，1 顶部，2 底部，3 从左向右
     * @param padding  文字内边距
     * @param isLive   是否直播弹幕
     * @param border   是否带边框（自己发送的）
     * @param time     出现时间（毫秒）
     * @param textSize 字号
     * @param color    文字颜色
     */
    public void addDanmaku(String content, int mode, int padding, boolean isLive, boolean border, long time,
                           int textSize, int color) {
        Danmaku danmaku = new Danmaku();
        danmaku.content = content;
        danmaku.mode = mode;
        danmaku.padding = padding;
        danmaku.isLive = isLive;
        danmaku.border = border;
        danmaku.time = time;
        danmaku.textSize = textSize;
        danmaku.color = color;
        int i = danmakus.size();
        // Walks back from the end past every entry with a later time, so ties keep arrival order.
        // With times 100, 200, 200, adding 200 lands at index 3, after both existing 200s, while
        // adding 150 stops at index 1.
        while (i > 0 && danmakus.get(i - 1).time > time) {
            i--;
        }
        danmakus.add(i, danmaku);
    }

    /**
     * Only empties the list; the start time is final, so the timeline position keeps running.
     */
    public void clear() {
        danmakus.clear();
    }

    public static class Danmaku {
        public String content;
        public int mode;
        public int padding;
        public boolean isLive;
        public boolean border;
        public long time;
        public int textSize;
        public int color;
    }
}
