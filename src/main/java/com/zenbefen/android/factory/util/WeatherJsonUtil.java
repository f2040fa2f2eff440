/*
 * Parses weather-page responses into beans. getWeather and getConstellation both go through
 * firstObject, which takes either a single JSON object or the first element of an array. Both
 * return null when nothing usable arrives, so callers must treat null as no data. News parsing is
 * handed to NewsJsonUtil.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.WeatherConsBean;
import com.zenbefen.android.factory.bean.WeatherStye1Bean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 天气页数据解析：天气（weather_index，数组取第一项或对象）、新闻列表、星座运势
 */
public class WeatherJsonUtil {

    public static WeatherStye1Bean getWeather(String json) {
        JSONObject obj = firstObject(json);
        // 出错的应答（ErrorCode、ErrorText）没有城市天气
        if (obj == null || !obj.has("city_name")) {
            return null;
        }
        WeatherStye1Bean bean = new WeatherStye1Bean();
        bean.setCity_name(JsonUtil.parseJsonBykey(obj, "city_name"));
        bean.setCur_temp(JsonUtil.parseJsonBykey(obj, "cur_temp"));
        bean.setTemp_range(JsonUtil.parseJsonBykey(obj, "temp_range"));
        bean.setWeather_brief(JsonUtil.parseJsonBykey(obj, "weather_brief"));
        bean.setWeather_font(JsonUtil.parseJsonBykey(obj, "weather_font"));
        // The image list is never null: a missing image_url_list gives an empty list.
        List<String> images = new ArrayList<String>();
        JSONArray imageArray = obj.optJSONArray("image_url_list");
        if (imageArray != null) {
            for (int i = 0; i < imageArray.length(); i++) {
                images.add(imageArray.optString(i));
            }
        }
        bean.setImage_url_list(images);
        return bean;
    }

    /**
     * Empty text or any parsing exception gives null. The offset is passed through to NewsJsonUtil
     * with an empty final argument.
     */
    public static ArrayList<NewsBean> getNewsBeanList(FinalDb fdb, String json, int offset) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return NewsJsonUtil.getNewsList(fdb, json, offset, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static WeatherConsBean getConstellation(String json) {
        JSONObject obj = firstObject(json);
        // Unlike getWeather, there is no key check: any object gives a bean, with each field read
        // by parseJsonBykey.
        if (obj == null) {
            return null;
        }
        WeatherConsBean bean = new WeatherConsBean();
        bean.setName(JsonUtil.parseJsonBykey(obj, "name"));
        bean.setDatetime(JsonUtil.parseJsonBykey(obj, "datetime"));
        bean.setAll(JsonUtil.parseJsonBykey(obj, "all"));
        bean.setColor(JsonUtil.parseJsonBykey(obj, "color"));
        bean.setHealth(JsonUtil.parseJsonBykey(obj, "health"));
        bean.setLove(JsonUtil.parseJsonBykey(obj, "love"));
        bean.setMoney(JsonUtil.parseJsonBykey(obj, "money"));
        bean.setNumber(JsonUtil.parseJsonBykey(obj, "number"));
        bean.setSummary(JsonUtil.parseJsonBykey(obj, "summary"));
        bean.setWork(JsonUtil.parseJsonBykey(obj, "work"));
        return bean;
    }

    /** 对象本身，或数组的第一个对象；空或无法解析时为 null */
    private static JSONObject firstObject(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            String trimmed = json.trim();
            // Trimming lets " [..." be read as an array. An empty array, a non-object first
            // element or malformed text all give null.
            if (trimmed.startsWith("[")) {
                JSONArray array = new JSONArray(trimmed);
                return array.length() > 0 ? array.optJSONObject(0) : null;
            }
            return new JSONObject(trimmed);
        } catch (Exception e) {
            return null;
        }
    }
}
