/*
 * Stores per-article values in one private SharedPreferences file: the cache update time and the
 * last scroll position. Each key is a fixed prefix plus the article id.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenbefen.android.factory.base.BaseApplication;

/**
 * 新闻详情的本地记录：每篇详情的缓存更新时间和上次阅读的滚动位置
 */
public class NewDetailsPreference {

    private static final String PREFERENCE_NAME = "new_details_preference";
    private static final String KEY_UPDATE_TIME = "update_time_";
    private static final String KEY_POSITION = "position_";

    private static SharedPreferences getPreferences() {
        return BaseApplication.getInstance().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static long getUpdateTime(String id) {
        // Returns 0 when nothing is stored for this id, so callers see 0 as "never recorded".
        return getPreferences().getLong(KEY_UPDATE_TIME + id, 0);
    }

    public static void setUpdateTime(String id, long time) {
        // apply() writes asynchronously. The in-memory value is visible to the next get
        // immediately.
        getPreferences().edit().putLong(KEY_UPDATE_TIME + id, time).apply();
    }

    public static int getNewDetailPos(String id) {
        // Returns 0 for an unseen article, which means the top of the page.
        return getPreferences().getInt(KEY_POSITION + id, 0);
    }

    public static void addNewsDetailPos(String id, int position) {
        getPreferences().edit().putInt(KEY_POSITION + id, position).apply();
    }
}
