/*
 * Turns the comment-posting response into ScoreBean objects, accepting either an array of objects
 * or a single object and reading state and copywriting_credit through JsonUtil.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.ScoreBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析发表评论的返回：[{"id", "state", "copywriting_credit", …}] 或单个对象
 */
public class CommentJsonUtil {

    /**
     * 数组中不是对象的项以 null 占位；无法解析时返回 null
     */
    public static List<ScoreBean> getScore(String response) {
        try {
            List<ScoreBean> list = new ArrayList<>();
            String json = response.trim();
            // Whitespace is trimmed first so the "[" check sees the first real character; anything
            // else is parsed as one object.
            if (json.startsWith("[")) {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    list.add(getScoreBean(array.optJSONObject(i)));
                }
            } else {
                list.add(getScoreBean(new JSONObject(json)));
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static ScoreBean getScoreBean(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        ScoreBean bean = new ScoreBean();
        bean.setState(JsonUtil.parseJsonBykey(obj, "state"));
        bean.setCopywriting_credit(JsonUtil.parseJsonBykey(obj, "copywriting_credit"));
        return bean;
    }
}
