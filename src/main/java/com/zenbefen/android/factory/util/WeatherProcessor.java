/*
 * Fetches weather for the current city and reports through a Handler. request first sends the
 * cached response, if it still parses, as message 3, then fetches. A parsed success saves the raw
 * text and sends 1, and anything else sends 2. A handler can therefore get 3 then 1, 3 then 2, or
 * just 1 or 2. Plain and cloud weather differ only in URL, cache key and parse target, so their
 * caches never mix.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zenbefen.android.factory.bean.WeatherBean;
import com.zenbefen.android.factory.bean.WeatherCloudBean;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.List;

/**
 * 天气请求（api weather/weather_index）。结果发给 handler：3 = 上次缓存的数据，1 = 新数据，2 = 失败。
 * 普通天气 obj 为 List&lt;WeatherBean&gt;，云服务天气 obj 为 WeatherCloudBean。
 */
public class WeatherProcessor {

    /**
     * Message what codes the handler must switch on; the message obj carries the parsed result, or
     * null on failure.
     */
    private static final int MSG_SUCCESS = 1;
    private static final int MSG_FAIL = 2;
    private static final int MSG_CACHE = 3;

    /**
     * SharedPreferenceService keys that hold the raw response text, one per weather kind.
     */
    private static final String WEATHER_CACHE = "weather_cache";
    private static final String WEATHER_CLOUD_CACHE = "weather_cloud_cache";

    public void getWeather(Context context, final Handler handler) {
        String url = ConfigureUtils.getWeatherUrl(getCityName());
        request(context, url, WEATHER_CACHE, handler, false);
    }

    public void getCloudWeather(Context context, final Handler handler) {
        String url = ConfigureUtils.getWeatherCloudUrl(getCityName());
        request(context, url, WEATHER_CLOUD_CACHE, handler, true);
    }

    /**
     * 定位城市优先，其次配置的城市
     */
    private String getCityName() {
        if (!TextUtils.isEmpty(Variable.LOCATION_CITY_NAME)) {
            return Variable.LOCATION_CITY_NAME;
        }
        // When both names are empty, null is passed to the ConfigureUtils URL builders.
        return TextUtils.isEmpty(Variable.CITY_NAME) ? null : Variable.CITY_NAME;
    }

    private void request(Context context, String url, final String cacheKey, final Handler handler, final boolean isCloud) {
        final SharedPreferenceService preferences = SharedPreferenceService.getInstance(context);
        String cache = preferences.get(cacheKey, "");
        if (!TextUtils.isEmpty(cache)) {
            // The cache is parsed again on every request. An unparsable cache is skipped without a
            // message and is not removed.
            Object cached = parse(cache, isCloud);
            if (cached != null) {
                send(handler, MSG_CACHE, cached);
            }
        }
        DataRequestUtil.getInstance(context).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                Object result = parse(response, isCloud);
                // A body that does not parse, such as an empty array for plain weather, counts as
                // a failure and leaves the old cache alone.
                if (result == null) {
                    send(handler, MSG_FAIL, null);
                    return;
                }
                // Text is saved only after it parses, so the cache holds only responses that
                // passed the same parser.
                preferences.put(cacheKey, response);
                send(handler, MSG_SUCCESS, result);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String data) {
                send(handler, MSG_FAIL, null);
            }
        });
    }

    private Object parse(String response, boolean isCloud) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            if (isCloud) {
                return JSON.parseObject(response, WeatherCloudBean.class);
            }
            List<WeatherBean> list = JSON.parseArray(response, WeatherBean.class);
            // An empty list is treated the same as unparsable text.
            return list == null || list.size() == 0 ? null : list;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * With a null handler the request still runs and the cache still updates, but no messages are
     * sent.
     */
    private void send(Handler handler, int what, Object obj) {
        if (handler != null) {
            Message msg = handler.obtainMessage(what, obj);
            handler.sendMessage(msg);
        }
    }
}
