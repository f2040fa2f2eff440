/*
 * Parses the config array of the login-platform response into UserConfigBean entries, one per
 * element, kept in array order. The plat part of the response is not read here.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.UserConfigBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 登录平台接口（m_plant）中 config 部分的解析：
 * {"config":[{"type":"login|register","opened","url","text","member_name_hint","password_hint"}],"plat":[...]}
 */
public class LoginJsonUtil {

    public static ArrayList<UserConfigBean> getSettingConfigList(String response) throws Exception {
        ArrayList<UserConfigBean> list = new ArrayList<UserConfigBean>();
        // Blank text, or text that is not an object (such as an array or an error string), yields
        // an empty list instead of throwing.
        if (TextUtils.isEmpty(response) || !response.trim().startsWith("{")) {
            return list;
        }
        JSONObject jsonObj = new JSONObject(response);
        // optJSONArray gives null when config is absent or not an array, which also yields an
        // empty list.
        JSONArray array = jsonObj.optJSONArray("config");
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            // getJSONObject throws if an element is not an object. The exception reaches the
            // caller, and no partial list is returned.
            JSONObject obj = array.getJSONObject(i);
            UserConfigBean bean = new UserConfigBean();
            bean.setType(JsonUtil.parseJsonBykey(obj, "type"));
            bean.setOpened(JsonUtil.parseJsonBykey(obj, "opened"));
            bean.setUrl(JsonUtil.parseJsonBykey(obj, "url"));
            bean.setText(JsonUtil.parseJsonBykey(obj, "text"));
            bean.setMember_name_hint(JsonUtil.parseJsonBykey(obj, "member_name_hint"));
            bean.setPassword_hint(JsonUtil.parseJsonBykey(obj, "password_hint"));
            list.add(bean);
        }
        return list;
    }
}
