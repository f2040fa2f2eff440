/*
 * Reads single fields from org.json objects and converts between JSON text and objects with
 * fastjson. The field readers all go through parseJsonBykey, which maps a missing or null value to
 * "". The int and boolean readers pass that text to ConvertUtils with 0 and false as defaults. The
 * parse methods return an empty list or null instead of throwing.
 */
package com.zenbefen.android.util.json;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zenbefen.android.util.ConvertUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * JSON 工具：按 key 取值用 org.json；JSON 与实体、集合之间的转换用 fastjson
 */
public class CoreJsonUtil {

    /**
     * 取 key 的值转成字符串；对象为空、没有该 key 或值为 null 时返回 ""
     */
    public static String parseJsonBykey(JSONObject obj, String key) {
        // isNull is checked because optString would turn a JSON null into the text "null". Numbers
        // and booleans come back as text, e.g. 5 as "5".
        if (obj == null || key == null || !obj.has(key) || obj.isNull(key)) {
            return "";
        }
        return obj.optString(key, "");
    }

    public static int parseIntJsonBykey(JSONObject obj, String key) {
        return ConvertUtils.toInt(parseJsonBykey(obj, key), 0);
    }

    public static boolean parseJsonBykeyBool(JSONObject obj, String key) {
        return ConvertUtils.toBoolean(parseJsonBykey(obj, key), false);
    }

    public static String map2json(Map<?, ?> map) {
        return JSON.toJSONString(map);
    }

    public static String list2json(List<?> list) {
        return JSON.toJSONString(list);
    }

    public static String getJsonFromObject(Object obj) {
        return JSON.toJSONString(obj);
    }

    public static String getJsonString(Object obj) {
        return JSON.toJSONString(obj);
    }

    /**
     * JSON 数组转成实体列表，内容为空或解析失败时返回空列表
     */
    public static <T> ArrayList<T> getJsonList(String json, Class<T> clazz) {
        ArrayList<T> list = new ArrayList<T>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            // A null result is skipped. Any parse error is printed and leaves the list empty, so
            // the caller always gets a list.
            List<T> parsed = JSON.parseArray(json, clazz);
            if (parsed != null) {
                list.addAll(parsed);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * JSON 对象转成实体，内容为空或解析失败时返回 null
     */
    public static <T> T getJsonBean(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // On any parse or mapping error the stack trace is printed and null is returned, the
            // same as for empty input.
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T getJsonByTypeReference(String json, TypeReference<T> type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // A TypeReference keeps generic types such as new TypeReference<Map<String,
            // List<String>>>(){}, which a Class argument cannot express.
            return JSON.parseObject(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
