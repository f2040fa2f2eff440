/*
 * Parses the credit log JSON into MyJiFenBean groups, one per date, each holding its
 * MyJiFenItemBean entries. String fields are read through JsonUtil.parseJsonBykey and icons
 * through AppsModuleJsonUtil.parseImages.
 */
package com.zenbefen.android.factory.util.json;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.MyJiFenBean;
import com.zenbefen.android.factory.bean.MyJiFenItemBean;
import com.zenbefen.android.factory.util.AppsModuleJsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 用户中心小部件数据解析
 */
public class WidgetJsonUtil {

    /**
     * 积分记录（m_credit_log），按日期分组：
     * [{"dateline":"2016-05-01","lists":[{"title","credit1","remark","icon":{host,dir,filepath,filename}}]}]
     */
    public static ArrayList<MyJiFenBean> parseMyjiFen(String response) throws Exception {
        ArrayList<MyJiFenBean> list = new ArrayList<MyJiFenBean>();
        // Null or empty input yields an empty list rather than an exception.
        if (TextUtils.isEmpty(response)) {
            return list;
        }
        // Text that is not an array, or an element that is not an object, throws JSONException to
        // the caller, and nothing parsed so far is returned.
        JSONArray array = new JSONArray(response);
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            MyJiFenBean bean = new MyJiFenBean();
            bean.setDateline(JsonUtil.parseJsonBykey(obj, "dateline"));
            ArrayList<MyJiFenItemBean> items = new ArrayList<MyJiFenItemBean>();
            // A group without a lists array still gets an empty, non-null item list.
            JSONArray itemArr = obj.optJSONArray("lists");
            if (itemArr != null) {
                for (int j = 0; j < itemArr.length(); j++) {
                    JSONObject itemObj = itemArr.getJSONObject(j);
                    MyJiFenItemBean itemBean = new MyJiFenItemBean();
                    itemBean.setTitle(JsonUtil.parseJsonBykey(itemObj, "title"));
                    itemBean.setCredit1(JsonUtil.parseJsonBykey(itemObj, "credit1"));
                    itemBean.setRemark(JsonUtil.parseJsonBykey(itemObj, "remark"));
                    JSONObject iconObj = itemObj.optJSONObject("icon");
                    // Items without an icon object keep their default icon value.
                    if (iconObj != null) {
                        itemBean.setIcon(AppsModuleJsonUtil.parseImages(iconObj));
                    }
                    items.add(itemBean);
                }
            }
            bean.setLists(items);
            list.add(bean);
        }
        return list;
    }
}
