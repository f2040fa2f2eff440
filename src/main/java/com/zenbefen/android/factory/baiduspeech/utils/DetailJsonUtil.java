/*
 * Turns the raw article detail response into a NewsDetailBean. It accepts either a bare JSON
 * object or an array, and from an array it uses only the first element.
 */
package com.zenbefen.android.factory.baiduspeech.utils;

import android.text.TextUtils;

import com.zenbefen.android.factory.baiduspeech.beans.NewsDetailBean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析文章详情（publish/detail_url）中听新闻要用的字段；接口返回对象或只有一个对象的数组
 */
public class DetailJsonUtil {

    /**
     * Returns null for empty input or an empty array; malformed JSON throws to the caller instead.
     */
    public static NewsDetailBean getNewsDetailContent(String response) throws Exception {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        String data = response.trim();
        JSONObject obj;
        // Only the trimmed text's first character picks array or object parsing.
        if (data.startsWith("[")) {
            JSONArray array = new JSONArray(data);
            if (array.length() == 0) {
                return null;
            }
            obj = array.getJSONObject(0);
        } else {
            obj = new JSONObject(data);
        }
        NewsDetailBean bean = new NewsDetailBean();
        bean.setId(obj.optString("id"));
        bean.setTitle(obj.optString("title"));
        bean.setPublish_time(obj.optString("publish_time"));
        bean.setSource(obj.optString("source"));
        bean.setBrief(obj.optString("brief"));
        bean.setContent_read(obj.optString("content_read"));
        JSONObject attr = obj.optJSONObject("attr");
        String voice = attr != null ? attr.optString("voice_read") : "";
        // An absent attr object and an empty voice_read both end up as null rather than an empty
        // string.
        bean.setVoice_read(TextUtils.isEmpty(voice) ? null : voice);
        JSONObject img = obj.optJSONObject("indexpic");
        if (img != null) {
            // Joins the four parts with no separator, e.g. h/, d/, p/ and f.jpg give h/d/p/f.jpg.
            bean.setIndexpic(img.optString("host") + img.optString("dir") + img.optString("filepath") + img.optString("filename"));
        }
        return bean;
    }
}
