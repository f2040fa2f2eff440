/*
 * Turns a player ad response into an AdBaseBean. parseAdData tokenizes the text and picks the ad
 * object, then getAdBean fills the three single slots and the four list slots, and every entry
 * goes through getItem. Missing, empty or malformed parts come back as null rather than as empty
 * beans or lists, so callers must null-check each slot.
 */
package com.zenbefen.android.factory.player.util;

import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.bean.AdBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 播放器广告数据解析。广告对象形如
 * {"start":{..},"pause":{..},"end":{..},"insert":[..],"roll":[..],"float":[..],"logo":[..]}，
 * 每条广告为 {title,type(image|video),material,link,position,starttime,time,interval,num}，时间单位毫秒
 */
public class ADJsonUtil {

    /**
     * 解析接口返回：取其中的 "ad" 对象（返回为数组时取第一项），没有时把整个对象当作广告对象
     */
    public static AdBaseBean parseAdData(String json) {
        try {
            // nextValue accepts either an array or an object at the top level; any other value,
            // such as a bare string, leaves obj null and the method returns null.
            Object value = new org.json.JSONTokener(json).nextValue();
            JSONObject obj = null;
            if (value instanceof JSONArray) {
                obj = ((JSONArray) value).optJSONObject(0);
            } else if (value instanceof JSONObject) {
                obj = (JSONObject) value;
            }
            if (obj == null) {
                return null;
            }
            JSONObject ad = obj.optJSONObject("ad");
            // For {"ad":{"start":{...}}} the inner object is used; for {"start":{...}} the outer
            // one is.
            return getAdBean(ad != null ? ad : obj);
        } catch (Exception e) {
            return null;
        }
    }

    public static AdBaseBean getAdBean(JSONObject obj) throws JSONException {
        if (obj == null) {
            return null;
        }
        AdBaseBean bean = new AdBaseBean();
        bean.setStart_bean(getItem(obj.optJSONObject("start")));
        bean.setPause_bean(getItem(obj.optJSONObject("pause")));
        bean.setEnd_bean(getItem(obj.optJSONObject("end")));
        bean.setInsert_bean(getItems(obj.optJSONArray("insert")));
        bean.setRoll_bean(getItems(obj.optJSONArray("roll")));
        bean.setFloat_bean(getItems(obj.optJSONArray("float")));
        bean.setLogo_bean(getItems(obj.optJSONArray("logo")));
        return bean;
    }

    private static ArrayList<AdBean> getItems(JSONArray array) {
        // An absent or zero-length array gives null, not an empty list.
        if (array == null || array.length() == 0) {
            return null;
        }
        ArrayList<AdBean> list = new ArrayList<AdBean>();
        for (int i = 0; i < array.length(); i++) {
            AdBean item = getItem(array.optJSONObject(i));
            if (item != null) {
                list.add(item);
            }
        }
        // Entries that are not objects, or are {}, are dropped, so ["x",{}] also ends as null.
        return list.isEmpty() ? null : list;
    }

    private static AdBean getItem(JSONObject obj) {
        // An empty object counts as no ad, so "start":{} leaves that slot null.
        if (obj == null || obj.length() == 0) {
            return null;
        }
        AdBean bean = new AdBean();
        bean.setTitle(obj.optString("title"));
        bean.setType(obj.optString("type"));
        bean.setMaterial(obj.optString("material"));
        bean.setLink(obj.optString("link"));
        // Missing keys fall back to the org.json defaults, "" for strings and 0 for numbers, so a
        // missing time reads as 0 ms.
        bean.setPosition(obj.optInt("position"));
        bean.setStarttime(obj.optLong("starttime"));
        bean.setTime(obj.optLong("time"));
        bean.setInterval(obj.optLong("interval"));
        bean.setNum(obj.optInt("num"));
        return bean;
    }
}
