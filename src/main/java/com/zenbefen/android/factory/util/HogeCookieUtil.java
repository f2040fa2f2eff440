/*
 * Keeps one in-memory, process-wide cookie store for OkHttp. The lazily built CookieJar writes
 * into a shared map and reads from it. clearCookie empties the map, and getCookieCatch returns a
 * snapshot of it for syncing cookies to the web view. Every access locks on the map itself, so
 * network-thread callbacks and UI-side readers never see it half-changed.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * 网络请求的cookie，供X5网页同步（Util.setHTTPCookieToX5WebView）
 */
public class HogeCookieUtil {
    /**
     * Keyed by domain + path + name, so a later cookie with the same triple replaces the earlier
     * one. Iteration follows insertion order.
     */
    private static final Map<String, Cookie> cookies = new LinkedHashMap<>();
    private static CookieJar cookieJar;

    /**
     * Synchronized on the class, so concurrent first calls build only one jar, and every caller
     * gets that same instance.
     */
    public static synchronized CookieJar getCookieJar(Context context) {
        if (cookieJar == null) {
            cookieJar = new CookieJar() {
                @Override
                public void saveFromResponse(HttpUrl url, List<Cookie> list) {
                    synchronized (cookies) {
                        for (Cookie cookie : list) {
                            cookies.put(cookie.domain() + cookie.path() + cookie.name(), cookie);
                        }
                    }
                }

                @Override
                public List<Cookie> loadForRequest(HttpUrl url) {
                    List<Cookie> result = new ArrayList<>();
                    synchronized (cookies) {
                        Iterator<Cookie> it = cookies.values().iterator();
                        while (it.hasNext()) {
                            Cookie cookie = it.next();
                            // Expired cookies are dropped during the scan through the iterator,
                            // which keeps the loop valid while removing. For example, a cookie
                            // whose expiresAt is one second in the past is removed and never sent.
                            if (cookie.expiresAt() < System.currentTimeMillis()) {
                                it.remove();
                            } else if (cookie.matches(url)) {
                                result.add(cookie);
                            }
                        }
                    }
                    return result;
                }
            };
        }
        return cookieJar;
    }

    public static void clearCookie(CookieJar jar) {
        // Only the jar built by getCookieJar clears the store. Any other CookieJar passed in
        // leaves it untouched.
        if (jar == cookieJar) {
            synchronized (cookies) {
                cookies.clear();
            }
        }
    }

    public static Iterable<Cookie> getCookieCatch() {
        synchronized (cookies) {
            // Copies the values under the lock, so callers can iterate while network threads keep
            // saving cookies.
            return new ArrayList<>(cookies.values());
        }
    }
}
